/*
 * Builds a paged getCadreCompanyList.do request. rowsPerPage and pageNum select the page, type and
 * otherCadreUserId are extra string parameters, and the user token is the one @EncryptField field.
 * All five fields have getters and setters.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetCadreCompanyListRequest extends IHttpRequest {
	
	/**
	 * Both int fields start at 0 if their setters are never called, so an unset rowsPerPage holds
	 * 0 rather than any page size.
	 */
	private int rowsPerPage; // 每页显示条数
	private int pageNum;//当前页 
	@EncryptField
	private String userToken;	
	private String type;  //个人企业选择
	private String otherCadreUserId;
	
	public GetCadreCompanyListRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "4_10_3/getCadreCompanyList.do";
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getOtherCadreUserId() {
		return otherCadreUserId;
	}

	public void setOtherCadreUserId(String otherCadreUserId) {
		this.otherCadreUserId = otherCadreUserId;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}


	
}
