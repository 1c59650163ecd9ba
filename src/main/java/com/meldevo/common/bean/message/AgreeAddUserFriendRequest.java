/*
 * Request accepting a friend invitation, posted to the endpoint set in the constructor. It carries
 * the user token, the only field tagged for encryption, the friend's user id and a remark. The
 * friend's IM id field and its setter are marked deprecated; all four fields have getters.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 同意添加好友请求request
 * 
 */
@EncryptRequest
public class AgreeAddUserFriendRequest extends IHttpRequest {

    @EncryptField
    private String userToken;

    /**
     *  好友用户id
     */
    private String friendUserId;

    /**
     *  备注
     */
    private String remark;

    /**
     * 好友环信id
     */
    @Deprecated
    private String friendHuanxinId;

    private final static String TAG = AgreeAddUserFriendRequest.class
            .getSimpleName();

    private final static boolean DEBUG = true;

    public AgreeAddUserFriendRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_3/agreeAddUserFriend.do";
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getFriendHuanxinId() {
        return friendHuanxinId;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public String getRemark() {
        return remark;
    }

    @Deprecated
    public void setFriendHuanxinId(String friendHuanxinId) {
        this.friendHuanxinId = friendHuanxinId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
