/*
 * Response body that holds a list of UserInfoItem entries. getUserList hands back the stored list
 * itself, so changes made through it show up in this response.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.login.UserInfoItem;

import java.util.ArrayList;

public class QueryUserStatisticsListResponse extends RequestReponse {
    private ArrayList<UserInfoItem> userList;

    public ArrayList<UserInfoItem> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<UserInfoItem> userList) {
        this.userList = userList;
    }
}
