/*
 * Request for the positionSetPast endpoint, naming a position by id together with the
 * EncryptField-marked user token. The constructor sets the url before any setter runs.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class PositionSetPastRequest extends IHttpRequest{
	@EncryptField
	private String userToken;
	
	/**
	 * No getter exists for positionId, so it is write-only through this class.
	 */
	private String positionId;

	public String getUserToken() {
		return userToken;
	}
	public PositionSetPastRequest() {
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/positionSetPast.do";
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
	
}
