/*
 * Paged request for queryMyCreateOutlineActive.do; the constructor fixes the address and callers
 * set the user token, page number and page size.
 */
package com.meldevo.common.bean.active;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class QueryMyCreateOutlineActiveRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    /**
     * Both paging values are ints with no checks in their setters, so zero or negative values are
     * stored as given.
     */
    private int pageNum;
    private int pageSize;

    public QueryMyCreateOutlineActiveRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/queryMyCreateOutlineActive.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
