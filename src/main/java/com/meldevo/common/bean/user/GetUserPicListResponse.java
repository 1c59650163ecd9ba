/*
 * Holds a picture list, the ActiveItem in newOutlineActive, the Timeline in newTimeline and two
 * counts kept as strings. These are the same fields GetOtherUserInfoResponse has, minus its user
 * info and remark. No field here has a setter, so each stays null unless assigned from outside
 * this class.
 */
package com.meldevo.common.bean.user;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.Timeline;
import com.meldevo.usercenter.item.UserPicListItem;

import java.util.ArrayList;

public class GetUserPicListResponse extends RequestReponse{
	
	private ArrayList<UserPicListItem> userPicList;
	
	private ActiveItem newOutlineActive;
	private String totalOutlineActiveCount;
	
	private String totalTimelineCount;
	private Timeline newTimeline;

	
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
