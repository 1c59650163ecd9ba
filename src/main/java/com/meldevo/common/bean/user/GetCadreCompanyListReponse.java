/*
 * Holds the reply's company list as an ArrayList of CompanyContent.CompanyItem with a getter and
 * setter; the list is null until it is set. The class carries the @EncryptRequest mark.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

@EncryptRequest
public class GetCadreCompanyListReponse extends RequestReponse {
	
	private ArrayList<CompanyContent.CompanyItem> companyList;
	
	public GetCadreCompanyListReponse () {
		
	}

	public ArrayList<CompanyContent.CompanyItem> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(ArrayList<CompanyContent.CompanyItem> companyList) {
		this.companyList = companyList;
	}	
}
