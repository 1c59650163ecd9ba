/*
 * Request for the resumeAlreadyCheck endpoint, keyed by a job-resume-position id and the user
 * token. It has the same shape as the resume-state and invite-init requests and differs only in
 * the url set by the constructor.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class ResumeAlreadyCheckRequest extends IHttpRequest{
	@EncryptField
	private String userToken;
	private String jobResumePositionId;
	
	public ResumeAlreadyCheckRequest() {
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/resumeAlreadyCheck.do";
	}
	
	
	public String getUserToken() {
		return userToken;
	}


	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}


	public String getJobResumePositionId() {
		return jobResumePositionId;
	}

	public void setJobResumePositionId(String jobResumePositionId) {
		this.jobResumePositionId = jobResumePositionId;
	}

}
