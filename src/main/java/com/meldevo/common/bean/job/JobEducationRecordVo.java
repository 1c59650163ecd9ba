/*
 * Holds one education record of a résumé and is Serializable so it can be passed whole. id has a
 * getter only, while every other field has both getter and setter, so a record's content can
 * change locally but its id cannot. Its fields line up with AddJobResumeEducationRecordRequest.
 */
package com.meldevo.common.bean.job;

import java.io.Serializable;

public class JobEducationRecordVo implements Serializable {

    /**
     * Left null in a new instance, since no setter or constructor sets it.
     */
    private String id;
    private String schoolName;
    private String major;
    private String edu;
    private String startDate;
    private String endDate;
    private String description;

    public String getId() {
        return id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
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
