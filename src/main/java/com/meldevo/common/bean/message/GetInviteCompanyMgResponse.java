/*
 * Response for the invite-company call, holding the company list, the activity record and a report
 * status string; it offers getters only, so each field stays null unless it is filled outside
 * these methods.
 */
package com.meldevo.common.bean.message;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

public class GetInviteCompanyMgResponse extends RequestReponse {

	private ArrayList<CompanyContent.CompanyItem> companyList;
	private ActiveItem outlineActiveInfo;
	private String reportStatus;

	public ArrayList<CompanyContent.CompanyItem> getCompanyList() {
		return companyList;
	}

	public ActiveItem getOutlineActiveInfo() {
		return outlineActiveInfo;
	}

	public String getReportStatus() {
		return reportStatus;
	}
}
