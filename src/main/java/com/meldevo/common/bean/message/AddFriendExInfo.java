/*
 * Plain in-memory holder for extra details of a friend request: user id, nickname, local avatar
 * path, reason and the target IM id. Unlike AddFriend it carries no database annotations, and
 * every field starts as null.
 */
package com.meldevo.common.bean.message;

public class AddFriendExInfo {

    private String userId = null;

    private String nickName = null;

    // 存在本地的路径
    private String headFilePath = null;

    private String reason = null;

    /**
     * The accessor spelling here is getToHuanXinId, not AddFriend's getToHuanxinId; code copying
     * between the two must use each class's own names.
     */
    private String toHuanXinId = null;

    private static final boolean DEBUG = true;

    private static final String TAG = AddFriendExInfo.class.getSimpleName();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadFilePath() {
        return headFilePath;
    }

    public void setHeadFilePath(String headFilePath) {
        this.headFilePath = headFilePath;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getToHuanXinId() {
        return toHuanXinId;
    }

    public void setToHuanXinId(String toHuanXinId) {
        this.toHuanXinId = toHuanXinId;
    }

}
