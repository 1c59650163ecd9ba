/*
 * Request bean for a paged member list of one tuanOrgId.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 团组织成员列表请求
 */
@EncryptRequest
public class GetTuanMemberListByOrgIdRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String tuanOrgId;
	/**
	 * Paging uses int fields, so if setPageNo or setRowsPerPage is never called, the value stays
	 * at 0, not null.
	 */
	private int pageNo;
	private int rowsPerPage;

	public GetTuanMemberListByOrgIdRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/getTuanMemberListByOrgId.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}
}
