/*
 * Like UserGroupMap but with a read-only membership id; only groupNickName can be changed.
 */
package com.meldevo.common.bean.message;

/**
 * 当前用户在群中的信息
 */
public class UserGroupVo {
    private String id;
    private String groupNickName;

    public String getId() {
        return id;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }
}
