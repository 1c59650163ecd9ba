/*
 * Response holding search keywords as a list of plain strings. The setter stores the caller's list
 * reference, so later changes to that list show through the getter.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;

import java.util.List;

public class GetJobPositionSearchKeysResponse extends RequestReponse {
	private List<String> jobPositionSearchkeyList;

	public List<String> getJobPositionSearchkeyList() {
		return jobPositionSearchkeyList;
	}

	public void setJobPositionSearchkeyList(List<String> jobPositionSearchkeyList) {
		this.jobPositionSearchkeyList = jobPositionSearchkeyList;
	}
}
