/*
 * Carries the current user's token and the id of the company being left; the constructor points
 * the inherited url at the leave path, and only userToken is marked with EncryptField.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class BowOutCompanyRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyId;//公司的id
		
	public BowOutCompanyRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/bowOutCompany.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	
}
