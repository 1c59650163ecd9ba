/*
 * Response for the company-list request, holding one list of RegularCompany entries; the getter
 * hands back the stored list reference itself, which is null until setRegularCompanyList runs.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

public class GetUserCompanyList4BooktResponse extends RequestReponse {

	private final static String TAG = GetUserCompanyList4BooktResponse.class.getSimpleName();
	private final static boolean DEBUG = true;

	private ArrayList<RegularCompany> regularCompanyList;

	public ArrayList<RegularCompany> getRegularCompanyList() {
		return regularCompanyList;
	}

	public void setRegularCompanyList(ArrayList<RegularCompany> regularCompanyList) {
		this.regularCompanyList = regularCompanyList;
	}

}
