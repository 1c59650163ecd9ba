/*
 * Paged request for one question's detail: the caller sets the token, question id, page number and
 * page size, and the constructor points the inherited url at an endpoint under
 * Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetQuestionDetailRequest extends IHttpRequest {

	/**
	 * Only the token carries EncryptField; questionId and the paging fields have no such
	 * annotation.
	 */
	@EncryptField
    private String userToken;
    private String questionId;
    
    /**
     * Page number and page size are held as strings, and this class applies no format or range
     * check to them.
     */
    private String pageNo;
    private String rowsPerPage;
    
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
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

    public GetQuestionDetailRequest() {
    	url = Constant.WEB_BASE_ADDRESS + "2_00_7/getQuestionDetail.do";
	}
}
