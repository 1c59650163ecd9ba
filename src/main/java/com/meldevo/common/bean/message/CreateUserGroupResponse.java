/*
 * Response for creating a user group, wrapping the created group's details as a single GroupInfo
 * with a getter and setter.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;

public class CreateUserGroupResponse extends RequestReponse{
  
    private GroupInfo userGroupVo;

    /**
     * 获取群组信息
     * @return
     */
    public GroupInfo getUserGroupVo() {
        return userGroupVo;
    }

    /**
     * 设置群组信息
     */
    public void setUserGroupVo(GroupInfo userGroupVo) {
        this.userGroupVo = userGroupVo;
    }

    
}
