/*
 * Response bean for one month report, holding a portrait URL and nickname, the report as a
 * WorkReportItem, and the recipients as SubYouthCompanyDepartment entries. The fields are private
 * with no setters, so each getter returns null unless the fields are filled reflectively.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.WorkReportItem;
import java.util.List;

/**
 * 月报详情响应
 */
public class GetMonthReportInfoResponse extends RequestReponse {
	private String portraitUrl;
	private String nickname;
	private WorkReportItem cadreMonthReportInfo;
	private List<SubYouthCompanyDepartment> receiveUserList;

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public WorkReportItem getCadreMonthReportInfo() {
		return cadreMonthReportInfo;
	}

	public List<SubYouthCompanyDepartment> getReceiveUserList() {
		return receiveUserList;
	}
}
