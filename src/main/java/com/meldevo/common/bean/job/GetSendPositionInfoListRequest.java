/*
 * Requests the paged list behind getSendPositionInfoList.do. Setters fill userToken, paging as
 * text and a state value. The constructor fixes the url under Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetSendPositionInfoListRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String pageNo;
    private String rowsPerPage;
    private String state;

    public GetSendPositionInfoListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_5/getSendPositionInfoList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * The only getter; the other fields cannot be read back from an instance.
     */
    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public void setState(String state) {
        this.state = state;
    }
}
