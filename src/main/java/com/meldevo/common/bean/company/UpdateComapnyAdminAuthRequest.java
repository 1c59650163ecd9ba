/*
 * Carries the parameters for changing a user's authentication status in a company: the target user
 * id, the new status and a position title. The constructor sets the url; only userToken is marked
 * with EncryptField.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class UpdateComapnyAdminAuthRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;//用户token
	private String companyId;//公司的id
	private String authUserId;//需要操作的用户id
	/**
	 * A string, so the status goes as "1" or "2"; this class passes any other text on unchanged.
	 */
	private String authStatus;//1=认证2=未认证
	private String managerName;//成员所在公司的职位
	
	public UpdateComapnyAdminAuthRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/updateComapnyAdminAuth.do";
	}

	public void setAuthUserId(String authUserId) {
		this.authUserId = authUserId;
	}

	/**
	 * @param managerName 成员所在公司职位
	 */
	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	/**
	 * @param authStatus 1=认证2=未认证
	 */
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	
}
