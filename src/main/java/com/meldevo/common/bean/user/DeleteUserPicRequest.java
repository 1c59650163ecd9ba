/*
 * Builds a deleteUserPic.do request that identifies one picture by userPicId and sends it with the
 * user token. Only the token carries @EncryptField, so the id is the unmarked field. Both fields
 * have getters and setters.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class DeleteUserPicRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;
	private String userPicId;
	
	public DeleteUserPicRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "4_10_3/deleteUserPic.do";
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getUserPicId() {
		return userPicId;
	}

	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}
	
}
