/*
 * Builds a getBaseInfo.do request carrying a gift version string, a user token and a data string.
 * Only the token bears @EncryptField, so giftVersion and data are the unmarked fields. The
 * endpoint path is fixed in the constructor.
 */
package com.meldevo.common.bean.test;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class BaseInfoRequest extends IHttpRequest {
	
	private static final String TAG = BaseInfoRequest.class.getSimpleName();
	private static final boolean DEBUG = true;
	
	private String giftVersion;
	@EncryptField
	private String userToken;
	
	private String data;
	 
	public BaseInfoRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "4_10_1/getBaseInfo.do";
	}
	
	public void setGiftVersion(String version) {
		this.giftVersion = version;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	public String getGiftVersion() {
		return giftVersion;
	}
	
	public String getUserToken() {
		return userToken;
	}

	/**
	 * data has a setter but no getter, unlike giftVersion and userToken.
	 */
	public void setData(String data) {
		this.data = data;
	}

}
