/*
 * Builds the request by which a company accepts a cadre as its contact, naming the company, the
 * cadre's user id and a status; the constructor fixes the endpoint on Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 同意团干部成为单位共建负责人请求；status "1" 表示替换已有负责人
 */
@EncryptRequest
public class AddCompanyContactRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String companyId;
	private String cadreUserId;
	/**
	 * A string flag; left unset it stays null rather than taking any explicit value.
	 */
	private String status;

	public AddCompanyContactRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_4/addCompanyContact.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setCadreUserId(String cadreUserId) {
		this.cadreUserId = cadreUserId;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
