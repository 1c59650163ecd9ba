/*
 * Response wrapping one CompanyGroupDetail under the companyGroup field, with a getter and setter.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

public class GetCompanyGroupDetailResponse extends RequestReponse{
    private  CompanyGroupDetail companyGroup;

    public CompanyGroupDetail getCompanyGroup() {
        return companyGroup;
    }

    public void setCompanyGroup(CompanyGroupDetail companyGroup) {
        this.companyGroup = companyGroup;
    }
}
