/*
 * Request bean for a paged youth user statistics list, filtered by date range and sex. Unlike the
 * cadre and company list requests it has no area fields. The endpoint is fixed in the constructor
 * from Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 青年用户统计列表请求
 */
@EncryptRequest
public class QueryUserStatisticsListRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String startDate;
	private String endDate;
	/**
	 * sex is a String here, while UpdateUserInfoRequest holds sex as an int.
	 */
	private String sex;
	private String pageNum;
	private String pageSize;

	public QueryUserStatisticsListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/queryUserStatisticsList.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setSex(String sex) {
		this.sex = sex;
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
