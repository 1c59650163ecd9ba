/*
 * Carries a new work record of a résumé to addJobResumeWorkRecord.do under
 * Constant.WEB_BASE_ADDRESS, with setters for company, the two position fields, dates and
 * description. It has no id field. UpdateJobResumeWorkRecordRequest has the same fields plus id
 * and targets updateJobResumeWorkRecord.do.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class AddJobResumeWorkRecordRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String firstPosition;
    private String secondPosition;
    /**
     * Dates are passed on as given; no ordering or format check happens here.
     */
    private String startDate;
    private String endDate;
    private String companyName;
    private String description;

    public AddJobResumeWorkRecordRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_5/addJobResumeWorkRecord.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setFirstPosition(String firstPosition) {
        this.firstPosition = firstPosition;
    }

    public void setSecondPosition(String secondPosition) {
        this.secondPosition = secondPosition;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
