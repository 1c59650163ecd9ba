/*
 * Result of the company history call, a single list of CompanyItem records read through its getter
 * and never assigned in this class.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;

import java.util.ArrayList;

/**
 * 获取历史公司列表
 */
public class GetUserCompanyHistoryListResponse extends RequestReponse {
	
	private ArrayList<CompanyItem> historyCompanyMapList;

	/** 历史公司列表 */
	public ArrayList<CompanyItem> getHistoryCompanyMapList() {
		return historyCompanyMapList;
	}
	
}
