/*
 * Requests the list behind getReceiveResumeInfoList.do for the position in positionId. The paging
 * values pageNo and rowsPerPage, and exp and salary, go along with it. All fields are strings, and
 * the url is fixed under Constant.WEB_BASE_ADDRESS at construction.
 */
package com.meldevo.common.bean.job;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetReceiveResumeInfoListRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String positionId;
    private String pageNo;
    private String rowsPerPage;
    private String exp;
    private String salary;

    public GetReceiveResumeInfoListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_5/getReceiveResumeInfoList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * pageNo is the only field that can be read back, so a caller can see which page an existing
     * request asks for.
     */
    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }
}
