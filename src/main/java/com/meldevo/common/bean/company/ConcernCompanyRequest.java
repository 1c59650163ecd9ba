/*
 * Carries the token and the id of a company the user wants to follow; the constructor sets the url
 * and only userToken is marked with EncryptField.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class ConcernCompanyRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyId;//公司的id
		
	public ConcernCompanyRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_2/concernCompany.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

}
