/*
 * Paged company search for searchCompany.do that can narrow by name and by four region codes, from
 * province down to street; each is an independent string with its own setter.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SearchCompanyRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String companyName;
    private int pageNum;
    private int rowsPerPage;
    /**
     * The region codes are separate and unchecked, so nothing here stops a city code that lies
     * outside the given province; any code left unset stays null.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String streetCode;

    public SearchCompanyRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/searchCompany.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Only the name can be read back, so the same search text can be reused when setting a later
     * page.
     */
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }
}
