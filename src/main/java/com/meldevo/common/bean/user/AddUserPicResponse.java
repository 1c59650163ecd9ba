/*
 * Holds the reply's UserPicListItem list; it has no setter and stays null unless assigned from
 * outside this class.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.UserPicListItem;

import java.util.ArrayList;

public class AddUserPicResponse extends RequestReponse {
	private ArrayList<UserPicListItem> userPicList;

	public ArrayList<UserPicListItem> getUserPicList() {
		return userPicList;
	}
	
}
