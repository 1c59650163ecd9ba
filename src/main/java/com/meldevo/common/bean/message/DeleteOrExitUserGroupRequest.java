/*
 * Carries token, group id and the caller's own membership id for leaving or dissolving a personal
 * group; url is assigned only in the constructor, so any other endpoint must be set after
 * construction.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 退出群（默认）或解散群（4_10_3/deleteUserGroup.do，由调用方 setUrl）请求
 */
@EncryptRequest
public class DeleteOrExitUserGroupRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;
    /**
     * Membership record id, distinct from groupId.
     */
    private String userGroupId;

    public DeleteOrExitUserGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/exitUserGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }
}
