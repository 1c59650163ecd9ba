/*
 * Carries only the user's token, marked with EncryptField, to fetch the user's company history
 * list; the constructor sets the url.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetUserCompanyHistoryListRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	
	public GetUserCompanyHistoryListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_5/getUserCompanyHistoryList.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
}
