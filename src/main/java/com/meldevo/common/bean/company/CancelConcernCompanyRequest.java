/*
 * Carries the token and the id of a company the user wants to stop following; the id field is
 * named concernCompanyId here, while ConcernCompanyRequest uses companyId for the company to
 * follow.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class CancelConcernCompanyRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String concernCompanyId;//取消关注的公司id
		
	public CancelConcernCompanyRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_2/cancelConcernCompany.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setConcernCompanyId(String concernCompanyId) {
		this.concernCompanyId = concernCompanyId;
	}
	
}
