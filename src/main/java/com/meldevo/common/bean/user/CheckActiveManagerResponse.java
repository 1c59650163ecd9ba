/*
 * Holds the reply's list of CompanyContent.CompanyItem in activeAdminCompanyList; with no setter,
 * it stays null unless assigned from outside this class.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

public class CheckActiveManagerResponse extends RequestReponse {
	private ArrayList<CompanyContent.CompanyItem> activeAdminCompanyList;
	
	public CheckActiveManagerResponse() {
		
	}

	public ArrayList<CompanyContent.CompanyItem> getActiveAdminCompanyList() {
		return activeAdminCompanyList;
	}
	
}
