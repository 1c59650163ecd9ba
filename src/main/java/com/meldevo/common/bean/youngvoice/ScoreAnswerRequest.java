package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 给回答评分请求
 */
@EncryptRequest
public class ScoreAnswerRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String questionId;
	private String answerId;
	private String score;

	public ScoreAnswerRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_7/scoreAnswer.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
