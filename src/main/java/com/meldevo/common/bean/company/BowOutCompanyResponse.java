/*
 * Result of leaving a company; userMap has a getter but no setter, so only code outside this class
 * fills it.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;

/**
 * 成员退出公司
 */
public class BowOutCompanyResponse extends RequestReponse {
	
	private UserInfoItem userMap;

	/** 切换公司后的用户信息
	 * */
	public UserInfoItem getUserMap() {
		return userMap;
	}

}
