/*
 * Result of the managed company call, one CompanyItem list read through its getter and never
 * assigned in this class.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;

import java.util.ArrayList;

public class GetUserManageCompanyListResponse extends RequestReponse {
	
	private ArrayList<CompanyItem> managerCompanyList;//公司型管理员所管理的公司

	/** 公司型管理员所管理的公司 */
	public ArrayList<CompanyItem> getManagerCompanyList() {
		return managerCompanyList;
	}
	
}
