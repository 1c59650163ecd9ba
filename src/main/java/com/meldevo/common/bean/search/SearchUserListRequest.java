/*
 * Builds the paged user search by keyword and search type; the constructor fixes the endpoint on
 * Constant.WEB_BASE_ADDRESS, and setters supply token, keyword, type and paging.
 */
package com.meldevo.common.bean.search;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SearchUserListRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String keyword;
    private String searchType;
    private String pageNum;
    /**
     * Page size is held under this name rather than pageSize; like pageNum it is a string and
     * stays null until set.
     */
    private String rowsPerPage;

    public SearchUserListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_3/searchUserList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }
}
