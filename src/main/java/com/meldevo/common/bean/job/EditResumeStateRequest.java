/*
 * Request for the resumeStayContact endpoint, identifying one job-resume-position record by id
 * alongside the user token. The class name and the endpoint path differ, so search by the path
 * when tracing server behaviour.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class EditResumeStateRequest extends IHttpRequest{
	@EncryptField
	private String userToken;
	private String jobResumePositionId;

	public String getUserToken() {
		return userToken;
	}

	public EditResumeStateRequest() {
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/resumeStayContact.do";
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
