/*
 * Carries one education record of a résumé to addJobResumeEducationRecord.do under
 * Constant.WEB_BASE_ADDRESS, with setters for school, major, edu, dates and description. Its
 * fields match JobEducationRecordVo one for one, plus userToken, so a record held in that object
 * can be copied across field by field. All values are write-only strings.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class AddJobResumeEducationRecordRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    /** set when an existing record is edited (sent to updateJobResumeEducationRecord.do) */
    private String id;
    private String schoolName;
    private String major;
    private String edu;
    /**
     * Dates are free text; the class does not check their format or that startDate comes before
     * endDate.
     */
    private String startDate;
    private String endDate;
    private String description;

    public AddJobResumeEducationRecordRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_5/addJobResumeEducationRecord.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
