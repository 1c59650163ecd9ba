package com.meldevo.common.bean.active;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.message.GroupUserInfo;

import java.util.ArrayList;

/**
 * 响应` 无说明

 * outlineActiveUserList 字段描述 线下群用户列表 格式 array 是否是array true
 * reportedUserNum 字段描述 报名用户数
 */
public class QueryOutlineActiveUserListResponse extends RequestReponse{

    /**
     * Never assigned here, so the list may be null.
     */
    private ArrayList<GroupUserInfo> outlineActiveUserList;
    /**
     * A count kept separately from the paged list, so it can differ from the list size.
     */
    private int reportedUserNum;

    public ArrayList<GroupUserInfo> getOutlineActiveUserList() {
        return outlineActiveUserList;
    }

    public int getReportedUserNum() {
        return reportedUserNum;
    }
}
