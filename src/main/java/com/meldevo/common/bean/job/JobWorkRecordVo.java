/*
 * Holds one work record of a résumé and is Serializable so it can be passed whole. id is
 * read-only, while company, both position fields, dates and description have setters, so content
 * can change locally without altering the id. The fields match UpdateJobResumeWorkRecordRequest
 * minus userToken, and AddJobResumeWorkRecordRequest minus userToken and id.
 */
package com.meldevo.common.bean.job;

import java.io.Serializable;

public class JobWorkRecordVo implements Serializable {

    /**
     * Stays null in a new instance, as nothing here sets it.
     */
    private String id;
    private String companyName;
    private String firstPosition;
    private String secondPosition;
    private String startDate;
    private String endDate;
    private String description;

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(String firstPosition) {
        this.firstPosition = firstPosition;
    }

    public String getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(String secondPosition) {
        this.secondPosition = secondPosition;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
