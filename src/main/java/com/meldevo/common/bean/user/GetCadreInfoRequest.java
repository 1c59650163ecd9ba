/*
 * Builds a getCadreInfo.do request whose only payload is the user token, marked @EncryptField and
 * set through the sole setter.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetCadreInfoRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;
	
	
	public GetCadreInfoRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "4_10_3/getCadreInfo.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
}
