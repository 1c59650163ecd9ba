/*
 * Wraps a reply whose payload is a single list of UserInfoItem in listArr, exposed through a
 * getter and setter; the list is null until it is set.
 */
package com.meldevo.common.bean.search;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;

import java.util.List;

public class SearchUserListResponse extends RequestReponse {
	
	private static final String TAG = SearchUserListResponse.class.getSimpleName();
	private static final boolean DEBUG = true;
	
	private List<UserInfoItem> listArr;
	
	public SearchUserListResponse() {
		
	}

	public List<UserInfoItem> getListArr() {
		return listArr;
	}

	public void setListArr(List<UserInfoItem> listArr) {
		this.listArr = listArr;
	}
}
