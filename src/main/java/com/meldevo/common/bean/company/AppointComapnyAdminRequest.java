/*
 * Carries the parameters for making a given user an administrator of a company, with a position
 * title in managerName. Only userToken is marked with EncryptField; the other fields are set
 * through setters and have no getters here.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class AppointComapnyAdminRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyId;//公司的id
	private String operatedUserId;//需要操作的用户id
	/**
	 * Position title sent with the appointment; stays null unless setManagerName is called.
	 */
	private String managerName;
	
	public AppointComapnyAdminRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/appointComapnyAdmin.do";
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
