/*
 * Request type for creating a company department. It carries the token, the company id, and the
 * top department id, name and organization type of the new department. The response comes back as
 * SaveCompanyDepartmentReponse.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveCompanyDepartmentRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    /**
     * topDepartmentId, departmentName and organizationType share their names with fields of
     * AdminDepartmentMap, the type this save returns.
     */
    private String companyId;
    private String topDepartmentId;
    private String departmentName;
    private String organizationType;

    public SaveCompanyDepartmentRequest(){
        // The url is built once here, by plain concatenation of the base address and the path.
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/saveCompanyDepartment.do";
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTopDepartmentId() {
        return topDepartmentId;
    }

    public void setTopDepartmentId(String topDepartmentId) {
        this.topDepartmentId = topDepartmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }
}
