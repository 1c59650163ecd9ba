/*
 * Request for the invite-company endpoint, carrying a user token, an activity id and a company id.
 * The constructor fixes the target url, and of the three fields only userToken carries the
 * EncryptField mark under the class-level EncryptRequest annotation.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetInviteCompanyMgRequest extends IHttpRequest {

	@EncryptField
	private String userToken;
	private String outlineActiveId;// 活动id
	private String companyId;
	
	public GetInviteCompanyMgRequest() {
		// The url is the base address plus a fixed path, so every instance targets the same
		// endpoint.
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/getInviteCompanyMg.do";
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getOutlineActiveId() {
		return outlineActiveId;
	}

	public void setOutlineActiveId(String outlineActiveId) {
		this.outlineActiveId = outlineActiveId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
