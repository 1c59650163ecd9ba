/*
 * Response holding one JobItem in map plus a list of JobItem entries; map has a setter, while
 * jobPositionList has only a getter and stays null unless filled from outside these methods.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

public class CheckJobPositionDetailsResponse extends RequestReponse {
	private JobItem map;
	private ArrayList<JobItem> jobPositionList;
	public JobItem getMap() {
		return map;
	}
	public void setMap(JobItem map) {
		this.map = map;
	}
	
	public ArrayList<JobItem> getJobPositionList() {
		return jobPositionList;
	}
}
