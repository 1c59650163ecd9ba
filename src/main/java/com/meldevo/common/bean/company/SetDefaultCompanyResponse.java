/*
 * Result of setting the default company, carrying the user record sent back with it; unlike
 * BowOutCompanyResponse, userMap here also has a setter.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;

/**
 * 设置默认公司
 */
public class SetDefaultCompanyResponse extends RequestReponse {
	
	private UserInfoItem userMap;

	/** 设置默认公司后的用户信息
	 * */
	public UserInfoItem getUserMap() {
		return userMap;
	}
	
	public void setUserMap(UserInfoItem userMap) {
		this.userMap = userMap;
	}

}
