/*
 * Result of registering a company, carrying the new company's id read through getCompanyId.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;

/**
 * 注册公司
 */
public class RegisterCompanyResponse extends RequestReponse {
	
	private String companyId;//公司的ID

	public String getCompanyId() {
		return companyId;
	}
	
}
