/*
 * Request bean for cadre progress entries paged from an anchor itemId instead of a page number,
 * with rowsPerPage bounding how many entries are asked for.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 团干部履历列表请求；flag 与 itemId 决定向前还是向后翻页
 */
@EncryptRequest
public class QueryCadreYouthProgressRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String flag;
	private String itemId;
	/**
	 * rowsPerPage is a String here, unlike the int field of the same name in
	 * GetTuanMemberListByOrgIdRequest.
	 */
	private String rowsPerPage;

	public QueryCadreYouthProgressRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_8/queryCadreYouthProgress.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setRowsPerPage(String rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}
}
