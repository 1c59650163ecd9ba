/*
 * Carries the parameters for removing a given user's administrator role in a company. It has the
 * same fields as AppointComapnyAdminRequest and differs only in the path its constructor sets.
 * Only userToken is marked with EncryptField.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class CancelComapnyAdminRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyId;//公司的id
	private String operatedUserId;//需要操作的用户id
	private String managerName;
	
	/**
	 * Same base address as the appointment request; only the final path segment differs.
	 */
	public CancelComapnyAdminRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/cancelComapnyAdmin.do";
	}

	/**
	 * @param managerName 成员所在公司职位
	 */
	public void setManagerName(String managerName) {
		this.managerName = managerName;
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
