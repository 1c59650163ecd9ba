package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveCadreYouthProgressRequest extends IHttpRequest {
	@EncryptField
	private String userToken;// 用户授权口令
	/**
	 * Every field is null until its setter runs.
	 */
	private String cadreYouthProgressId;// 主键
	private String jobCompanyName;// 公司名称
	private String position;// 职位描述
	/**
	 * The start and end dates are both plain Strings. Nothing here parses them or checks that the
	 * end follows the start.
	 */
	private String jobStartDate;// 入职时间
	private String jobEndDate;// 离职时间
	private String brief;// 人员简介
		
	/**
	 * @param userToken the userToken to setUserToken
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}
	public SaveCadreYouthProgressRequest() {
		super();
		// This is set after super() returns, so the path replaces any url the base constructor
		// set.
		url = Constant.WEB_BASE_ADDRESS +"2_00_8/saveCadreYouthProgress.do";
	}
	/**
	 * @return the cadreYouthProgressId
	 */
	public String getCadreYouthProgressId() {
		return cadreYouthProgressId;
	}
	/**
	 * @param cadreYouthProgressId the cadreYouthProgressId to setCadreYouthProgressId
	 */
	public void setCadreYouthProgressId(String cadreYouthProgressId) {
		this.cadreYouthProgressId = cadreYouthProgressId;
	}
	/**
	 * @return the jobCompanyName
	 */
	public String getJobCompanyName() {
		return jobCompanyName;
	}
	/**
	 * @param jobCompanyName the jobCompanyName to setJobCompanyName
	 */
	public void setJobCompanyName(String jobCompanyName) {
		this.jobCompanyName = jobCompanyName;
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
	 * @return the jobStartDate
	 */
	public String getJobStartDate() {
		return jobStartDate;
	}
	/**
	 * @param jobStartDate the jobStartDate to setJobStartDate
	 */
	public void setJobStartDate(String jobStartDate) {
		this.jobStartDate = jobStartDate;
	}
	/**
	 * @return the jobEndDate
	 */
	public String getJobEndDate() {
		return jobEndDate;
	}
	/**
	 * @param jobEndDate the jobEndDate to setJobEndDate
	 */
	public void setJobEndDate(String jobEndDate) {
		this.jobEndDate = jobEndDate;
	}
	/**
	 * @return the brief
	 */
	public String getBrief() {
		return brief;
	}
	/**
	 * @param brief the brief to setBrief
	 */
	public void setBrief(String brief) {
		this.brief = brief;
	}
	

}
