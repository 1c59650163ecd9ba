/*
 * Response for the question-list call, carrying the returned GetQuestionList rows and a list of
 * MarqueeAdvertise items on top of the RequestReponse base.
 */
package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;

import java.util.ArrayList;

public class GetQuestionListResponse extends RequestReponse {
	
	private static final boolean DEBUG = true;
	
	private static final String TAG = GetQuestionListResponse.class.getSimpleName();
	
	/**
	 * Both lists are package-private and null until set, so readers should check for null before
	 * iterating.
	 */
	ArrayList<MarqueeAdvertise> marqueeAdvertiseList;
	
	/**
	 * Each element is a full GetQuestionList row, not a bare QuestionMap.
	 */
	ArrayList<GetQuestionList> questionMapList;

	public ArrayList<MarqueeAdvertise> getMarqueeAdvertiseList() {
		return marqueeAdvertiseList;
	}

	public void setMarqueeAdvertiseList(
			ArrayList<MarqueeAdvertise> marqueeAdvertiseList) {
		this.marqueeAdvertiseList = marqueeAdvertiseList;
	}

	public ArrayList<GetQuestionList> getQuestionMapList() {
		return questionMapList;
	}

	public void setQuestionMapList(ArrayList<GetQuestionList> questionMapList) {
		this.questionMapList = questionMapList;
	}

}
