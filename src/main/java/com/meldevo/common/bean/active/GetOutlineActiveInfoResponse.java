/*
 * Carries the result of fetching one outline active: the active itself, the invited companies, the
 * related user group, a join flag and two status strings. Only getters are exposed, except a
 * setter on inviteCompanyMgStatus, so that status is the one field a caller can overwrite after
 * reading.
 */
package com.meldevo.common.bean.active;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.message.GroupInfo;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

/**
 * 参数名称

 * reportStatus 字段描述
 *【reportStatus】是否双向好友关系用户上报参加线下活动 格式 String 空代表未上报 0未审核，1已同意，2为已拒绝
 * inviteCompanyMgStatus 字段描述
 * 【inviteCompanyMgStatus】邀请入驻状态字段，空代表未审核,0未审核，1已同意，2为已拒绝
 */
public class GetOutlineActiveInfoResponse extends RequestReponse{

    /**
     * Kept as a String, so a null or empty value stays distinct from "0". Compare against string
     * values rather than integers.
     */
    private String reportStatus;
    private String inviteCompanyMgStatus;
    private ActiveItem outlineActiveInfo;
    private ArrayList<CompanyContent.CompanyItem> companyList;
    private GroupInfo userGroupVo;
    private int groupJoin;

    public ArrayList<CompanyContent.CompanyItem> getCompanyList() {
        return companyList;
    }

    public ActiveItem getOutlineActiveInfo() {
        return outlineActiveInfo;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public String getInviteCompanyMgStatus() {
        return inviteCompanyMgStatus;
    }

    public void setInviteCompanyMgStatus(String inviteCompanyMgStatus) {
        this.inviteCompanyMgStatus = inviteCompanyMgStatus;
    }

    public GroupInfo getUserGroupVo() {
        return userGroupVo;
    }

    public int getGroupJoin() {
        return groupJoin;
    }
}
