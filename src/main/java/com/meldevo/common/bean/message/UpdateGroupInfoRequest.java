/*
 * Holds the fields for two group edits, a group rename and a member's in-group nickname, in one
 * request class; the constructor sets only the rename endpoint on Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 修改群名称（默认）或群昵称（4_10_3/updateGroupUserInfo.do，由调用方 setUrl）请求
 */
@EncryptRequest
public class UpdateGroupInfoRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;
    private String groupName;
    /**
     * Membership id, distinct from groupId; any field a caller does not set stays null.
     */
    private String userGroupId;
    private String groupNickName;

    public UpdateGroupInfoRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/updateGroupInfo.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }
}
