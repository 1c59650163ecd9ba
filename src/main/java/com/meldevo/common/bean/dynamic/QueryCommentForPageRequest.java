/*
 * Requests a page of comments for one timeline post from queryCommentForPage, keyed by timelineId
 * and paged by pageNo and rowsPerPage. All four fields are strings with paired getters and
 * setters, and userToken alone is marked EncryptField.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class QueryCommentForPageRequest extends IHttpRequest {
    private String timelineId;
    /**
     * Both paging values are text; they stay null unless set, and no default page or size is
     * applied here.
     */
    private String pageNo;
    private String rowsPerPage;
    @EncryptField
    private String userToken;

    public QueryCommentForPageRequest()
    {
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/queryCommentForPage.do";
    }

    public String getUserToken() {
        return userToken;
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
}
