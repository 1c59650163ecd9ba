/*
 * Persisted record of a friend-invite message between two parties, with an id the database
 * generates. Its status lives in two forms kept in step: the enum status, which has no
 * DatabaseField mark, and its ordinal statusInt, which does. setStatus writes both, while
 * setStatusInt and convertIntToStatus map an ordinal back to the enum through setStatus. The time
 * is stored as a decimal string and converted to and from long by its accessors.
 */
package com.meldevo.common.bean.message;

import com.renneza.db.DatabaseField;
import com.renneza.db.DatabaseTable;

import java.io.Serializable;

/**
 * 陌生人请求消息实体
 * 
 */
@DatabaseTable
public class TTJInviteMessage implements Serializable{
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String fromHuanXinId;// 发送端

	@DatabaseField
	private String toHuanxinId;// 收听端

	@DatabaseField
	private String groupId;

	@DatabaseField
	private String groupName;

	@DatabaseField
	private int unreadMsgCount;

	@DatabaseField
	private String toNickName;

	private InviteMesageStatus status;

	@DatabaseField
	private String toReason;

	@DatabaseField
	private String toHeadFilePath = null;

	// 收听端
	@DatabaseField
	private String toUserId;

	// 收听端的修改后的
	@DatabaseField
	private String remarks;

	// 拒绝，同意，被拒绝，被添加，
	@DatabaseField
	private int statusInt;
	@DatabaseField
	private String reason;
	@DatabaseField
	private String time;

	public String getFromHuanXinId() {
		return fromHuanXinId;
	}

	public void setFromHuanXinId(String fromHuanXinId) {
		this.fromHuanXinId = fromHuanXinId;
	}

	/**
	 * Parses the stored string, so "1500" gives 1500. If time was never set it is null, and
	 * Long.parseLong throws NumberFormatException, as it also does for any non-numeric text.
	 */
	public long getTime() {
		long t = Long.parseLong(time);
		return t;
	}

	/**
	 * Stores the decimal text of the value, so setTime(1500) keeps "1500" for getTime to parse
	 * back.
	 */
	public void setTime(long time) {
		this.time = "" + time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	/**
	 * Also records the ordinal so that the persisted statusInt matches. A null status is assigned
	 * first and then throws NullPointerException at ordinal().
	 */
	public void setStatus(InviteMesageStatus status) {
		this.status = status;
		statusInt = status.ordinal();
	}

	/**
	 * Finds the constant by comparing against each ordinal in turn, then stores both forms through
	 * setStatus. For example, 2 gives BEAGREED, since the declaration order is BEINVITEED 0,
	 * BEREFUSED 1, BEAGREED 2. A value that matches no constant, such as 8 or -1, leaves both
	 * status and statusInt unchanged.
	 */
	public void setStatusInt(int statusInt) {
		if (statusInt == InviteMesageStatus.BEINVITEED.ordinal()) {
			setStatus(InviteMesageStatus.BEINVITEED);
		} else if (statusInt == InviteMesageStatus.BEAGREED.ordinal()) {
			setStatus(InviteMesageStatus.BEAGREED);
		} else if (statusInt == InviteMesageStatus.BEREFUSED.ordinal()) {
			setStatus(InviteMesageStatus.BEREFUSED);
		} else if (statusInt == InviteMesageStatus.AGREED.ordinal()) {
			setStatus(InviteMesageStatus.AGREED);
		} else if (statusInt == InviteMesageStatus.REFUSED.ordinal()) {
			setStatus(InviteMesageStatus.REFUSED);
		} else if (statusInt == InviteMesageStatus.BEAPPLYED.ordinal()) {
			setStatus(InviteMesageStatus.BEAPPLYED);
		} else if (statusInt == InviteMesageStatus.ADD_FRIEND.ordinal()) {
			setStatus(InviteMesageStatus.ADD_FRIEND);
		} else if (statusInt == InviteMesageStatus.IGNORED.ordinal()) {
			setStatus(InviteMesageStatus.IGNORED);
		}
	}

	/**
	 * Refreshes statusInt from status before returning it, so it throws NullPointerException while
	 * status is null, for example on an object whose status was never set.
	 */
	public int getStatusInt() {
		statusInt = status.ordinal();
		return statusInt;
	}

	/**
	 * Rebuilds status from whatever statusInt currently holds, for when that field was assigned
	 * without going through setStatusInt; a value that matches no constant leaves status as it is.
	 */
	public void convertIntToStatus() {
		if (statusInt == InviteMesageStatus.BEINVITEED.ordinal()) {
			setStatus(InviteMesageStatus.BEINVITEED);
		} else if (statusInt == InviteMesageStatus.BEAGREED.ordinal()) {
			setStatus(InviteMesageStatus.BEAGREED);
		} else if (statusInt == InviteMesageStatus.BEREFUSED.ordinal()) {
			setStatus(InviteMesageStatus.BEREFUSED);
		} else if (statusInt == InviteMesageStatus.AGREED.ordinal()) {
			setStatus(InviteMesageStatus.AGREED);
		} else if (statusInt == InviteMesageStatus.REFUSED.ordinal()) {
			setStatus(InviteMesageStatus.REFUSED);
		} else if (statusInt == InviteMesageStatus.BEAPPLYED.ordinal()) {
			setStatus(InviteMesageStatus.BEAPPLYED);
		} else if (statusInt == InviteMesageStatus.ADD_FRIEND.ordinal()) {
			setStatus(InviteMesageStatus.ADD_FRIEND);
		} else if (statusInt == InviteMesageStatus.IGNORED.ordinal()) {
			setStatus(InviteMesageStatus.IGNORED);
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getToHuanxinId() {
		return toHuanxinId;
	}

	public void setToHuanxinId(String toHuanxinId) {
		this.toHuanxinId = toHuanxinId;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public String getToReason() {
		return toReason;
	}

	public void setToReason(String toReason) {
		this.toReason = toReason;
	}

	public String getToHeadFilePath() {
		return toHeadFilePath;
	}

	public void setToHeadFilePath(String toHeadFilePath) {
		this.toHeadFilePath = toHeadFilePath;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * The ordinals of these constants are what statusInt stores, so reordering or inserting
	 * constants changes which status already-stored values map to.
	 */
	public enum InviteMesageStatus {
		/**
		 * 对方想要添加你为好友，此状态为等待对方验证时的那条消息
		 * 
		 * BEINVITEED 等待验证
		 */
		BEINVITEED,
		BEREFUSED, BEAGREED, BEAPPLYED, AGREED, REFUSED, ADD_FRIEND, IGNORED
	}
}
