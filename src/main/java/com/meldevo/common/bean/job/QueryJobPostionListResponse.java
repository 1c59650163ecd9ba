/*
 * Response for a job-position query that returns two independent lists, job items and marquee
 * advertisements, each with its own getter and setter.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;
import com.meldevo.common.util.encrypt.EncryptRequest;

import java.util.ArrayList;

@EncryptRequest
public class QueryJobPostionListResponse extends RequestReponse {
	private ArrayList<JobItem> jobPositionList;
	/**
	 * Both lists are null until set. Check them before iterating, since nothing here substitutes
	 * an empty list.
	 */
	private ArrayList<MarqueeAdvertise> marqueeAdvertiseList;

	public ArrayList<JobItem> getJobPositionList() {
		return jobPositionList;
	}

	public ArrayList<MarqueeAdvertise> getMarqueeAdvertiseList() {
		return marqueeAdvertiseList;
	}

	public void setMarqueeAdvertiseList(ArrayList<MarqueeAdvertise> marqueeAdvertiseList) {
		this.marqueeAdvertiseList = marqueeAdvertiseList;
	}

	public void setJobPositionList(ArrayList<JobItem> jobPositionList) {
		this.jobPositionList = jobPositionList;
	}
}
