package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 我提出的问题列表请求
 */
@EncryptRequest
public class GetMyQuestionListRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private int pageNo;
	private int rowsPerPage;

	public GetMyQuestionListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_7/getMyQuestionList.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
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
