/*
 * Request bean that sets a remark on a friend, sending the friend's user id and the remark text
 * along with the token. Its endpoint sits under a different path prefix from the statistics
 * requests in the same package.
 */
package com.meldevo.common.bean.user.statistics;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 设置好友备注请求
 */
@EncryptRequest
public class SaveUserRemarkRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String friendUserId;
    private String remark;

    public SaveUserRemarkRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_3/saveUserRemark.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
