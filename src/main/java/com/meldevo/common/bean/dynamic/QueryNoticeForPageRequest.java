/*
 * Requests a page of notices from the queryNoticeForPage endpoint with no target id, only pageNo,
 * rowsPerPage and the user token.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class QueryNoticeForPageRequest extends IHttpRequest {

    private String pageNo;
    private String rowsPerPage;
    @EncryptField
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken (String userToken) {
        this.userToken = userToken;
    }
    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    /**
     * Although declared last, the constructor runs before any setter, fixing url to the base
     * address plus the notice path with no separator added.
     */
    public QueryNoticeForPageRequest()
    {
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/queryNoticeForPage.do";
    }
}
