/*
 * Request for the company list; the constructor fixes the inherited url by appending an endpoint
 * path to Constant.WEB_BASE_ADDRESS, and the caller supplies only the token.
 */
package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetCompanyList4NoticeRequest extends IHttpRequest {

	/**
	 * The token, the only field here, carries the EncryptField annotation.
	 */
	@EncryptField
    private String userToken;
    
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

    public GetCompanyList4NoticeRequest() {
    	url = Constant.WEB_BASE_ADDRESS + "2_00_7/getCompanyList4Notice.do";
	}
}
