/*
 * Request bean that creates a tuanOrg under companyId, carrying a name, description, picture URL,
 * and start and end times. All of these are Strings set through setters after construction.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 创建单位团组织请求
 */
@EncryptRequest
public class SaveCompanyTuanOrgRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String companyId;
	private String orgName;
	private String description;
	private String picUrl;
	/**
	 * startTime and endTime are free-form Strings; nothing here checks their format or that the
	 * start comes before the end.
	 */
	private String startTime;
	private String endTime;

	public SaveCompanyTuanOrgRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/saveCompanyTuanOrg.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
