/*
 * Carries only the user's token, marked with EncryptField, to fetch the companies the user
 * manages; the constructor sets the url to the managed list path.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetUserManageCompanyListRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	
	public GetUserManageCompanyListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/getUserManageCompanyList.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
}
