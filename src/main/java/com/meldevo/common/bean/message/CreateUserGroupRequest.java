/*
 * Builds the request that registers a personal group with the server, carrying the token, the name
 * and the huanxinGroupId; the constructor fixes the endpoint on Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 创建个人群请求：群名称、环信群id与所邀好友（逗号分隔）
 */
@EncryptRequest
public class CreateUserGroupRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupName;
    private String huanxinGroupId;
    /**
     * All invitees go in this one string, e.g. "a,b" for two friends, joined by the caller.
     */
    private String friendIds;

    public CreateUserGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/createUserGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHuanxinGroupId(String huanxinGroupId) {
        this.huanxinGroupId = huanxinGroupId;
    }

    public void setFriendIds(String friendIds) {
        this.friendIds = friendIds;
    }
}
