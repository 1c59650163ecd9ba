package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 回答问题请求
 */
@EncryptRequest
public class AnswerQuestionRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String questionId;
	private String answer;
	private String identityType;
	private String companyId;
	private String picUrl;
	private double latitude;
	private double longitude;
	private String cityCode;

	public AnswerQuestionRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_7/answerQuestion.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
