/*
 * Response body for the company-list call, adding to RequestReponse one list of
 * CompanyContent.CompanyItem entries that stays null until set.
 */
package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.List;

public class GetCompanyList4NoticeResponse extends RequestReponse {
	
	private static final boolean DEBUG = true;
	
	private static final String TAG = GetCompanyList4NoticeResponse.class.getSimpleName();
	
	/**
	 * Elements are the same CompanyItem type that GetQuestionList uses for its companyMap.
	 */
	private List<CompanyContent.CompanyItem> noticeCompanyList;

	public List<CompanyContent.CompanyItem> getNoticeCompanyList() {
		return noticeCompanyList;
	}

	public void setNoticeCompanyList(List<CompanyContent.CompanyItem> noticeCompanyList) {
		this.noticeCompanyList = noticeCompanyList;
	}

}
