/*
 * Request for the getJobResume endpoint, carrying the caller's token and a target user id in
 * toUserId.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetJobResumeRequest extends IHttpRequest{
	@EncryptField 
	private String userToken;
	/**
	 * Unlike the token, toUserId carries no EncryptField mark.
	 */
	private String toUserId;
	
	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getUserToken() {
		return userToken;
	}

	public GetJobResumeRequest(){
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/getJobResume.do";
	}
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

}
