/*
 * Carries only the user's token, marked with EncryptField, to fetch the user's companies; the
 * constructor points the url at the company list path.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetUserCompanyListRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	
	public GetUserCompanyListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/getUserCompanyList.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
}
