/*
 * Paged request for a friend-company list that stores each paging value under two names.
 * setPageNum writes both pageNum and pageNo, and setPageSize writes both pageSize and rowsPerPage.
 * Because pageNo and rowsPerPage have no setters of their own, through this class's methods they
 * mirror the last values passed in.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class QueryFriendCompanyListByMyIdRequest extends IHttpRequest {

	private static final String TAG = QueryFriendsByMyIdRequest.class.getSimpleName();
	private static final boolean DEBUG = true;

	@EncryptField
	private String userToken;

	private String pageNum;// 当前页码

	private String rowsPerPage;// 每页显示的数量

	private String pageNo;// 当前页码

	private String pageSize;// 每页显示的数量

	/**
	 * Starts as an empty string rather than null, so getIsOwn returns non-null until setIsOwn is
	 * given null.
	 */
	private String isOwn = "";

	public QueryFriendCompanyListByMyIdRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_2/queryFriendCompanyListByMyId.do";
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
		this.pageNo = pageNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
		this.rowsPerPage = pageSize;
	}

	public String getIsOwn() {
		return isOwn;
	}

	public void setIsOwn(String isOwn) {
		this.isOwn = isOwn;
	}
}
