/*
 * Builds a saveUserAdvice.do request carrying the user token plus device details (uuid, model,
 * system type, network), a qq contact and the feedback text. Only the token is marked
 * @EncryptField; every other field is an unmarked string with a getter and setter. Callers fill
 * the fields through the setters after construction.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class FeedbackRequest extends IHttpRequest {
	private static final String TAG = FeedbackRequest.class.getSimpleName();
	private static final boolean DEBUG = true;
	
	@EncryptField
	private String userToken;
	private String mobileUuid;//手机唯一标识
	private String mobileModel;//手机型号
	/**
	 * Preset at construction, so this is the only field that is non-null without a setter call;
	 * setMobileSys replaces the preset value.
	 */
	private String mobileSys = "2";//系统类型(2:安卓)
	private String mobileNetwork;//手机网络
	private String qq;//qq
	private String content;//反馈内容
	
	public FeedbackRequest() {
		super();
		this.url = Constant.WEB_BASE_ADDRESS + "4_10_3/saveUserAdvice.do";
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getMobileUuid() {
		return mobileUuid;
	}

	public void setMobileUuid(String mobileUuid) {
		this.mobileUuid = mobileUuid;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public String getMobileSys() {
		return mobileSys;
	}

	public void setMobileSys(String mobileSys) {
		this.mobileSys = mobileSys;
	}

	public String getMobileNetwork() {
		return mobileNetwork;
	}

	public void setMobileNetwork(String mobileNetwork) {
		this.mobileNetwork = mobileNetwork;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
}
