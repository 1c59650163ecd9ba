/*
 * Read view of one company group. groupName is the only field with a setter, and the rest come
 * back through getters only. The class is Serializable so a detail can be passed whole.
 */
package com.meldevo.common.bean.message;

import java.io.Serializable;
import java.util.List;

/**
 * 企业群详情
 */
public class CompanyGroupDetail implements Serializable {
    private String groupName;
    private String companyName;
    /**
     * Defaults to false when absent.
     */
    private boolean join;
    /**
     * Returned directly, so a caller's changes to the list show here; it stays null in an instance
     * where it was never filled.
     */
    private List<String> joinCompanyNameList;
    private String huanxinId;
    private String groupDesc;
    private String userId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isJoin() {
        return join;
    }

    public List<String> getJoinCompanyNameList() {
        return joinCompanyNameList;
    }

    public String getHuanxinId() {
        return huanxinId;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getUserId() {
        return userId;
    }
}
