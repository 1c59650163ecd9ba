/*
 * Request bean for a paged list of sent year reports, scoped by tuanOrgId and type. It pairs with
 * QueryMySendedMonthReportRequest and differs only in endpoint.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 发出的年报列表请求
 */
@EncryptRequest
public class QueryMySendedYearReportRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String tuanOrgId;
	/**
	 * type, pageNo and rowsPerPage are all Strings with no defaults, so each stays null unless its
	 * setter is called.
	 */
	private String type;
	private String pageNo;
	private String rowsPerPage;

	public QueryMySendedYearReportRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/queryMySendedYearReport.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setRowsPerPage(String rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}
}
