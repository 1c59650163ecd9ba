/*
 * Response data for a group-info call. It carries the member count, the member list, the group
 * record, the caller's user-group record and an int flag, each behind a plain getter and setter
 * that store and return the given value with no checks.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

public class GetGroupInfoResponse extends RequestReponse {
	private final static String TAG = GetGroupInfoResponse.class.getSimpleName();
	private final static boolean DEBUG = true;

	private int groupUserCount;

	private ArrayList<GroupUserInfo> listArr;

	private GroupInfo groupInfo;

	private UserGroupVo userGroupVo;
	
	/**
	 * Explicitly starts at 0, the same as the int default, and keeps that value until
	 * setIsOutlAGroupExit is called.
	 */
	private int isOutlAGroupExit = 0;

	public int getGroupUserCount() {
		return groupUserCount;
	}

	public void setGroupUserCount(int groupUserCount) {
		this.groupUserCount = groupUserCount;
	}

	public UserGroupVo getUserGroupVo() {
		return userGroupVo;
	}

	public void setUserGroupVo(UserGroupVo userGroupVo) {
		this.userGroupVo = userGroupVo;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show in this response; it
	 * is null until setListArr runs.
	 */
	public ArrayList<GroupUserInfo> getListArr() {
		return listArr;
	}
	public void setListArr(ArrayList<GroupUserInfo> listArr) {
		this.listArr = listArr;
	}

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}
	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

	public int getIsOutlAGroupExit() {
		return isOutlAGroupExit;
	}

	public void setIsOutlAGroupExit(int isOutlAGroupExit) {
		this.isOutlAGroupExit = isOutlAGroupExit;
	}
}
