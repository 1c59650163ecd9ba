/*
 * Holds only the user's nickname inside a group, readable and writable.
 */
package com.meldevo.common.bean.message;

/**
 * 当前用户在群中的信息
 */
public class UserGroupMap {
    private String groupNickName;

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }
}
