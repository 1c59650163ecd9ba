/*
 * Builds the paged request for the current user's personal groups, optionally narrowed by
 * identityType; the constructor fixes the endpoint on Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 我的群组列表请求
 */
@EncryptRequest
public class FindMyGroupListRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private int pageNum;
    private int pageSize;
    /**
     * Same name and type as GroupInfo.identityType; left unset it stays 0, like the paging ints.
     */
    private int identityType;

    public FindMyGroupListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/findMyGroupList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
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

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }
}
