/*
 * Database-mapped record of a friend request, linking the sender's and receiver's IM ids with the
 * receiver's user id, nickname, reason, a local avatar file path and an invite message id. Every
 * field is annotated as a database column and has a plain getter and setter; the class itself is
 * marked deprecated.
 */
package com.meldevo.common.bean.message;

import com.renneza.db.DatabaseField;
import com.renneza.db.DatabaseTable;

@DatabaseTable
@Deprecated
public class AddFriend {

    @DatabaseField
    private String fromHuanxinId;

    @DatabaseField
    private String toHuanxinId;

    @DatabaseField
    private String toUserId;

    @DatabaseField
    private String toNickName;

    @DatabaseField
    private String toReason;

    // 存在本地的路径
    @DatabaseField
    private String toHeadFilePath = null;
    
    /**
     * Stored as a primitive int, so a record that never had it set keeps 0 here.
     */
    @DatabaseField
    private int inviteMsgId;
    
    public String getFromHuanxinId() {
        return fromHuanxinId;
    }

    public void setFromHuanxinId(String fromHuanxinId) {
        this.fromHuanxinId = fromHuanxinId;
    }

    public String getToHuanxinId() {
        return toHuanxinId;
    }

    public void setToHuanxinId(String toHuanxinId) {
        this.toHuanxinId = toHuanxinId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getToReason() {
        return toReason;
    }

    public void setToReason(String toReason) {
        this.toReason = toReason;
    }

    public String getToHeadFilePath() {
        return toHeadFilePath;
    }

    public void setToHeadFilePath(String toHeadFilePath) {
        this.toHeadFilePath = toHeadFilePath;
    }

    public int getInviteMsgId() {
        return inviteMsgId;
    }

    public void setInviteMsgId(int inviteMsgId) {
        this.inviteMsgId = inviteMsgId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

}
