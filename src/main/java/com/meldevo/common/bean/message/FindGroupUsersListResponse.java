/*
 * Response listing a group's members as GroupUserInfo entries; the getter returns the stored
 * ArrayList itself, not a copy.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

public class FindGroupUsersListResponse extends RequestReponse{

    private ArrayList<GroupUserInfo> groupUsersList;

    /**
     * 获取群组用户列表
     * @return
     */
    public ArrayList<GroupUserInfo> getGroupUsersList() {
        return groupUsersList;
    }

    /**
     * 设置群组用户列表
     */
    public void setGroupUsersList(ArrayList<GroupUserInfo> groupUsersList) {
        this.groupUsersList = groupUsersList;
    }
}
