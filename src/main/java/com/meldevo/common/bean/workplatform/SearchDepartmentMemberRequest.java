/*
 * Request bean for a paged keyword search of members within companyId. searchKey and pageNo have
 * getters, so a caller can read the current query and page back.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 单位成员搜索请求
 */
@EncryptRequest
public class SearchDepartmentMemberRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String companyId;
	private String searchKey;
	/**
	 * pageNo is an int and defaults to 0 until setPageNo runs.
	 */
	private int pageNo;
	private int rowsPerPage;

	public SearchDepartmentMemberRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/searchDepartmentMember.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}
}
