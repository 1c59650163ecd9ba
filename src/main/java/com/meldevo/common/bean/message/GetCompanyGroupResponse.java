/*
 * Response wrapping one CompanyGroupDetail, the same shape as GetCompanyGroupDetailResponse; the
 * field starts null and stays so unless assigned.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

public class GetCompanyGroupResponse extends RequestReponse{
    
    private CompanyGroupDetail companyGroup = null;
    
    
    private static final boolean DEBUG = true;
    private static final String TAG = GetCompanyGroupResponse.class.getSimpleName();

    public CompanyGroupDetail getCompanyGroup() {
        return companyGroup;
    }

    public void setCompanyGroup(CompanyGroupDetail companyGroup) {
        this.companyGroup = companyGroup;
    }

}
