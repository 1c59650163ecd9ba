/*
 * Pages through timeline posts via the getTimlineListByUserId endpoint, carrying both a
 * timelineUserId and a companyId. Paging is driven by pageNo and rowsPerPage, both strings, and
 * every field has a getter and a setter.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetTimlineListByUserOrCompanyRequest extends IHttpRequest {
    /**
     * timelineUserId and companyId are independent fields; nothing here requires one or forbids
     * both, so the caller decides which to fill.
     */
    private String timelineUserId;
    /**
     * pageNo and rowsPerPage are strings, so the caller supplies them already formatted.
     */
    private String pageNo;
    private String rowsPerPage;
    @EncryptField
    private String userToken;

    private String companyId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public GetTimlineListByUserOrCompanyRequest()
    {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/getTimlineListByUserId.do";
    }

    public String getTimelineUserId() {
        return timelineUserId;
    }

    public void setTimelineUserId(String timelineUserId) {
        this.timelineUserId = timelineUserId;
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

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
