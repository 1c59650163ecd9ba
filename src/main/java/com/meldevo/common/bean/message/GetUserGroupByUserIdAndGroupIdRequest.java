/*
 * Asks for the current user's own membership data in one group; only groupId is set explicitly,
 * with the user identified through the token, and the constructor fixes the endpoint on
 * Constant.WEB_BASE_ADDRESS.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 当前用户在群中的信息请求
 */
@EncryptRequest
public class GetUserGroupByUserIdAndGroupIdRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;

    public GetUserGroupByUserIdAndGroupIdRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/getUserGroupByUserIdAndGroupId.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
