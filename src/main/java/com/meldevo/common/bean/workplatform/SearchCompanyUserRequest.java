package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SearchCompanyUserRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	/**
	 * The key is stored exactly as given, with no trimming. An empty or null key is not rejected
	 * here.
	 */
	private String searchKey;
	private String companyId;

	public SearchCompanyUserRequest() {
		super();
		url = Constant.WEB_BASE_ADDRESS +"2_00_8/searchCompanyUser.do";
	}
	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}
	/**
	 * @param userToken the userToken to setUserToken
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	/**
	 * @return the searchKey
	 */
	public String getSearchKey() {
		return searchKey;
	}
	/**
	 * @param searchKey the searchKey to setSearchKey
	 */
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	/**
	 * @return the companyId
	 */
	public String getCompanyId() {
		return companyId;
	}
	/**
	 * @param companyId the companyId to setCompanyId
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
