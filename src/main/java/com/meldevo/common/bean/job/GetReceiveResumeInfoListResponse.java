/*
 * Response listing received resumes as JobResumeVo entries, together with an isPublisher flag.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

import java.util.ArrayList;

@EncryptRequest
public class GetReceiveResumeInfoListResponse extends RequestReponse {
	/**
	 * isPublisher is a string, not a boolean, so callers compare its text rather than test it
	 * directly; it is null if never assigned.
	 */
	private String isPublisher;
	private ArrayList<JobResumeVo> listMap;

	public String getIsPublisher() {
		return isPublisher;
	}

	public void setIsPublisher(String isPublisher) {
		this.isPublisher = isPublisher;
	}

	public ArrayList<JobResumeVo> getListMap() {
		return listMap;
	}

	public void setListMap(ArrayList<JobResumeVo> listMap) {
		this.listMap = listMap;
	}
	
}
