/*
 * Request bean that fetches one record by id. It is field-identical to DelStandingBookListRequest,
 * so only the endpoint separates a fetch from a delete.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 台账记录详情请求
 */
@EncryptRequest
public class StandingBookDetailRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String id;

	public StandingBookDetailRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_9/getTzDetail.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setId(String id) {
		this.id = id;
	}
}
