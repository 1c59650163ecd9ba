/*
 * Deletes invitation rows by sender through the shared DBManager; the context passed in is not
 * used.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.db.DBManager;

/**
 * Invitation rows (TTJInviteMessage) of the user database.
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    /** 删除该用户发来的好友邀请 */
    public void deleteMessage(String from) {
        DBManager.getInstance().delete(TTJInviteMessage.class.getSimpleName(), "fromHuanXinId = ?", new String[]{from});
    }
}
