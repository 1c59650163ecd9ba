/*
 * Request bean for a paged list of users for fee collection, scoped by companyId and tuanOrgId.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 团费收缴名单请求
 */
@EncryptRequest
public class FareCollectionRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String companyId;
	private String tuanOrgId;
	/**
	 * pageNo and rowsPerPage are ints, unlike the String paging fields of the report list
	 * requests. An unset value is therefore 0 rather than null.
	 */
	private int pageNo;
	private int rowsPerPage;

	public FareCollectionRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_9/getTuanFeeUserList.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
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
