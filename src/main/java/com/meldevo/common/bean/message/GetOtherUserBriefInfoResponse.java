/*
 * Response for the other-user brief-info call, wrapping a single UserInfoItem that the getter
 * returns as stored, null until setUserVo is called.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;

public class GetOtherUserBriefInfoResponse extends RequestReponse {

	private final static String	TAG		=	GetOtherUserBriefInfoResponse.class.getSimpleName();
	private final static boolean DEBUG=true;

	private UserInfoItem userVo;

	public UserInfoItem getUserVo() {
		return userVo;
	}

	public void setUserVo(UserInfoItem userVo) {
		this.userVo = userVo;
	}
}
