/*
 * Response type for fetching a company's organization. On top of the base RequestReponse fields,
 * it carries two CompanyItem objects, one for the top youth company and one for the top admin
 * company. Either one is null when it is absent from the response.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.usercenter.item.CompanyContent;

@EncryptRequest
public class GetCompanyOrganizationReponse extends RequestReponse {

    /**
     * These two fields are package-private, not private, so classes in this package can read them
     * without the getters.
     */
    CompanyContent.CompanyItem topYouthCompanyMap;
    CompanyContent.CompanyItem topAdminCompanyMap;

    public CompanyContent.CompanyItem getTopYouthCompanyMap() {
        return topYouthCompanyMap;
    }

    public void setTopYouthCompanyMap(CompanyContent.CompanyItem topYouthCompanyMap) {
        this.topYouthCompanyMap = topYouthCompanyMap;
    }

    public CompanyContent.CompanyItem getTopAdminCompanyMap() {
        return topAdminCompanyMap;
    }

    public void setTopAdminCompanyMap(CompanyContent.CompanyItem topAdminCompanyMap) {
        this.topAdminCompanyMap = topAdminCompanyMap;
    }
}
