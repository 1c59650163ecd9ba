/*
 * Builds a getOtherUserInfo.do request that names another user by toUserId and sends it with the
 * user token. Only the token carries @EncryptField, and both fields are write-only through
 * setters.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetOtherUserInfoRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;
	private String toUserId;
	
	public GetOtherUserInfoRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "2_00_3/getOtherUserInfo.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	
}
