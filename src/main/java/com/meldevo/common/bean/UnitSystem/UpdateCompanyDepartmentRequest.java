/*
 * Request body for updateCompanyDepartment.do carrying a company id, a department id, a department
 * name and a top department id; the token is the only field carrying the encryption mark and the
 * constructor fixes the address.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class UpdateCompanyDepartmentRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String companyId;
    private String departmentId;
    private String departmentName;
    /**
     * Set independently of departmentId; no check here relates the two ids or stops them being
     * equal.
     */
    private String topDepartmentId;

    public UpdateCompanyDepartmentRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/updateCompanyDepartment.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setTopDepartmentId(String topDepartmentId) {
        this.topDepartmentId = topDepartmentId;
    }
}
