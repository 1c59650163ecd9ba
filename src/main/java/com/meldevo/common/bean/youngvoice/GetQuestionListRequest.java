/*
 * Request for one page of the question list, narrowed by a tab type; the constructor sets the
 * inherited url to an endpoint under Constant.WEB_BASE_ADDRESS, and callers fill in the token and
 * paging fields.
 */
package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetQuestionListRequest extends IHttpRequest {

	/**
	 * Of the four fields, only the token carries EncryptField.
	 */
	@EncryptField
    private String userToken;
    
    private String pageNo;
    private String rowsPerPage;
    /**
     * Passed through as given; this class defines no allowed values for it.
     */
    private String tabType;
    
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(String rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public String getTabType() {
		return tabType;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public GetQuestionListRequest() {
    	url = Constant.WEB_BASE_ADDRESS + "2_00_7/getQuestionList.do";
	}
}
