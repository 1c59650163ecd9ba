/*
 * Paged request for the getCompanyPositionList endpoint, naming a company and the page to fetch.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetCompanyPositionListRequest extends IHttpRequest{
	
	@EncryptField
	private String userToken;
	private String companyId;
	/**
	 * pageNo and rowsPerPage are ints that default to 0 when never set. No lower bound is enforced
	 * here, and only pageNo can be read back.
	 */
	private int pageNo;
	private int rowsPerPage;
	
	public String getUserToken() {
		return userToken;
	}
	
	public GetCompanyPositionListRequest(){
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/getCompanyPositionList.do";
	}
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public int getPageNo() {
		return pageNo;
	}
}
