/*
 * Paging values are strings here, unlike the int paging of the company search requests, so callers
 * pass text such as "1" and "20".
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * One page of everyone's timeline, newest first (the timeline tab). Answered by
 * GetTimlineListResponse.
 */
@EncryptRequest
public class GetTimlineListRequest extends IHttpRequest {
    private String pageNo;
    private String rowsPerPage;
    @EncryptField
    private String userToken;

    public GetTimlineListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/getTimlineList.do";
    }

    /**
     * Lets a caller read back the current page, for example parse "2" and ask for "3" next.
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

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
