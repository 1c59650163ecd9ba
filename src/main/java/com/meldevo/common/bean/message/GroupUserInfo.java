/*
 * Describes one group member by huanxinId, user id, nicknames, portrait and membership ids; type
 * is the only mutable field, which lets a list mix real members with button placeholders.
 */
package com.meldevo.common.bean.message;

import java.io.Serializable;

/**
 * 群成员；type "+" / "-" 为成员列表里的添加、删除按钮
 */
public class GroupUserInfo implements Serializable {
    private String type;
    private String huanxinId;
    private String userId;
    private String nickname;
    /**
     * The member's nickname within this group, separate from the account nickname above.
     */
    private String groupNickName;
    private String portraitUrl;
    private String memberNo;
    private String userGroupJoinId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHuanxinId() {
        return huanxinId;
    }

    /**
     * Second spelling of getHuanxinId; both return the same field, so either may be used.
     */
    public String getHuanXinId() {
        return huanxinId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getUserGroupJoinId() {
        return userGroupJoinId;
    }
}
