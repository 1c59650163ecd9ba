/*
 * Request for the getJobPositionSearchKeys endpoint whose only payload field is the user token,
 * marked EncryptField. The url is fixed in the constructor, so setUserToken is the only setup a
 * caller needs.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetJobPositionSearchKeysRequest extends IHttpRequest{
	@EncryptField
	private String userToken;

	public GetJobPositionSearchKeysRequest() {
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/getJobPositionSearchKeys.do";
	}
	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	
}
