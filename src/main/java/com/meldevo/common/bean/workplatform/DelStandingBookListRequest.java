/*
 * Request bean that deletes one record by an id of the kind StandingBookModel.getId returns. It is
 * field-identical to DelStandingBookItemRequest, so the endpoint alone decides what is deleted.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 删除台账记录请求
 */
@EncryptRequest
public class DelStandingBookListRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String id;

	public DelStandingBookListRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_9/delTzDetail.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setId(String id) {
		this.id = id;
	}
}
