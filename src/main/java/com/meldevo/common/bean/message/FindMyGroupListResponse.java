/*
 * Extends the company group list response, so it carries both the inherited groupList and its own
 * myGroupList of MyGroupInfo entries.
 */
package com.meldevo.common.bean.message;

import com.meldevo.usercenter.entity.MyGroupInfo;

import java.util.ArrayList;

public class FindMyGroupListResponse extends GetCompanyGroupListResponse{
    private ArrayList<MyGroupInfo> myGroupList;

    public ArrayList<MyGroupInfo> getMyGroupList() {
        return myGroupList;
    }

    public void setMyGroupList(ArrayList<MyGroupInfo> myGroupList) {
        this.myGroupList = myGroupList;
    }
}
