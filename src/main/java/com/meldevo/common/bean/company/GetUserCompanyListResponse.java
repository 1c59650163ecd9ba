/*
 * Result of the user's company list call, returned as two CompanyItem lists, regular companies and
 * authenticated ones; each list has only a getter and is null until filled.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;

import java.util.ArrayList;

public class GetUserCompanyListResponse extends RequestReponse {
 
	private ArrayList<CompanyItem> regularCompanyList;
	private ArrayList<CompanyItem> authCompanyList;
	
	/** 常规公司列表 */
	public ArrayList<CompanyItem> getRegularCompanyList() {
		return regularCompanyList;
	}

	/** 认证公司列表（认证同事用） */
	public ArrayList<CompanyItem> getAuthCompanyList() {
		return authCompanyList;
	}
	
}
