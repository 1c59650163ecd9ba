/*
 * Response listing company group members as CompanyMemberInfo entries in an ArrayList, returned by
 * reference, so callers that change it change the response's own list.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

public class GetCompanyGroupUserListResponse extends RequestReponse{
    
    private ArrayList<CompanyMemberInfo> userList;
       
    
    private static final boolean DEBUG = true;
    private static final String TAG = GetCompanyGroupUserListResponse.class.getSimpleName();

    public ArrayList<CompanyMemberInfo> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<CompanyMemberInfo> userList) {
        this.userList = userList;
    }

}
