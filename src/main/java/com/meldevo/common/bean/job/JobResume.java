/*
 * Plain data holder for one resume: an id, lists of education and work records, a UserInfoItem and
 * a JobResumeVo carrying salary details. It has no logic of its own. Each getter returns the
 * stored reference and each setter overwrites it, with nulls kept as null.
 */
package com.meldevo.common.bean.job;

import com.meldevo.login.UserInfoItem;

import java.util.ArrayList;

public class JobResume {
	private String jobResumeId;
	private ArrayList<JobEducationRecordVo> educationRecordList;
	private ArrayList<JobWorkRecordVo> workRecordList;
	private UserInfoItem userInfo;
	/**
	 * Salary details reuse the JobResumeVo type, the same type listed in
	 * GetReceiveResumeInfoListResponse.
	 */
	private JobResumeVo salaryInfo;
	
	public String getJobResumeId() {
		return jobResumeId;
	}
	public void setJobResumeId(String jobResumeId) {
		this.jobResumeId = jobResumeId;
	}
	public ArrayList<JobEducationRecordVo> getEducationRecordList() {
		return educationRecordList;
	}
	public void setEducationRecordList(
			ArrayList<JobEducationRecordVo> educationRecordList) {
		this.educationRecordList = educationRecordList;
	}
	public ArrayList<JobWorkRecordVo> getWorkRecordList() {
		return workRecordList;
	}
	public void setWorkRecordList(ArrayList<JobWorkRecordVo> workRecordList) {
		this.workRecordList = workRecordList;
	}
	public UserInfoItem getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfoItem userInfo) {
		this.userInfo = userInfo;
	}
	public JobResumeVo getSalaryInfo() {
		return salaryInfo;
	}
	public void setSalaryInfo(JobResumeVo salaryInfo) {
		this.salaryInfo = salaryInfo;
	}
	
	
}
