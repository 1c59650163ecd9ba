/*
 * Response wrapping one JobResume, which bundles education and work records, user info and salary
 * details; it is marked EncryptRequest like the request classes.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

@EncryptRequest
public class GetJobResumeResponse extends RequestReponse {
	private JobResume jobResume;

	public JobResume getJobResume() {
		return jobResume;
	}

	public void setJobResume(JobResume jobResume) {
		this.jobResume = jobResume;
	}
}
