/*
 * Read-only address-book company entry with logo, id, name and add type, plus the linked group as
 * a nested GroupInfo that stays null when not filled.
 */
package com.meldevo.common.bean.message;

import java.io.Serializable;

/**
 * 通讯录中的单位；addType "13" 为团委
 */
public class RegularCompany implements Serializable {
    private String addType;
    private String logoUrl;
    private String companyId;
    private String companyName;
    private GroupInfo userGroupVo;

    public String getAddType() {
        return addType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public GroupInfo getUserGroupVo() {
        return userGroupVo;
    }
}
