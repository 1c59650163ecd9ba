/*
 * Reply shared by group creation and the joined-company list; each field stays null until filled,
 * and getCompanyList hands out the stored list itself.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import java.util.List;

/**
 * 创建企业群 / 企业群已加入单位列表响应
 */
public class CreateCompanyGroupResponse extends RequestReponse {
    private String groupId;
    private List<CompanyItem> companyList;

    public String getGroupId() {
        return groupId;
    }

    public List<CompanyItem> getCompanyList() {
        return companyList;
    }
}
