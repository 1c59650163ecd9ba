/*
 * Request bean that deletes one year report, named by cadreYearReportId, within a tuanOrgId and
 * alongside a type value. It is the year counterpart of DelCadreMonthReportRequest and differs
 * only in the id field and the endpoint.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 删除年报请求
 */
@EncryptRequest
public class DelCadreYearReportRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String type;
	/**
	 * Both report ids are plain Strings, so passing a month id here is not caught by the type
	 * system.
	 */
	private String cadreYearReportId;
	private String tuanOrgId;

	public DelCadreYearReportRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/delCadreYearReport.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCadreYearReportId(String cadreYearReportId) {
		this.cadreYearReportId = cadreYearReportId;
	}

	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}
}
