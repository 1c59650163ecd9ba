package com.meldevo.common.bean.youngvoice;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 提问请求；noticeCompanyIds 为要 @ 的单位，逗号分隔
 */
@EncryptRequest
public class AskQuestionRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String title;
	private String content;
	private String identityType;
	private String noticeCompanyIds;
	private String picUrl;
	private double latitude;
	private double longitude;
	private String cityCode;

	public AskQuestionRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_7/askQuestion.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public void setNoticeCompanyIds(String noticeCompanyIds) {
		this.noticeCompanyIds = noticeCompanyIds;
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
