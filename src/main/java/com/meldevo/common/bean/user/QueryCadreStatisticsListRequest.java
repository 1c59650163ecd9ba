/*
 * Request bean for a paged cadre statistics list, carrying a token, area filter, date range,
 * report status and page position as Strings. The constructor fixes the endpoint by appending a
 * relative path to Constant.WEB_BASE_ADDRESS. Callers fill the fields through setters after
 * construction.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 团干部统计列表请求
 */
@EncryptRequest
public class QueryCadreStatisticsListRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String areaId;
	private String areaType;
	private String startDate;
	private String endDate;
	private String reportStatus;
	/**
	 * Page number and size are Strings, so a caller passes text such as "1" and "20". An unset
	 * field stays null.
	 */
	private String pageNum;
	private String pageSize;

	public QueryCadreStatisticsListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/queryCadreStatisticsList.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
