/*
 * Builds a getUserPicList.do request carrying a userPicId and the user token. Only the token bears
 * @EncryptField, and both fields are set through setters with no getters.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetUserPicListRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;
	private String userPicId;
	
	public GetUserPicListRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "2_00_2/getUserPicList.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}
	
}
