/*
 * Requests one timeline post from the getTimlineDetail endpoint, with rowsPerPage as a string page
 * size and the user token as the only field marked EncryptField.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetTimlineDetailRequest extends IHttpRequest {

    private String timelineId;
    /**
     * rowsPerPage is text, so a caller wanting 20 rows passes "20"; unlike the list and comment
     * requests, there is no pageNo here.
     */
    private String rowsPerPage;
    @EncryptField
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public GetTimlineDetailRequest()
    {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/getTimlineDetail.do";
    }

    public void setUserToken (String userToken) {
        this.userToken = userToken;
    }
    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public String getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }
}
