/*
 * Response bean for one year report, with the same shape as GetMonthReportInfoResponse except that
 * the report is a YearReportItem held in cadreYearReportInfo. Nothing in the class assigns the
 * fields, so the getters return null until the fields are filled reflectively.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.YearReportItem;
import java.util.List;

/**
 * 年报详情响应
 */
public class GetYearReportInfoResponse extends RequestReponse {
	private String portraitUrl;
	private String nickname;
	private YearReportItem cadreYearReportInfo;
	private List<SubYouthCompanyDepartment> receiveUserList;

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public YearReportItem getCadreYearReportInfo() {
		return cadreYearReportInfo;
	}

	public List<SubYouthCompanyDepartment> getReceiveUserList() {
		return receiveUserList;
	}
}
