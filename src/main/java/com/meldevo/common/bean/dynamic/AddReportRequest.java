/*
 * Request body for addReport.do describing one report: who is reported, which entity and its type,
 * a reason number, an evidence picture and a text; the constructor fixes the address.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class AddReportRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String reportedUserId;
    private String entityId;
    private String entityType;
    /** report reason, 1-based */
    private String bType;
    private String evidencePic;
    private String reportDes;

    public AddReportRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/addReport.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setReportedUserId(String reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEvidencePic(String evidencePic) {
        this.evidencePic = evidencePic;
    }

    public void setReportDes(String reportDes) {
        this.reportDes = reportDes;
    }

    /**
     * Keeps the field's lower-case b right after set. The reason is 1-based, so a reason shown at
     * list index 0 is sent as "1", and index 2 as "3".
     */
    public void setbType(String bType) {
        this.bType = bType;
    }
}
