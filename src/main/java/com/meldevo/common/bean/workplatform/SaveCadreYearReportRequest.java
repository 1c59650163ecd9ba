package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveCadreYearReportRequest extends IHttpRequest {
	@EncryptField
	private String userToken;// 用户授权口令
	/**
	 * Every field starts null and is stored as given, with no checks, so null stays null.
	 */
	private String cadreYearReportId;// 主键
	private String type;// 类型
	private String yearFinishWork;// 年内完成工作
	private String yearWorkSummary;// 年内工作总结
	private String nextYearWorkPlan;// 下年工作计划
	/**
	 * Like receiverUserIds, this is held as one unchecked String.
	 */
	private String workPics;// 工作相关图片
	private String tuanOrgId;// 团组织id
	/**
	 * One String holds all receivers. Nothing here splits or checks the ids.
	 */
	private String receiverUserIds;// 接收人Id

	public SaveCadreYearReportRequest() {
		super();
		// This is assigned after super(), so the path replaces whatever url the IHttpRequest
		// constructor left.
		url = Constant.WEB_BASE_ADDRESS +"2_00_8/saveCadreYearReport.do";
	}
	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}
	/**
	 * @param userToken the userToken to setUserToken
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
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
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to setType
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the yearFinishWork
	 */
	public String getYearFinishWork() {
		return yearFinishWork;
	}
	/**
	 * @param yearFinishWork the yearFinishWork to setYearFinishWork
	 */
	public void setYearFinishWork(String yearFinishWork) {
		this.yearFinishWork = yearFinishWork;
	}
	/**
	 * @return the yearWorkSummary
	 */
	public String getYearWorkSummary() {
		return yearWorkSummary;
	}
	/**
	 * @param yearWorkSummary the yearWorkSummary to setYearWorkSummary
	 */
	public void setYearWorkSummary(String yearWorkSummary) {
		this.yearWorkSummary = yearWorkSummary;
	}
	/**
	 * @return the nextYearWorkPlan
	 */
	public String getNextYearWorkPlan() {
		return nextYearWorkPlan;
	}
	/**
	 * @param nextYearWorkPlan the nextYearWorkPlan to setNextYearWorkPlan
	 */
	public void setNextYearWorkPlan(String nextYearWorkPlan) {
		this.nextYearWorkPlan = nextYearWorkPlan;
	}
	/**
	 * @return the workPics
	 */
	public String getWorkPics() {
		return workPics;
	}
	/**
	 * @param workPics the workPics to setWorkPics
	 */
	public void setWorkPics(String workPics) {
		this.workPics = workPics;
	}
	/**
	 * @return the tuanOrgId
	 */
	public String getTuanOrgId() {
		return tuanOrgId;
	}
	/**
	 * @param tuanOrgId the tuanOrgId to setTuanOrgId
	 */
	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}
	/**
	 * @return the receiverUserIds
	 */
	public String getReceiverUserIds() {
		return receiverUserIds;
	}
	/**
	 * @param receiverUserIds the receiverUserIds to setReceiverUserIds
	 */
	public void setReceiverUserIds(String receiverUserIds) {
		this.receiverUserIds = receiverUserIds;
	}
	
}
