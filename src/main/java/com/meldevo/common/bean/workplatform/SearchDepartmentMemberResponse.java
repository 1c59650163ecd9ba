package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;

import java.util.List;

/**
 * Reply holding two lists of the same element type, memberMapList and userMapList. Both are null
 * until set and are returned without copying.
 */
public class SearchDepartmentMemberResponse extends RequestReponse {

	private List<SubYouthCompanyDepartment> memberMapList;
	private List<SubYouthCompanyDepartment> userMapList;
	/**
	 * @return the memberMapList
	 */
	public List<SubYouthCompanyDepartment> getMemberMapList() {
		return memberMapList;
	}
	/**
	 * @param memberMapList the memberMapList to setMemberMapList
	 */
	public void setMemberMapList(List<SubYouthCompanyDepartment> memberMapList) {
		this.memberMapList = memberMapList;
	}
	/**
	 * @return the userMapList
	 */
	public List<SubYouthCompanyDepartment> getUserMapList() {
		return userMapList;
	}
	/**
	 * @param userMapList the userMapList to setUserMapList
	 */
	public void setUserMapList(List<SubYouthCompanyDepartment> userMapList) {
		this.userMapList = userMapList;
	}
}
