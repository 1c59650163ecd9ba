package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveCadreMonthReportRequest extends IHttpRequest {
	/**
	 * All fields start null and keep whatever value the setters receive, null included.
	 */
	private String type;// 类型
	private String cadreMonthReportId;// 主键
	private String monthFinishWork;// 本月完成工作
	private String monthWorkSummary;// 本月工作总结
	private String nextMonthWorkPlan;// 下月工作计划
	private String needCoordinateWork;// 需协调工作
	private String workRemark;// 工作备注
	/**
	 * All pictures are carried in one String field, passed through unchecked like every other
	 * field.
	 */
	private String workPics;// 工作相关图片
	/**
	 * This is one String even though the name is plural. Nothing here splits, counts or checks the
	 * ids it holds.
	 */
	private String receiverUserIds;// 接收人Id
	private String tuanOrgId;// 团组织id
	@EncryptField
	private String userToken;// 用户授权口令

	public SaveCadreMonthReportRequest() {
		super();
		// This is assigned after super(), so the endpoint path overrides whatever the IHttpRequest
		// constructor put in url.
		url = Constant.WEB_BASE_ADDRESS +"2_00_8/saveCadreMonthReport.do";
	}

	/**
	 * @return the cadreMonthReportId
	 */
	public String getCadreMonthReportId() {
		return cadreMonthReportId;
	}

	/**
	 * @param cadreMonthReportId
	 *            the cadreMonthReportId to setCadreMonthReportId
	 */
	public void setCadreMonthReportId(String cadreMonthReportId) {
		this.cadreMonthReportId = cadreMonthReportId;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to setType
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the monthFinishWork
	 */
	public String getMonthFinishWork() {
		return monthFinishWork;
	}

	/**
	 * @param monthFinishWork
	 *            the monthFinishWork to setMonthFinishWork
	 */
	public void setMonthFinishWork(String monthFinishWork) {
		this.monthFinishWork = monthFinishWork;
	}

	/**
	 * @return the monthWorkSummary
	 */
	public String getMonthWorkSummary() {
		return monthWorkSummary;
	}

	/**
	 * @param monthWorkSummary
	 *            the monthWorkSummary to setMonthWorkSummary
	 */
	public void setMonthWorkSummary(String monthWorkSummary) {
		this.monthWorkSummary = monthWorkSummary;
	}

	/**
	 * @return the nextMonthWorkPlan
	 */
	public String getNextMonthWorkPlan() {
		return nextMonthWorkPlan;
	}

	/**
	 * @param nextMonthWorkPlan
	 *            the nextMonthWorkPlan to setNextMonthWorkPlan
	 */
	public void setNextMonthWorkPlan(String nextMonthWorkPlan) {
		this.nextMonthWorkPlan = nextMonthWorkPlan;
	}

	/**
	 * @return the needCoordinateWork
	 */
	public String getNeedCoordinateWork() {
		return needCoordinateWork;
	}

	/**
	 * @param needCoordinateWork
	 *            the needCoordinateWork to setNeedCoordinateWork
	 */
	public void setNeedCoordinateWork(String needCoordinateWork) {
		this.needCoordinateWork = needCoordinateWork;
	}

	/**
	 * @return the workRemark
	 */
	public String getWorkRemark() {
		return workRemark;
	}

	/**
	 * @param workRemark
	 *            the workRemark to setWorkRemark
	 */
	public void setWorkRemark(String workRemark) {
		this.workRemark = workRemark;
	}

	/**
	 * @return the workPics
	 */
	public String getWorkPics() {
		return workPics;
	}

	/**
	 * @param workPics
	 *            the workPics to setWorkPics
	 */
	public void setWorkPics(String workPics) {
		this.workPics = workPics;
	}

	/**
	 * @return the receiverUserIds
	 */
	public String getReceiverUserIds() {
		return receiverUserIds;
	}

	/**
	 * @param receiverUserIds
	 *            the receiverUserIds to setReceiverUserIds
	 */
	public void setReceiverUserIds(String receiverUserIds) {
		this.receiverUserIds = receiverUserIds;
	}

	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}

	/**
	 * @param userToken
	 *            the userToken to setUserToken
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * @param tuanOrgId the tuanOrgId to setTuanOrgId
	 */
	public void setTuanOrgId(String tuanOrgId) {
		this.tuanOrgId = tuanOrgId;
	}

	/**
	 * @return the tuanOrgId
	 */
	public String getTuanOrgId() {
		return tuanOrgId;
	}

}
