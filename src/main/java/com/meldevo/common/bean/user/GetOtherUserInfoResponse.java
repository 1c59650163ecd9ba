/*
 * Holds a user profile reply: the UserInfoItem, a remark, a picture list, the ActiveItem in
 * newOutlineActive, the Timeline in newTimeline, and two counts kept as strings. Only remark has a
 * setter. The other fields have getters alone and stay null unless assigned from outside.
 */
package com.meldevo.common.bean.user;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.Timeline;
import com.meldevo.login.UserInfoItem;
import com.meldevo.usercenter.item.UserPicListItem;

import java.util.ArrayList;

public class GetOtherUserInfoResponse extends RequestReponse{
	private UserInfoItem userInfo;
	private String remark;
	
	private ArrayList<UserPicListItem> userPicList;
	
	private ActiveItem newOutlineActive;
	/**
	 * Counts are Strings, so callers must parse them, for example Integer.parseInt("3") gives 3.
	 * Callers must also guard against null or non-numeric text, which would make the parse throw.
	 */
	private String totalOutlineActiveCount;
	
	private String totalTimelineCount;
	private Timeline newTimeline;

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public UserInfoItem getUserInfo() {
		return userInfo;
	}
	public ArrayList<UserPicListItem> getUserPicList() {
		return userPicList;
	}
	public ActiveItem getNewOutlineActive() {
		return newOutlineActive;
	}
	public String getTotalOutlineActiveCount() {
		return totalOutlineActiveCount;
	}
	public String getTotalTimelineCount() {
		return totalTimelineCount;
	}
	public Timeline getNewTimeline() {
		return newTimeline;
	}
	
}
