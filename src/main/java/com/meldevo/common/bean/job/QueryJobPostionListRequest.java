/*
 * Searches positions through queryJobPostionList.do under Constant.WEB_BASE_ADDRESS. Setters fill
 * a keyword, paging, salary, exp, and province and city codes, all as strings. keyWord and pageNo
 * are the only fields with getters, so an existing request can report what it searched for and
 * which page it asked for.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class QueryJobPostionListRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String keyWord;
    /**
     * Paging is text, so moving on means parsing pageNo and setting it again: "3" parses to 3, and
     * String.valueOf(3 + 1) gives "4".
     */
    private String pageNo;
    private String rowsPerPage;
    private String salary;
    private String exp;
    private String provinceCode;
    private String cityCode;

    public QueryJobPostionListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_5/queryJobPostionList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
