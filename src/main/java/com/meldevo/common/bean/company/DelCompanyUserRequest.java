/*
 * Carries the parameters for removing a user from a company: the caller's token, the company id
 * and the id of the user being removed. The constructor sets the url; only userToken is marked
 * with EncryptField.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class DelCompanyUserRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyId;//公司的id
	private String operatedUserId;//需要操作的用户id
	
	public DelCompanyUserRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/delCompanyUser.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setOperatedUserId(String operatedUserId) {
		this.operatedUserId = operatedUserId;
	}
	
}
