/*
 * Extends CompanyGroupInfo with a group id, a HuanXin group id and a picture path, each exposed
 * through a getter only.
 */
package com.meldevo.usercenter.entity;

import com.meldevo.common.bean.message.CompanyGroupInfo;

/**
 * 我加入的群；群名与选中状态沿用 CompanyGroupInfo
 */
public class MyGroupInfo extends CompanyGroupInfo {
    private String groupId;
    private String huanXinGroupId;
    private String picPath;

    public String getGroupId() {
        return groupId;
    }

    public String getHuanXinGroupId() {
        return huanXinGroupId;
    }

    public String getPicPath() {
        return picPath;
    }
}
