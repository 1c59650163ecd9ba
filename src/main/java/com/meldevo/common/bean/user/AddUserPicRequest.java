/*
 * Builds an addUserPic.do request carrying a picture URL and the user token, with only the token
 * marked @EncryptField. Both fields have getters and setters. The endpoint path is fixed in the
 * constructor.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class AddUserPicRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String picUrl;

	public AddUserPicRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "4_10_3/addUserPic.do";
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
}
