/*
 * Request for a brief profile of another user. The constructor sets the url from the base address
 * and a fixed path, and the setters fill the caller's token and the target user id.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetOtherUserBriefInfoRequest extends IHttpRequest{

	private final static String	TAG		=	GetOtherUserBriefInfoRequest.class.getSimpleName();
	private final static boolean DEBUG=true;
	
	public GetOtherUserBriefInfoRequest() {
		url = Constant.WEB_BASE_ADDRESS + "2_00_3/getOtherUserBriefInfo.do";
	}

	/**
	 * The only field marked EncryptField; toUserId carries no such mark.
	 */
	@EncryptField
	private String userToken;

	private String toUserId;

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
}
