/*
 * Builds the paged request for a personal group's member list; the constructor fixes the endpoint
 * on Constant.WEB_BASE_ADDRESS, and setters supply token, group id and paging.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 群成员列表请求
 */
@EncryptRequest
public class FindGroupUsersListRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;
    /**
     * Ints default to 0 until set; pageNum is readable through getPageNum, while pageSize is
     * write-only here.
     */
    private int pageNum;
    private int pageSize;

    public FindGroupUsersListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/findGroupUsersList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
