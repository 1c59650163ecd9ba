package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 赞同（再次调用为取消赞同）回答请求
 */
@EncryptRequest
public class PrasieAnswerRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String questionId;
	private String answerId;

	public PrasieAnswerRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_7/prasieAnswer.do";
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
}
