/*
 * Request for the getInviteInterviewInitInfo endpoint, keyed by a job-resume-position id. The
 * constructor sets the url, so callers only need to supply the token and that id.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetInviteInterviewInitInfoRequest extends IHttpRequest{
	@EncryptField
	private String userToken;
	/**
	 * The same kind of id is used by the resume-state, already-checked and send-invite requests in
	 * this package.
	 */
	private String jobResumePositionId;
	
	public GetInviteInterviewInitInfoRequest() {
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/getInviteInterviewInitInfo.do";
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
