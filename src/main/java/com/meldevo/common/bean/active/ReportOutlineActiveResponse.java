package com.meldevo.common.bean.active;

import com.meldevo.common.bean.RequestReponse;

/**
 * 响应` 无说明

 * reportStatus 字段描述 用户上报参加线下活动 格式 boolean 是否是array false
 *
 */
public class ReportOutlineActiveResponse extends RequestReponse{

    /**
     * A boolean here, unlike the String reportStatus in GetOutlineActiveInfoResponse.
     */
    private boolean reportStatus;
    private int groupJoin;

    /**
     * The getter has no is or get prefix.
     */
    public boolean reportStatus() {
        return reportStatus;
    }
    public int getGroupJoin() {
        return groupJoin;
    }
}
