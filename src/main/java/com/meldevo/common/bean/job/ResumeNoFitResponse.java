/*
 * Response holding a list of JobItem entries under listMap; the getter returns the stored list
 * itself.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

public class ResumeNoFitResponse extends RequestReponse {
	private ArrayList<JobItem> listMap;

	public ArrayList<JobItem> getListMap() {
		return listMap;
	}

	public void setListMap(ArrayList<JobItem> listMap) {
		this.listMap = listMap;
	}
	
}
