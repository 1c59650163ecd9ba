/*
 * Response for the question-detail call: RequestReponse plus one DateMap holding the question and
 * its answers.
 */
package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.RequestReponse;

public class GetQuestionDetailResponse extends RequestReponse {
	
	private static final boolean DEBUG = true;
	
	private static final String TAG = GetQuestionDetailResponse.class.getSimpleName();
	
	/**
	 * Package-private, so code in the same package can reach it without the accessors.
	 */
	DateMap dateMap;

	public DateMap getDateMap() {
		return dateMap;
	}

	public void setDateMap(DateMap dateMap) {
		this.dateMap = dateMap;
	}

}
