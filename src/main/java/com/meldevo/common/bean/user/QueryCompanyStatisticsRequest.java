/*
 * Request bean for a paged company statistics list, filtered by area, date range and a type value.
 * It differs from the cadre list request in carrying type instead of reportStatus, and in exposing
 * getEndDate rather than getStartDate.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 单位统计列表请求（共建单位用 4_10_3/queryCadreCompanyStatisticsList.do，由调用方 setUrl）
 */
@EncryptRequest
public class QueryCompanyStatisticsRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String areaId;
	private String areaType;
	private String startDate;
	private String endDate;
	private String type;
	private String pageNum;
	private String pageSize;

	/**
	 * The default endpoint is assigned here as a plain field value, so any later change to url on
	 * this instance replaces it for that instance only.
	 */
	public QueryCompanyStatisticsRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/queryCompanyStatisticsList.do";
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

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setType(String type) {
		this.type = type;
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
