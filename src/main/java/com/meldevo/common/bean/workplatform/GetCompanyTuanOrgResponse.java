/*
 * Response body that carries a single OrgItem for a company organisation. That OrgItem is null
 * until setCompanyTuanOrg assigns one.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.OrgItem;

public class GetCompanyTuanOrgResponse extends RequestReponse {
    private OrgItem companyTuanOrg;

    public OrgItem getCompanyTuanOrg() {
        return companyTuanOrg;
    }

    public void setCompanyTuanOrg(OrgItem companyTuanOrg) {
        this.companyTuanOrg = companyTuanOrg;
    }
}
