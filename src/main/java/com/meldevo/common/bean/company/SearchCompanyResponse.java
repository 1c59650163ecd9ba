/*
 * Result of a company search, holding the matching companies and, separately, the companies the
 * user already follows; both lists have only getters.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;

import java.util.ArrayList;

/**
 * 查询公司
 */
public class SearchCompanyResponse extends RequestReponse {
	
	private ArrayList<CompanyItem> companyList;
	private ArrayList<CompanyItem> concernCompanyMapList;
	
	/** 搜索的公司列表 */
	public ArrayList<CompanyItem> getCompanyList() {
		return companyList;
	}

	/** 用户已关注公司列表
	 * */
	public ArrayList<CompanyItem> getConcernCompanyMapList() {
		return concernCompanyMapList;
	}
	
}
