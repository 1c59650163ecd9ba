package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class StandingBookListRequest extends IHttpRequest {
	@EncryptField
	private String userToken;// 用户授权口令
	private String moduleId;// 模块ID
	/**
	 * Paging values are Strings, not ints. Nothing here checks that they are numeric, positive or
	 * within any range, and both are null until set.
	 */
	private String pageNo;// 页号
	private String rowsPerPage;// 每页行数

	public StandingBookListRequest() {
		super();
		url = Constant.WEB_BASE_ADDRESS +"2_00_9/getTzDetailList.do";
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
	 * @return the moduleId
	 */
	public String getModuleId() {
		return moduleId;
	}
	/**
	 * @param moduleId the moduleId to setModuleId
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	/**
	 * @return the pageNo
	 */
	public String getPageNo() {
		return pageNo;
	}
	/**
	 * @param pageNo the pageNo to setPageNo
	 */
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	/**
	 * @return the rowsPerPage
	 */
	public String getRowsPerPage() {
		return rowsPerPage;
	}
	/**
	 * @param rowsPerPage the rowsPerPage to setRowsPerPage
	 */
	public void setRowsPerPage(String rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}
}
