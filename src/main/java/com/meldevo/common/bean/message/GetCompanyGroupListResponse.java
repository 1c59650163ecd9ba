/*
 * Response holding a list of CompanyGroupInfo entries; FindMyGroupListResponse extends it, so
 * changes here also change that response's shape.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

import java.util.List;

/**
 * 查询企业群列表响应response
 *
 */
public class GetCompanyGroupListResponse extends RequestReponse{
    
    /**
     *  群列表
     */
    private List<CompanyGroupInfo> groupList;
    
    private static final boolean DEBUG = true;
    private static final String TAG = GetCompanyGroupListResponse.class.getSimpleName();
    

    public List<CompanyGroupInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<CompanyGroupInfo> groupList) {
        this.groupList = groupList;
    }

   
}
