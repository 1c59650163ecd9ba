/*
 * Targets addMembersToGroup.do under Constant.WEB_BASE_ADDRESS. groupId names the group, and
 * huanxinIds and friendIds each carry their ids as a single string. All four fields are
 * write-only, and userToken alone is marked @EncryptField.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 添加群成员请求
 */
@EncryptRequest
public class AddMembersToGroupRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String groupId;
    /**
     * Both id fields are single strings that the class neither splits nor checks.
     */
    private String huanxinIds;
    private String friendIds;

    public AddMembersToGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/addMembersToGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHuanxinIds(String huanxinIds) {
        this.huanxinIds = huanxinIds;
    }

    public void setFriendIds(String friendIds) {
        this.friendIds = friendIds;
    }
}
