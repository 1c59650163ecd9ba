/*
 * Builds the request that removes a member from a personal group, naming the group, the member's
 * membership id and that member's huanxinId; the constructor fixes the endpoint on
 * Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 移除群成员请求
 */
@EncryptRequest
public class DeleteUsersFromGroupRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;
    private String groupUserId;
    /**
     * huanxinId of the member being removed, sent alongside groupUserId.
     */
    private String toHuanxinId;

    public DeleteUsersFromGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/deleteUsersFromGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupUserId(String groupUserId) {
        this.groupUserId = groupUserId;
    }

    public void setToHuanxinId(String toHuanxinId) {
        this.toHuanxinId = toHuanxinId;
    }
}
