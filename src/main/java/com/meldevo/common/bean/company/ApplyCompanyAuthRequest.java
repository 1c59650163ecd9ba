/*
 * Holds what a user sends to ask for a role in a company, along with their name, sex and
 * department. The constructor sets the target url; callers fill each field through its setter, and
 * only userToken is marked with EncryptField.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class ApplyCompanyAuthRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyId;//公司的id
	/**
	 * Kept as a string, so the role goes as the text "1" or "2"; this class passes any other text
	 * on unchanged.
	 */
	private String authType;//申请类型 1=成为管理员 2=成为普通成员
	private String realName;//姓名
	private String sex;//性别
	private String departmentName;//部门名称
	
	/**
	 * Sets the inherited url by appending a fixed path to Constant.WEB_BASE_ADDRESS; no separator
	 * is added here.
	 */
	public ApplyCompanyAuthRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/applyCompanyAuth.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	/**申请类型 1=成为管理员 2=成为普通成员*/
	public void setAuthType(String authType) {
		this.authType = authType;
	}
	
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	
}
