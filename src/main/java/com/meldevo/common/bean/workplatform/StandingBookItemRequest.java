package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class StandingBookItemRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String tuanOrgId;// 团组织ID

	public StandingBookItemRequest() {
		super();
		url = Constant.WEB_BASE_ADDRESS +"2_00_9/getTzModuleList.do";
	}
	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}
	/**
	 * @param userToken the userToken to setUserToken
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	/**
	 * @return the tuanOrgId
	 */
	public String getTuanOrgId() {
		return tuanOrgId;
	}
	/**
	 * @param tuanOrgId the tuanOrgId to setTuanOrgId
	 */
	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}
}
