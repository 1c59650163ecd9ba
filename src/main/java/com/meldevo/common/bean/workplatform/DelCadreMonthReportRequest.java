/*
 * Request bean that deletes one month report, named by cadreMonthReportId, within a tuanOrgId. It
 * mirrors DelCadreYearReportRequest field for field except for the report id and the endpoint.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 删除月报请求
 */
@EncryptRequest
public class DelCadreMonthReportRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	/**
	 * type is passed through as given; its accepted values are not defined in this class.
	 */
	private String type;
	private String cadreMonthReportId;
	private String tuanOrgId;

	public DelCadreMonthReportRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/delCadreMonthReport.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCadreMonthReportId(String cadreMonthReportId) {
		this.cadreMonthReportId = cadreMonthReportId;
	}

	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}
}
