/*
 * Response holding a list of company entries of the nested CompanyContent.CompanyItem type from
 * the user-center package.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

/**
 * 我关注的企业中，可被推广的企业列表
 */
public class GetUserCanAdvJobsCompanyListResponse  extends RequestReponse{
	
	/**
	 * Null until set; the setter keeps the passed list reference rather than a copy.
	 */
	private ArrayList<CompanyContent.CompanyItem> advJobsCompanyList;

	public ArrayList<CompanyContent.CompanyItem> getAdvJobsCompanyList() {
		return advJobsCompanyList;
	}

	public void setAdvJobsCompanyList(ArrayList<CompanyContent.CompanyItem> advJobsCompanyList) {
		this.advJobsCompanyList = advJobsCompanyList;
	}
	
}
