package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

/**
 * Reply to saveCadreMonthReport. The creation time comes back as a String, strCreateTime, not as a
 * date or number.
 */
public class SaveCadreMonthReportResponse extends RequestReponse {
	private String cadreMonthReportId;
	private String nickname;
	private ArrayList<SubYouthCompanyDepartment> receiveUserList;
	private String strCreateTime;
	/**
	 * @return the receiveUserList
	 */
	public ArrayList<SubYouthCompanyDepartment> getReceiveUserList() {
		// Returns the stored list itself, not a copy, so the caller's changes show up in this
		// response. It is null until set.
		return receiveUserList;
	}
	/**
	 * @param receiveUserList the receiveUserList to setReceiveUserList
	 */
	public void setReceiveUserList(
			ArrayList<SubYouthCompanyDepartment> receiveUserList) {
		this.receiveUserList = receiveUserList;
	}
	/**
	 * @return the strCreateTime
	 */
	public String getStrCreateTime() {
		return strCreateTime;
	}
	/**
	 * @param strCreateTime the strCreateTime to setStrCreateTime
	 */
	public void setStrCreateTime(String strCreateTime) {
		this.strCreateTime = strCreateTime;
	}
	/**
	 * @return the cadreMonthReportId
	 */
	public String getCadreMonthReportId() {
		return cadreMonthReportId;
	}
	/**
	 * @param cadreMonthReportId the cadreMonthReportId to setCadreMonthReportId
	 */
	public void setCadreMonthReportId(String cadreMonthReportId) {
		this.cadreMonthReportId = cadreMonthReportId;
	}
	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}
	/**
	 * @param nickname the nickname to setNickname
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
