/*
 * Request that removes a friend, posted to the endpoint fixed in the constructor. The user token
 * is the only field tagged for encryption; the friend is identified by user id, while the IM id
 * field and its setter remain but are marked deprecated. Getters exist for all three fields.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 删除好友请求
 * 
 *
 */
@EncryptRequest
public class DeleteUserFriendRequest extends IHttpRequest{
    
    /**
     *  用户token
     */
    @EncryptField
    private String userToken;

    /**
     *  好友用户id
     */
    private String friendUserId;

    /**
     * 好友环信id
     */
    @Deprecated
    private String friendHuanxinId;
    
    
    private static final String TAG = DeleteUserFriendRequest.class.getSimpleName();
    private static final boolean DEBUG = true;
    
    public DeleteUserFriendRequest(){
        // Uses the same versioned path segment as the agree-friend request, not the one the login
        // requests use.
        url = Constant.WEB_BASE_ADDRESS + "2_00_3/deleteUserFriend.do";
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

    @Deprecated
    public void setFriendHuanxinId(String friendHuanxinId) {
        this.friendHuanxinId = friendHuanxinId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

}
