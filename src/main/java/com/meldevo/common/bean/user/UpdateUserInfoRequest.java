/*
 * Request bean for profile edits that carries actionType together with every editable profile
 * field. String fields the caller does not set remain null.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 修改个人资料请求；actionType 指明修改的是哪一项
 */
@EncryptRequest
public class UpdateUserInfoRequest extends IHttpRequest {
	@EncryptField
	private String userToken;
	private String actionType;
	private String portraitUrl;
	private String nickname;
	private String realName;
	private String signature;
	/**
	 * As an int, sex defaults to 0 when setSex is never called, so unlike the String fields it is
	 * never null.
	 */
	private int sex;

	public UpdateUserInfoRequest() {
		url = Constant.WEB_BASE_ADDRESS + "4_10_3/updateUserInfo.do";
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
