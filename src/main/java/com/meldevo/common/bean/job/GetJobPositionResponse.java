/*
 * Response wrapping a single JobItem in the field named map, with plain accessors.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;

public class GetJobPositionResponse extends RequestReponse {
	private JobItem map;

	public JobItem getMap() {
		return map;
	}

	public void setMap(JobItem map) {
		this.map = map;
	}
}
