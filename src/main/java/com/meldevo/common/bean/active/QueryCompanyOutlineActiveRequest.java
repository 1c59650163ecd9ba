/*
 * Builds a paged query for one company's outline actives. The endpoint URL is fixed in the
 * constructor, and the token, company id and paging values are taken through setters.
 */
package com.meldevo.common.bean.active;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 参数名称

 * userToken 字段描述 操作token 是否需要加密 true 类型 String 备注

 * companyId 字段描述 公司id 是否需要加密 false 类型 String 备注
 */
@EncryptRequest
public class QueryCompanyOutlineActiveRequest extends IHttpRequest{

    @EncryptField
    private String userToken;
    /**
     * Both paging fields are ints with no initialiser, so a caller that skips their setters leaves
     * pageNum and pageSize at zero.
     */
    private int pageNum;
    private int pageSize;
    private String companyId;

    public QueryCompanyOutlineActiveRequest(){
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/queryCompanyOutlineActive.do";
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

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
