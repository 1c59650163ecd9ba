/*
 * Builds a request for the getPiazzaAdvertises.do path appended to Constant.WEB_BASE_ADDRESS. Its
 * only payload is the user token, the one field marked @EncryptField on this @EncryptRequest
 * class.
 */
package com.meldevo.common.bean.square;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetPiazzaAdvertisesRequest extends IHttpRequest {
	
	@EncryptField
	private String userToken;
	
	public GetPiazzaAdvertisesRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "2_00_7/getPiazzaAdvertises.do";
	}
	
	public void setUserToken(String token) {
		this.userToken = token;
	}
	
}
