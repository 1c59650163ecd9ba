/*
 * Request bean that creates a record with a title, content and pictures under a module and a
 * tuanOrgId. It shares title, content and pics with UpdateStandingBookListRequest, which targets
 * an existing record by id instead.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 新增台账记录请求
 */
@EncryptRequest
public class AddStandingBookListRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String title;
	private String content;
	/**
	 * pics is a single String, matching the comma-separated pics read back in
	 * StandingBookListResponse.
	 */
	private String pics;
	private String moduleId;
	private String tuanOrgId;

	public AddStandingBookListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_9/addTzDetail.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}
}
