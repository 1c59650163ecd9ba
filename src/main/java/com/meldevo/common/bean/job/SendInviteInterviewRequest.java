/*
 * Request for the sendInviteInterview endpoint, sending an interview invitation for one
 * job-resume-position record. The constructor sets the url. The setters fill in contact phone,
 * interview time, address, remark and the isSendSms and isShowPhone flags, and matching getters
 * read them back.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SendInviteInterviewRequest extends IHttpRequest{
	@EncryptField
	private String userToken;
	private String jobResumePositionId;
	/**
	 * Only userToken is marked EncryptField; phone and the other details are not.
	 */
	private String phone;
	/**
	 * interviewTime is a string, so this class imposes no date format; the caller must supply text
	 * in whatever form the endpoint accepts.
	 */
	private String interviewTime;
	private String address;
	private String remark;
	/**
	 * isSendSms and isShowPhone are strings rather than booleans, so their values are whatever
	 * text the caller sets, not Java true or false.
	 */
	private String isSendSms;
	private String isShowPhone;
	
	public String getUserToken() {
		return userToken;
	}

	public SendInviteInterviewRequest() {
		url=Constant.WEB_BASE_ADDRESS + "2_00_5/sendInviteInterview.do";
	}
	
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getJobResumePositionId() {
		return jobResumePositionId;
	}

	public void setJobResumePositionId(String jobResumePositionId) {
		this.jobResumePositionId = jobResumePositionId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getInterviewTime() {
		return interviewTime;
	}

	public void setInterviewTime(String interviewTime) {
		this.interviewTime = interviewTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIsSendSms() {
		return isSendSms;
	}

	public void setIsSendSms(String isSendSms) {
		this.isSendSms = isSendSms;
	}

	public String getIsShowPhone() {
		return isShowPhone;
	}

	public void setIsShowPhone(String isShowPhone) {
		this.isShowPhone = isShowPhone;
	}

}
