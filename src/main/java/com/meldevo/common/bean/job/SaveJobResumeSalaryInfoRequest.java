/*
 * Request for the saveJobResumeSalaryInfo endpoint, carrying salary, first and second position and
 * experience alongside the user token. The constructor fixes the url, and each field then has its
 * own getter and setter.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveJobResumeSalaryInfoRequest extends IHttpRequest{
	
	@EncryptField 
	private String userToken;
	/**
	 * All four values are free-form strings with no parsing or range check here, and only
	 * userToken is marked EncryptField.
	 */
	private String salary;
	private String firstPosition;
	private String secondPosition;
	private String exp;
	
	public String getUserToken() {
		return userToken;
	}

	public SaveJobResumeSalaryInfoRequest() {
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/saveJobResumeSalaryInfo.do";
	}
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getFirstPosition() {
		return firstPosition;
	}

	public void setFirstPosition(String firstPosition) {
		this.firstPosition = firstPosition;
	}

	public String getSecondPosition() {
		return secondPosition;
	}

	public void setSecondPosition(String secondPosition) {
		this.secondPosition = secondPosition;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	
}
