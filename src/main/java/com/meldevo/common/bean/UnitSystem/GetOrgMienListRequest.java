/*
 * Request type for a paged list of OrgMien entries for one organization. The constructor fixes the
 * endpoint url, and callers set the token, the organization id and the paging values.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetOrgMienListRequest extends IHttpRequest {
    /**
     * userToken is the only field tagged EncryptField.
     */
    @EncryptField
    private String userToken;
    private String tuanOrgId;   //团组织编号
    /**
     * The page number and the page size are both kept as Strings, so callers convert any numbers
     * to text before setting them.
     */
    private String pageNo;  //页码数
    private String rowsPerPage;  //每页显示条数

    public GetOrgMienListRequest(){
        // The endpoint is set once here and never changed.
        url = Constant.WEB_BASE_ADDRESS + "/2_00_8/getOrgMienList.do";
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getTuanOrgId() {
        return tuanOrgId;
    }

    public void setTuanOrgId(String tuanOrgId) {
        this.tuanOrgId = tuanOrgId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }
}
