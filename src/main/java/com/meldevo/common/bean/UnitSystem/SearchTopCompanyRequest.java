/*
 * Paged search request for searchTopCompany.do by company id or name, whose results are
 * CompanySystem entries; pageNum is the only field with a getter, so a caller can read back the
 * page it asked for before requesting the next.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SearchTopCompanyRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String companyId;
    private String companyName;
    /**
     * Primitive ints, so an unset page number or size stays 0 rather than null.
     */
    private int pageNum;
    private int pageSize;

    public SearchTopCompanyRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/searchTopCompany.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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
