/*
 * Serializable data holder for one monthly work report: fifteen String fields with matching
 * getters and setters and no logic. The content fields carry the month's work, summary,
 * coordination needs and next month's plan. The other fields tie the report to a user, company and
 * organisation, and hold the author's display name and portrait. No value is parsed, checked or
 * defaulted, so dates, months and picture references stay in whatever text form the producer
 * supplies, and any field left unset reads back as null.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields and any field change
 * breaks reading previously serialized instances.
 */
public class WorkReportItem implements Serializable {
    private String id;
    private String monthFinishWork;//本月完成工作
    private String monthWorkSummary;//本月工作总结
    private String needCoordinateWork;//需要协调工作
    private String nextMonthWorkPlan;//下月工作计划
    /**
     * Creation time kept as text; nothing in this class converts it or relates it to createMonth.
     */
    private String strCreateTime;
    private String tuanCompanyId;//企业ID
    private String tuanOrgId;//组织ID
    private String userId;//用户ID
    private String workPics;//工作图片
    private String workRemark;//备注
    /**
     * Month label as a String, set independently of strCreateTime.
     */
    private String createMonth;

    /**
     * Author display data carried alongside the report so a list can show who wrote it without a
     * separate lookup.
     */
    private String portraitUrl;
    private String nickname;
    /**
     * Stored independently of id; nothing in this class keeps the two in step.
     */
    private String cadreMonthReportId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonthFinishWork() {
        return monthFinishWork;
    }

    public void setMonthFinishWork(String monthFinishWork) {
        this.monthFinishWork = monthFinishWork;
    }

    public String getMonthWorkSummary() {
        return monthWorkSummary;
    }

    public void setMonthWorkSummary(String monthWorkSummary) {
        this.monthWorkSummary = monthWorkSummary;
    }

    public String getNeedCoordinateWork() {
        return needCoordinateWork;
    }

    public void setNeedCoordinateWork(String needCoordinateWork) {
        this.needCoordinateWork = needCoordinateWork;
    }

    public String getNextMonthWorkPlan() {
        return nextMonthWorkPlan;
    }

    public void setNextMonthWorkPlan(String nextMonthWorkPlan) {
        this.nextMonthWorkPlan = nextMonthWorkPlan;
    }

    public String getStrCreateTime() {
        return strCreateTime;
    }

    public void setStrCreateTime(String strCreateTime) {
        this.strCreateTime = strCreateTime;
    }

    public String getTuanCompanyId() {
        return tuanCompanyId;
    }

    public void setTuanCompanyId(String tuanCompanyId) {
        this.tuanCompanyId = tuanCompanyId;
    }

    public String getTuanOrgId() {
        return tuanOrgId;
    }

    public void setTuanOrgId(String tuanOrgId) {
        this.tuanOrgId = tuanOrgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkPics() {
        return workPics;
    }

    public void setWorkPics(String workPics) {
        this.workPics = workPics;
    }

    public String getWorkRemark() {
        return workRemark;
    }

    public void setWorkRemark(String workRemark) {
        this.workRemark = workRemark;
    }

    public String getCreateMonth() {
        return createMonth;
    }

    public void setCreateMonth(String createMonth) {
        this.createMonth = createMonth;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCadreMonthReportId() {
        return cadreMonthReportId;
    }

    public void setCadreMonthReportId(String cadreMonthReportId) {
        this.cadreMonthReportId = cadreMonthReportId;
    }
}
