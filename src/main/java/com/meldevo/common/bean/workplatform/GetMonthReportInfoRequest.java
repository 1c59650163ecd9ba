/*
 * Request bean for fetching one monthly report. The constructor sets the inherited url to
 * Constant.WEB_BASE_ADDRESS plus the getMonthReportInfo.do path. The caller sets userToken, the
 * only field marked EncryptField, and cadreMonthReportId, which is unmarked. Both stay null until
 * set.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetMonthReportInfoRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String cadreMonthReportId;

    public GetMonthReportInfoRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/getMonthReportInfo.do";
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCadreMonthReportId() {
        return cadreMonthReportId;
    }

    public void setCadreMonthReportId(String cadreMonthReportId) {
        this.cadreMonthReportId = cadreMonthReportId;
    }
}
