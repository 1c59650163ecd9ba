/*
 * Request for the user's company list, built from a token alone: the constructor fixes the url,
 * and userToken, the sole field, carries the EncryptField mark.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetUserCompanyList4BooktRequest extends IHttpRequest {

	public GetUserCompanyList4BooktRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_6/getUserCompanyList4Book.do";
	}

	@EncryptField
	private String userToken;

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
