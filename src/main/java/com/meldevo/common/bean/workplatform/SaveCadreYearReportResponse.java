package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

/**
 * Reply to saveCadreYearReport, shaped the same as the month report reply. The creation time
 * arrives as the String strCreateTime.
 */
public class SaveCadreYearReportResponse extends RequestReponse {
	private String cadreYearReportId;
	private String nickname;
	private ArrayList<SubYouthCompanyDepartment> receiveUserList;
	private String strCreateTime;
	/**
	 * @return the receiveUserList
	 */
	public ArrayList<SubYouthCompanyDepartment> getReceiveUserList() {
		// Hands back the stored list itself, so edits by the caller change this response. It is
		// null until set.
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
	 * @return the cadreYearReportId
	 */
	public String getCadreYearReportId() {
		return cadreYearReportId;
	}
	/**
	 * @param cadreYearReportId the cadreYearReportId to setCadreYearReportId
	 */
	public void setCadreYearReportId(String cadreYearReportId) {
		this.cadreYearReportId = cadreYearReportId;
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
