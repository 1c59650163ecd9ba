package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 修改台账记录请求
 */
@EncryptRequest
public class UpdateStandingBookListRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	/**
	 * id selects the record. Unlike AddStandingBookListRequest there is no moduleId or tuanOrgId,
	 * so this request cannot move a record to another module.
	 */
	private String id;
	private String title;
	private String content;
	private String pics;

	public UpdateStandingBookListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_9/updateTzDetail.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setId(String id) {
		this.id = id;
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
}
