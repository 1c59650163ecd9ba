/*
 * Response body that holds an ArrayList of MemberItem entries under userList. The list stays null
 * until setUserList is called.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.MemberItem;

import java.util.ArrayList;

public class GetTuanMemberListByOrgIdResponse extends RequestReponse {
    private ArrayList<MemberItem> userList;

    public ArrayList<MemberItem> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<MemberItem> userList) {
        this.userList = userList;
    }
}
