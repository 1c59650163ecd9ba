/*
 * Keeps the app-wide chat state: who is logged in, an in-memory contact map loaded lazily from
 * UserDao and brought in line with the chat server's contact names on sync, and the listeners told
 * when a sync ends. init must run first, since it sets the context, the settings model and the
 * profile manager, and makes getUserInfo the profile source for EaseUI. After login,
 * setCurrentUserName and then registerGroupAndContactListener fetch the server list, store it,
 * notify listeners and fill profiles from the user database through UserProfileManager.
 * MyContactListener keeps the map, the stored list and the invitation rows in step with contact
 * events.
 */
package com.easemob.chatuidemo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.AddFriendExInfo;
import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.db.DBManager;
import com.meldevo.login.UserInfoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's hold on the chat server: login state, the contact list (synced from the chat server,
 * profiles from the user database) and the contact events (invitations are stored as
 * TTJInviteMessage rows for the new friends screen).
 */
public class DemoHelper {

    /** Told when a sync with the server has finished. */
    public interface DataSyncListener {
        /**
         * success is true once a sync has finished; it is false when the server's contact names
         * could not be fetched or when a profile fill threw.
         */
        void onSyncComplete(boolean success);
    }

    /**
     * Created on the first getInstance call and never cleared, so one helper outlives logouts;
     * reset and setCurrentUserName clear its per-user state instead.
     */
    private static DemoHelper instance;

    private Context appContext;
    private DemoModel demoModel;
    private UserProfileManager userProManager;
    /**
     * UserDao builds its preference key from this name, so it must be set before contacts are read
     * or saved, or they go to another user's entry.
     */
    private String username;
    /**
     * null means "not loaded": the next getContactList rebuilds it from storage; reset and a
     * change of user set it back to null.
     */
    private Map<String, EaseUser> contactList;
    /**
     * Becomes true only after syncContactsFromServer has merged and stored the server list; a
     * logout or a change of user makes it false again.
     */
    private boolean isContactsSyncedWithServer;
    /**
     * The contact listener is set at most once per process; reset does not clear this flag, so a
     * later login reuses the same listener.
     */
    private boolean isGroupAndContactListenerRegisted;
    /**
     * Copy-on-write lists let pages register and unregister from any thread while a sync is
     * notifying.
     */
    private final List<DataSyncListener> syncContactsListeners = new CopyOnWriteArrayList<DataSyncListener>();
    private final List<DataSyncListener> syncBlackListListeners = new CopyOnWriteArrayList<DataSyncListener>();

    private DemoHelper() {
    }

    /**
     * synchronized so two threads making the first call cannot create two helpers.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /** 在application的onCreate里调用 */
    public void init(Context context) {
        appContext = context;
        demoModel = new DemoModel(context);
        userProManager = new UserProfileManager();
        // EaseUI asks this provider for any user it shows; the answer comes from getUserInfo, so
        // it reflects the current contact map.
        EaseUserUtils.setUserProfileProvider(new EaseUserUtils.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * The logged-in user gets the profile manager's object (created on first use from the chat
     * login name); anyone else is looked up in the contact map, giving null for a non-contact.
     */
    private EaseUser getUserInfo(String username) {
        if (username != null && username.equals(EMChatManager.getInstance().getCurrentUser())) {
            return userProManager.getCurrentUserInfo();
        }
        return getContactList().get(username);
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }

    /** 是否登录成功过 */
    public boolean isLoggedIn() {
        // Login state comes from the chat SDK's current user, not from the username field, which
        // may still be null right after a restart.
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /** 退出登录；unbindDeviceToken 无推送可解绑 */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // Local state is cleared only on success; on error it stays and the caller just receives
        // the code and message. callback may be null.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * Clears the per-user data but keeps listeners and the contact listener registration;
     * synchronized so getContactList never sees a half-cleared state.
     */
    private synchronized void reset() {
        username = null;
        contactList = null;
        isContactsSyncedWithServer = false;
        userProManager.reset();
    }

    /** 登录成功后保存当前用户名；换了用户时清掉上一个用户的联系人和他的页面登记的同步监听 */
    public synchronized void setCurrentUserName(String username) {
        // TextUtils.equals treats two nulls as equal: logging in again as "a" after "a" keeps the
        // loaded contacts and listeners, while "a" then "b" drops them.
        if (!TextUtils.equals(this.username, username)) {
            contactList = null;
            isContactsSyncedWithServer = false;
            userProManager.reset();
            syncContactsListeners.clear();
            syncBlackListListeners.clear();
            userProManager.syncContactInfosListeners.clear();
        }
        this.username = username;
    }

    public synchronized String getCurrentUserName() {
        return username;
    }

    /**
     * 注册联系人监听（邀请等在此后送达），然后从服务器同步联系人和黑名单
     */
    public void registerGroupAndContactListener() {
        // The flag is checked without a lock; the registration is guarded only against repeat
        // calls on the same thread.
        if (!isGroupAndContactListenerRegisted) {
            EMContactManager.getInstance().setContactListener(new MyContactListener());
            isGroupAndContactListenerRegisted = true;
        }
        // Runs on every call, and on the caller's thread, since it asks the chat server for the
        // contact names.
        syncContactsFromServer();
    }

    /** 联系人列表（用户名到用户），先取本地保存的 */
    public synchronized Map<String, EaseUser> getContactList() {
        // With no user or context yet, an empty map is cached and returned, and it is not reloaded
        // until contactList is set back to null.
        if (contactList == null) {
            contactList = new Hashtable<String, EaseUser>();
            if (username != null && appContext != null) {
                contactList.putAll(new UserDao(appContext).getContactList());
            }
        }
        return contactList;
    }

    /** 保存单个联系人 */
    public void saveContact(EaseUser user) {
        // Memory first, then storage; UserDao.saveContact reads the stored map, adds this user and
        // writes the whole map back.
        getContactList().put(user.getUsername(), user);
        new UserDao(appContext).saveContact(user);
    }

    public boolean isContactsSyncedWithServer() {
        return isContactsSyncedWithServer;
    }

    public void addSyncContactListener(DataSyncListener listener) {
        // null and already-registered listeners are ignored, so each listener is told once per
        // sync.
        if (listener != null && !syncContactsListeners.contains(listener)) {
            syncContactsListeners.add(listener);
        }
    }

    public void removeSyncContactListener(DataSyncListener listener) {
        syncContactsListeners.remove(listener);
    }

    public void addSyncBlackListListener(DataSyncListener listener) {
        if (listener != null && !syncBlackListListeners.contains(listener)) {
            syncBlackListListeners.add(listener);
        }
    }

    public void removeSyncBlackListListener(DataSyncListener listener) {
        syncBlackListListeners.remove(listener);
    }

    private static void notifyListeners(List<DataSyncListener> listeners, boolean success) {
        // Loops over a copy, so a listener that removes itself during its callback does not change
        // this pass.
        for (DataSyncListener listener : new ArrayList<DataSyncListener>(listeners)) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * 服务器上的联系人替换本地列表（已有的资料保留），再从用户数据库补全资料
     */
    private void syncContactsFromServer() {
        List<String> usernames;
        try {
            usernames = EMContactManager.getInstance().getContactUserNames();
        } catch (EaseMobException e) {
            // Only the contact listeners hear of the failure, and the local list is left
            // untouched.
            notifyListeners(syncContactsListeners, false);
            return;
        }
        Map<String, EaseUser> contacts = getContactList();
        synchronized (this) {
            // Removing from the key set drops entries the server no longer has while kept entries
            // keep their profiles; for example local {a, b} and server [b, c] gives b (with its
            // profile) and a bare c.
            contacts.keySet().retainAll(usernames);
            for (String name : usernames) {
                if (!contacts.containsKey(name)) {
                    contacts.put(name, new EaseUser(name));
                }
            }
            // The stored list is rewritten under the same lock, so storage matches the merged map.
            new UserDao(appContext).saveContactList(contacts.values());
            isContactsSyncedWithServer = true;
        }
        notifyListeners(syncContactsListeners, true);
        // The blacklist listeners are also told of success here; no separate blacklist fetch
        // happens in this method.
        notifyListeners(syncBlackListListeners, true);
        // The list copies only references, so profiles written into these EaseUser objects also
        // show in the map.
        userProManager.syncContactInfos(new ArrayList<EaseUser>(contacts.values()));
    }

    /**
     * 联系人变化：加入或移出联系人列表；收到的邀请和对方的同意记为 TTJInviteMessage
     */
    private class MyContactListener implements EMContactListener {

        @Override
        public void onContactAdded(List<String> usernameList) {
            List<EaseUser> added = new ArrayList<EaseUser>();
            for (String name : usernameList) {
                // An existing entry is reused so its known profile survives; unknown names get a
                // bare user that syncContactInfos fills in afterwards.
                EaseUser user = getContactList().get(name);
                if (user == null) {
                    user = new EaseUser(name);
                }
                saveContact(user);
                added.add(user);
            }
            userProManager.syncContactInfos(added);
        }

        @Override
        public void onContactDeleted(List<String> usernameList) {
            // For each removed name: the map entry, the stored entry and the invitations from that
            // user are deleted, then one local broadcast per name is sent.
            UserDao userDao = new UserDao(appContext);
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(appContext);
            for (String name : usernameList) {
                getContactList().remove(name);
                userDao.deleteContact(name);
                inviteMessgeDao.deleteMessage(name);
                // 正在与该联系人聊天的页面会关闭
                Intent intent = new Intent("action_contact_deleted");
                intent.putExtra("huanXinID", name);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
            }
        }

        @Override
        public void onContactInvited(String username, String reason) {
            // reason 是对方 FriendHelper 发来的 AddFriendExInfo JSON
            AddFriendExInfo exInfo = null;
            try {
                // Gson throws a RuntimeException on text that is not JSON; exInfo stays null and
                // the row then holds only the raw reason.
                exInfo = new Gson().fromJson(reason, AddFriendExInfo.class);
            } catch (RuntimeException e) {
                // 不是 JSON：只记下原因
            }
            String me = EMChatManager.getInstance().getCurrentUser();
            // An earlier invitation from the same sender to this user is removed first, so a
            // repeated invitation leaves one row, marked unread again.
            DBManager.getInstance().delete(TTJInviteMessage.class.getSimpleName(),
                    "fromHuanXinId = ? and toHuanxinId = ?", new String[]{username, me});
            TTJInviteMessage msg = new TTJInviteMessage();
            msg.setFromHuanXinId(username);
            msg.setToHuanxinId(me);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            msg.setStatus(TTJInviteMessage.InviteMesageStatus.BEINVITEED);
            msg.setUnreadMsgCount(1);
            if (exInfo != null) {
                msg.setToUserId(exInfo.getUserId());
                msg.setToNickName(exInfo.getNickName());
                msg.setToHeadFilePath(exInfo.getHeadFilePath());
                msg.setToReason(exInfo.getReason());
            }
            try {
                // If the insert fails, the error is only printed and the invitation is not stored.
                DBManager.getInstance().insert(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onContactAgreed(String username) {
            ContentValues values = new ContentValues();
            // The status is stored as its ordinal in statusInt, so the enum's order decides what
            // the adapter later shows.
            values.put("statusInt", TTJInviteMessage.InviteMesageStatus.BEAGREED.ordinal());
            values.put("unreadMsgCount", 1);
            // The where clause matches the row sent by the current user to the one who agreed,
            // which is then marked as agreed and unread.
            DBManager.getInstance().update(TTJInviteMessage.class.getSimpleName(), values,
                    "fromHuanXinId = ? and toHuanxinId = ?",
                    new String[]{EMChatManager.getInstance().getCurrentUser(), username});
        }
    }

    /**
     * 用户资料：当前用户的来自登录信息，联系人的来自用户数据库（好友列表同步时写入）
     */
    public class UserProfileManager {
        /**
         * Told after each profile fill; setCurrentUserName clears it when the user changes.
         */
        private final List<DataSyncListener> syncContactInfosListeners = new CopyOnWriteArrayList<DataSyncListener>();
        /**
         * Created lazily by getCurrentUserInfo and set back to null by reset.
         */
        private EaseUser currentUser;

        public void addSyncContactInfoListener(DataSyncListener listener) {
            if (listener != null && !syncContactInfosListeners.contains(listener)) {
                syncContactInfosListeners.add(listener);
            }
        }

        public void removeSyncContactInfoListener(DataSyncListener listener) {
            syncContactInfosListeners.remove(listener);
        }

        synchronized void reset() {
            currentUser = null;
        }

        synchronized EaseUser getCurrentUserInfo() {
            if (currentUser == null) {
                // Built from the chat login name alone; nickname and avatar arrive only when
                // asyncGetCurrentUserInfo copies the login info into it.
                currentUser = new EaseUser(EMChatManager.getInstance().getCurrentUser());
            }
            return currentUser;
        }

        /** 取当前用户的资料 */
        public void asyncGetCurrentUserInfo() {
            // Runs on the calling thread; with no login info the current user's profile stays as
            // it is.
            UserInfoItem info = BaseInfo.getInstance().getmUserInfo();
            if (info != null) {
                copyInfo(info, getCurrentUserInfo());
            }
        }

        /**
         * One database lookup per user by huanxinId; users without a row keep what they have.
         * Afterwards the whole contact map is stored, not only these users. A RuntimeException
         * stops the loop: users already filled keep their data in memory, nothing is stored and
         * listeners are told false.
         */
        void syncContactInfos(Collection<EaseUser> users) {
            try {
                for (EaseUser user : users) {
                    UserInfoItem info = DBManager.getInstance().querySingleRecord(UserInfoItem.class,
                            " huanxinId = ? ", new String[]{user.getUsername()});
                    if (info != null) {
                        copyInfo(info, user);
                    }
                }
                new UserDao(appContext).saveContactList(getContactList().values());
            } catch (RuntimeException e) {
                e.printStackTrace();
                notifyListeners(syncContactInfosListeners, false);
                return;
            }
            notifyListeners(syncContactInfosListeners, true);
        }

        /**
         * Maps field by field: nickname becomes nickName and portraitUrl becomes headFilePath.
         */
        private void copyInfo(UserInfoItem info, EaseUser user) {
            user.setUserId(info.getUserId());
            user.setNickName(info.getNickname());
            user.setHeadFilePath(info.getPortraitUrl());
            user.setRemark(info.getRemark());
            user.setSex(info.getSex());
            user.setMemberNo(info.getMemberNo());
        }
    }
}
