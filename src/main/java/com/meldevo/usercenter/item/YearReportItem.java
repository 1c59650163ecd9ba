/*
 * Serializable data holder for one yearly work report: fourteen String fields with matching
 * getters and setters and no logic. It mirrors WorkReportItem with yearly content fields. Unlike
 * that class it adds a type field and has no coordination-needs or remark fields. Every value,
 * including createYear and strCreateTime, is plain text that is neither parsed nor validated, and
 * unset fields read back as null.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so changing the
 * fields breaks reading previously serialized instances.
 */
public class YearReportItem implements Serializable {
    private String id;
    private String nextYearWorkPlan;//下年工作计划
    private String strCreateTime;
    private String tuanCompanyId;
    private String tuanOrgId;
    /**
     * Free-form String; no allowed values are enforced here.
     */
    private String type;
    private String userId;
    private String workPics;
    private String yearFinishWork;//本年完成工作
    private String yearWorkSummary;//本年工作总结
    /**
     * Year label kept as a String, set independently of strCreateTime.
     */
    private String createYear;


    /**
     * Author display fields carried with the report so it can be shown without a separate user
     * lookup.
     */
    private String nickname;
    private String portraitUrl;
    /**
     * Stored independently of id; nothing in this class links the two values.
     */
    private String cadreYearReportId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYearFinishWork() {
        return yearFinishWork;
    }

    public void setYearFinishWork(String yearFinishWork) {
        this.yearFinishWork = yearFinishWork;
    }

    public String getYearWorkSummary() {
        return yearWorkSummary;
    }

    public void setYearWorkSummary(String yearWorkSummary) {
        this.yearWorkSummary = yearWorkSummary;
    }

    public String getNextYearWorkPlan() {
        return nextYearWorkPlan;
    }

    public void setNextYearWorkPlan(String nextYearWorkPlan) {
        this.nextYearWorkPlan = nextYearWorkPlan;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCreateYear() {
        return createYear;
    }

    public void setCreateYear(String createYear) {
        this.createYear = createYear;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getCadreYearReportId() {
        return cadreYearReportId;
    }

    public void setCadreYearReportId(String cadreYearReportId) {
        this.cadreYearReportId = cadreYearReportId;
    }
}
