package com.meldevo.common.bean.workplatform;

import com.meldevo.login.UserInfoItem;

/**
 * Extends UserInfoItem with department and selection fields. It is the element type of the
 * receiver lists in the report replies, of SearchDepartmentMemberResponse and of
 * YouthDepartmentMap.
 */
public class SubYouthCompanyDepartment extends UserInfoItem {
	/**
	 * isChecked and isTuanMember start false, and isYouth starts at 0 explicitly. hasSub,
	 * departmentLevel and organizationType default to 0, and the String fields default to null.
	 */
	private boolean isChecked = false;
	private int hasSub;
	private int departmentLevel;
	private int organizationType;
	private String position;
	private String userName;
	/**
	 * This is held as a String, unlike the int fields beside it, so no arithmetic is done on it
	 * here.
	 */
	private String memberCount;
	private int isYouth = 0;
	private boolean isTuanMember = false;
	private String topDepartmentId;
	/**
	 * @param topDepartmentId the topDepartmentId to setTopDepartmentId
	 */
	public void setTopDepartmentId(String topDepartmentId) {
		this.topDepartmentId = topDepartmentId;
	}
	/**
	 * @return the topDepartmentId
	 */
	public String getTopDepartmentId() {
		return topDepartmentId;
	}
	/**
	 * @param hasSub the hasSub to setHasSub
	 */
	public void setHasSub(int hasSub) {
		this.hasSub = hasSub;
	}
	/**
	 * @return the hasSub
	 */
	public int getHasSub() {
		return hasSub;
	}
	/** 
	 * @param departmentLevel the departmentLevel to setDepartmentLevel
	 */
	public void setDepartmentLevel(int departmentLevel) {
		this.departmentLevel = departmentLevel;
	}
	/**
	 * @return the departmentLevel
	 */
	public int getDepartmentLevel() {
		return departmentLevel;
	}
	/**
	 * @param organizationType the organizationType to setOrganizationType
	 */
	public void setOrganizationType(int organizationType) {
		this.organizationType = organizationType;
	}
	/**
	 * @return the organizationType
	 */
	public int getOrganizationType() {
		return organizationType;
	}
	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		// The getter is isChecked() but the setter is setIsChecked(). JavaBean-style introspection
		// therefore reads a property named checked but writes one named isChecked. The same holds
		// for isTuanMember.
		return isChecked;
	}
	/** 
	 * @param isChecked the isChecked to setIsChecked
	 */
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}
	/**
	 * @param position the position to setPosition
	 */
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to setUserName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the memberCount
	 */
	public String getMemberCount() {
		return memberCount;
	}
	/**
	 * @param memberCount the memberCount to setMemberCount
	 */
	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}
	/**
	 * @return the isYouth
	 */
	public int getIsYouth() {
		return isYouth;
	}
	/**
	 * @param isYouth the isYouth to setIsYouth
	 */
	public void setIsYouth(int isYouth) {
		this.isYouth = isYouth;
	}
	/**
	 * @return the isTuanMember
	 */
	public boolean isTuanMember() {
		return isTuanMember;
	}
	/**
	 * @param isTuanMember the isTuanMember to setIsTuanMember
	 */
	public void setIsTuanMember(boolean isTuanMember) {
		this.isTuanMember = isTuanMember;
	}
}
