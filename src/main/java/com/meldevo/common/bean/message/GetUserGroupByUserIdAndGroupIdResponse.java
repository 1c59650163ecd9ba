/*
 * Response wrapping one UserGroupMap, which a plain getter and setter store and return as given.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

public class GetUserGroupByUserIdAndGroupIdResponse extends RequestReponse{

	private UserGroupMap userGroupMap;

	public UserGroupMap getUserGroupMap() {
		return userGroupMap;
	}

	public void setUserGroupMap(UserGroupMap userGroupMap) {
		this.userGroupMap = userGroupMap;
	}
}
