/*
 * Response for the friend-list query, holding a List of UserInfoItem that the getter and setter
 * store and return as given; it is null until set.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;

import java.util.List;

public class QueryFriendsByMyIdResponse extends RequestReponse {

	private final static String TAG = QueryFriendsByMyIdResponse.class.getSimpleName();
	private final static boolean DEBUG = true;

	private List<UserInfoItem> userFriendlist;

	public List<UserInfoItem> getUserFriendlist() {
		return userFriendlist;
	}

	public void setUserFriendlist(List<UserInfoItem> userFriendlist) {
		this.userFriendlist = userFriendlist;
	}

}
