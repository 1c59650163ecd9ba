/*
 * Builds the paged request for the enterprise groups the current user has joined; the user is
 * identified only through the token, and the constructor fixes the endpoint on
 * Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 我加入的企业群列表请求
 */
@EncryptRequest
public class GetCompanyGroupListByUserId extends IHttpRequest {
    @EncryptField
    private String userToken;
    /**
     * Paging ints default to 0 until set; only pageNum can be read back.
     */
    private int pageNum;
    private int pageSize;

    public GetCompanyGroupListByUserId() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_6/getCompanyGroupListByUserId.do";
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
}
