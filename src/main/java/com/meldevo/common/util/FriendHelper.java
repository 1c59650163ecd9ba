/*
 * Sends a friend request on a background thread. It builds an extra-info object from the logged-in
 * user's profile, sends it as JSON with the contact request, then replaces any earlier outgoing
 * invite record for the same pair in the local database. The listener passed to addFriend is kept
 * in a field and read by the worker thread when it reports, so callbacks run on that worker
 * thread. A later addFriend call replaces the listener that an earlier, still-running request will
 * use. The Handler maps its two message codes to the same listener methods.
 */
package com.meldevo.common.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.easemob.chat.EMContactManager;
import com.easemob.easeui.R;
import com.google.gson.Gson;
import com.meldevo.TTJApplication;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.AddFriendExInfo;
import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.db.DBManager;
import com.meldevo.login.UserInfoItem;

public class FriendHelper {

    private static final String TAG = FriendHelper.class.getSimpleName();
    private static final boolean DEBUG = true;
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
     * helper; msg.obj must be a UserInfoItem.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserInfoItem userInfoItem;
            switch (msg.what) {
                case HANDLE_ADD_FRIEND_REQUEST_SUCCESS:
                    userInfoItem = (UserInfoItem) msg.obj;
                    mAddFriendListener.onAddRequestSuccess(userInfoItem);
                    break;

                case HANDLE_ADD_FRIEND_REQUEST_EXCEPTION:
                    userInfoItem = (UserInfoItem) msg.obj;
                    mAddFriendListener.onAddRequestException(userInfoItem);
                    break;
                default:
                    break;
            }
        }
    };
    private static final int HANDLE_ADD_FRIEND_REQUEST_SUCCESS = 1;
    private static final int HANDLE_ADD_FRIEND_REQUEST_EXCEPTION = 2;
    private AddFriendListener mAddFriendListener;

    private FriendHelper() {

    }

    public static FriendHelper newInstance() {
        return new FriendHelper();
    }

    /**
     * Passing no listener also clears any listener left by an earlier call, so this request
     * reports nothing.
     */
    public void addFriend(final UserInfoItem userInfoItem) {
        addFriend(userInfoItem, null);
    }

    public void addFriend(final UserInfoItem userInfoItem,
                          AddFriendListener addFriendListener) {
        this.mAddFriendListener = addFriendListener;
        new Thread(new Runnable() {
            public void run() {
                // The target's HuanxinId is both the target of the contact request and the
                // toHuanxinId of the stored invite record.
                String toAddUsername = userInfoItem.getHuanxinId();
                boolean requestSent = false;
                try {
                    UserInfoItem myInfo = BaseInfo.getInstance()
                            .getmUserInfo();
                    AddFriendExInfo exInfo = new AddFriendExInfo();
                    exInfo.setUserId(myInfo.getUserId());
                    exInfo.setNickName(myInfo.getNickname());
                    exInfo.setHeadFilePath(myInfo.getAuthPortraitUrl());
                    exInfo.setReason(TTJApplication
                            .getInstance().getResources()
                            .getString(R.string.Add_a_friend));
                    exInfo.setToHuanXinId(userInfoItem.getHuanxinId());
                    // The same JSON is sent with the request and stored locally as the invite
                    // reason.
                    String exInfoJson = new Gson().toJson(exInfo);
                    EMContactManager.getInstance().addContact(toAddUsername,
                            exInfoJson);
                    requestSent = true;
                    // Success is reported as soon as addContact returns, before the local record
                    // is written. A later database exception is then only printed.
                    if (mAddFriendListener != null) {
                        mAddFriendListener.onAddRequestSuccess(userInfoItem);
                    }
                    // Deleting records with fromHuanXinId equal to the current user and
                    // toHuanxinId equal to the target before inserting keeps this method to one
                    // outgoing invite per pair. The new record has status ADD_FRIEND and the
                    // current time in milliseconds.
                    DBManager
                            .getInstance()
                            .delete(TTJInviteMessage.class.getSimpleName(),
                                    "fromHuanXinId = ? and toHuanxinId = ?",
                                    new String[]{myInfo.getHuanxinId(),
                                            userInfoItem.getHuanxinId()});
                    TTJInviteMessage ttjInviteMsg = new TTJInviteMessage();
                    ttjInviteMsg.setFromHuanXinId(myInfo.getHuanxinId());
                    ttjInviteMsg.setTime(System.currentTimeMillis());
                    ttjInviteMsg.setReason(exInfoJson);
                    Log.d(TAG, "请求" + toAddUsername + "为好友,reason: " + exInfoJson);
                    ttjInviteMsg
                            .setStatus(TTJInviteMessage.InviteMesageStatus.ADD_FRIEND);
                    ttjInviteMsg.setToHuanxinId(userInfoItem.getHuanxinId());
                    ttjInviteMsg.setToNickName(userInfoItem.getNickname());
                    ttjInviteMsg.setToHeadFilePath(userInfoItem.getPortraitUrl());
                    ttjInviteMsg.setToUserId(userInfoItem.getUserId());
                    DBManager.getInstance().insert(ttjInviteMsg);
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Failure is reported only for exceptions raised before the request was sent,
                    // for example while reading the profile, the string resource, the Gson
                    // conversion or addContact itself.
                    if (mAddFriendListener != null && !requestSent) {
                        mAddFriendListener.onAddRequestException(userInfoItem);
                    }
                }
            }
        }).start();
    }

    public interface AddFriendListener {
        public void onAddRequestSuccess(UserInfoItem userInfoItem);

        public void onAddRequestException(UserInfoItem userInfoItem);
    }

}
