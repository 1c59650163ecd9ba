/*
 * Builds the paged request for a company's notice list: the constructor appends a relative path to
 * Constant.WEB_BASE_ADDRESS, and setters fill token, company id and paging.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 单位通知列表请求
 */
@EncryptRequest
public class CompanyNotifyRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String companyId;
    /**
     * Both paging ints stay 0 until set; only pageNum has a getter, so a caller can read back the
     * page it last asked for.
     */
    private int pageNum;
    private int pageSize;

    public CompanyNotifyRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_6/getCompanyNoticeList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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
