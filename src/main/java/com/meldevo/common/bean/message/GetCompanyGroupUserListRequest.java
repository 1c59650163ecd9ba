/*
 * Builds the paged request for an enterprise group's members; the constructor fixes the endpoint
 * on Constant.WEB_BASE_ADDRESS, and setters supply token, group id and paging.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 企业群成员列表请求
 */
@EncryptRequest
public class GetCompanyGroupUserListRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;
    /**
     * Paging is held as strings, unlike the ints in FindGroupUsersListRequest: the caller passes
     * text such as "1", and unset values stay null rather than 0.
     */
    private String pageNum;
    private String pageSize;

    public GetCompanyGroupUserListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_6/getCompanyGroupUserList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
