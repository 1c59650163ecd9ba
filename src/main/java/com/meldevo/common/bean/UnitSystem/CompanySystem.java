package com.meldevo.common.bean.UnitSystem;

import com.meldevo.usercenter.item.MemberItem;
import java.io.Serializable;

/**
 * A top-level company found by SearchTopCompanyRequest.
 */
public class CompanySystem implements Serializable {

    private String companyId;
    private String companyName;
    /** "1" marks a company, anything else an organisation */
    private String companyType;
    private String logoUrl;
    /** the company's youth league secretary, null if there is none */
    private MemberItem secretaryMap;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public MemberItem getSecretaryMap() {
        return secretaryMap;
    }
}
