/*
 * Holds a question detail's payload: one QuestionMap and the list of AnswerMap entries, both null
 * until their setters run; GetQuestionDetailResponse carries it.
 */
package com.meldevo.common.bean.youngvoice;

import java.util.ArrayList;

public class DateMap {
	
	private ArrayList<AnswerMap> answerMapList;
	
	private QuestionMap questionMap;

	public ArrayList<AnswerMap> getAnswerMapList() {
		return answerMapList;
	}

	public void setAnswerMapList(ArrayList<AnswerMap> answerMapList) {
		this.answerMapList = answerMapList;
	}

	public QuestionMap getQuestionMap() {
		return questionMap;
	}

	public void setQuestionMap(QuestionMap questionMap) {
		this.questionMap = questionMap;
	}

}
