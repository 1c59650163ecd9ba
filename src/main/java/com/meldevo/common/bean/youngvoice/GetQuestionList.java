/*
 * One row of the question list, bundling committee, company, asking user and question records with
 * an answer status; GetQuestionListResponse holds a list of these rows.
 */
package com.meldevo.common.bean.youngvoice;

import com.meldevo.login.UserInfoItem;
import com.meldevo.usercenter.item.CompanyContent;

import java.io.Serializable;

/**
 * Implements Serializable, so writing a row with Java serialization also requires every object it
 * references to be serializable.
 */
public class GetQuestionList implements Serializable{
	
	private CommitteeMap committeeMap;
	
	private CompanyContent.CompanyItem companyMap;
	
	private UserInfoItem userMap;
	
	private QuestionMap questionMap;
	
	/**
	 * A primitive int, so it reads 0 whenever the response never set it.
	 */
	private int answerStatus;

	public CommitteeMap getCommitteeMap() {
		return committeeMap;
	}

	public void setCommitteeMap(CommitteeMap committeeMap) {
		this.committeeMap = committeeMap;
	}

	public CompanyContent.CompanyItem getCompanyMap() {
		return companyMap;
	}

	public void setCompanyMap(CompanyContent.CompanyItem companyMap) {
		this.companyMap = companyMap;
	}

	public UserInfoItem getUserMap() {
		return userMap;
	}

	public void setUserMap(UserInfoItem userMap) {
		this.userMap = userMap;
	}

	public QuestionMap getQuestionMap() {
		return questionMap;
	}

	public void setQuestionMap(QuestionMap questionMap) {
		this.questionMap = questionMap;
	}

	public int getAnswerStatus() {
		return answerStatus;
	}

	public void setAnswerStatus(int answerStatus) {
		this.answerStatus = answerStatus;
	}

}
