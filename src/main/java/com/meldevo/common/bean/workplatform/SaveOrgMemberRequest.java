/*
 * Request bean that changes the membership of one tuanOrgId in a single call, adding and removing
 * users together.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 团组织成员增删请求（id 逗号分隔）
 */
@EncryptRequest
public class SaveOrgMemberRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String tuanOrgId;
	/**
	 * Each list is one String; for example, ids 3 and 8 go in as "3,8", and a list that is never
	 * set stays null.
	 */
	private String addUserIds;
	private String delUserIds;

	public SaveOrgMemberRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/saveOrgMember.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}

	public void setAddUserIds(String addUserIds) {
		this.addUserIds = addUserIds;
	}

	public void setDelUserIds(String delUserIds) {
		this.delUserIds = delUserIds;
	}
}
