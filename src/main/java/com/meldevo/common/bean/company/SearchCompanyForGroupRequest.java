/*
 * Paged company search by name for searchCompanyForGroup.do; like SearchCompanyRequest it sizes
 * pages with rowsPerPage rather than pageSize, so the setter name differs from the other paged
 * requests.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SearchCompanyForGroupRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String companyName;
    /**
     * A string flag stored unchecked; its accepted values are not fixed here.
     */
    private String isOwn;
    private int pageNum;
    private int rowsPerPage;

    public SearchCompanyForGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_4/searchCompanyForGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * The name has a getter, so a caller can read back the search text it set.
     */
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIsOwn(String isOwn) {
        this.isOwn = isOwn;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }
}
