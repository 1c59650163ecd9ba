/*
 * Response carrying the user record, an update flag and a hasManageCompany string; the user record
 * and hasManageCompany have getters only, and getUserInfoItem returns the userInfo field.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;

/**
 * 获取用户信息响应
 *
 */
public class GetUseInfoResponse extends RequestReponse{
	private UserInfoItem userInfo;
	private boolean update;
    private String hasManageCompany;



	public UserInfoItem getUserInfoItem() {
		return userInfo;
	}
	
	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

    public String getHasManageCompany() {
        return hasManageCompany;
    }

}
