/*
 * Result of a company lookup with the same companyList as SearchCompanyResponse but no followed
 * list.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;

import java.util.ArrayList;

/**
 * 查找公司
 */
public class SerachCompanyResponse extends RequestReponse {
	
	private ArrayList<CompanyItem> companyList;//公司列表
	
	public ArrayList<CompanyItem> getCompanyList() {
		return companyList;
	}
	
}
