// Stand-in for the IM SDK's chat manager (the SDK is not available): login, messages,
// conversations and chat rooms over the in-memory IMStore. Callbacks run at once on the caller's
// thread.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the user in, registering the account if it is new (accounts are made by the app's
     * server, which this stand-in has none of); a user already logged in is replaced. What
     * happened to the user meanwhile then reaches his listeners.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(-1, "username or password is empty");
            return;
        }
        synchronized (IMStore.class) {
            IMStore.account(username);
            IMStore.currentUser = username;
        }
        callback.onSuccess();
        IMStore.flush();
    }

    public void logout(EMCallBack callback) {
        synchronized (IMStore.class) {
            IMStore.currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The user logged in, or null. */
    public String getCurrentUser() {
        synchronized (IMStore.class) {
            return IMStore.currentUser;
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        try {
            IMStore.current().nick = nick;
            return true;
        } catch (EaseMobException e) {
            return false;
        }
    }

    /** Conversations are kept in memory: there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The current user's conversations by id (the live table); empty when nobody is logged in. */
    public Hashtable<String, EMConversation> getAllConversations() {
        try {
            return IMStore.current().conversations;
        } catch (EaseMobException e) {
            return new Hashtable<String, EMConversation>();
        }
    }

    /** The current user's conversation with a user, group or chat room, made if he has none. */
    public EMConversation getConversation(String username) {
        try {
            return IMStore.conversation(IMStore.current(), username, IMStore.typeOf(username));
        } catch (EaseMobException e) {
            return null;
        }
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = getAllConversations().get(username);
        if (conversation == null) {
            return false;
        }
        synchronized (IMStore.class) {
            conversation.getAllMessages().clear();
            conversation.unreadMsgCount = 0;
        }
        return true;
    }

    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        return getAllConversations().remove(username) != null;
    }

    /**
     * Sends as the message's sender (the current user unless setFrom named another): stores it in
     * his conversation and in each recipient's; a recipient logged in hears it at once through the
     * event listeners.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (message.from == null) {
            message.from = getCurrentUser();
        }
        message.status = EMMessage.Status.INPROGRESS;
        List<String> recipients;
        try {
            if (message.from == null) {
                throw new EaseMobException("not logged in");
            }
            recipients = IMStore.deliver(message);
        } catch (EaseMobException e) {
            message.status = EMMessage.Status.FAIL;
            if (message.statusCallback != null) {
                message.statusCallback.onError(-1, e.getMessage());
            }
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
            return;
        }
        message.status = EMMessage.Status.SUCCESS;
        if (message.statusCallback != null) {
            message.statusCallback.onSuccess();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        String me = getCurrentUser();
        if (me != null && recipients.contains(me)) {
            String id = message.chatType == EMMessage.ChatType.Chat ? message.from : message.to;
            EMMessage received = getConversation(id).findMessage(message.msgId);
            for (EMEventListener listener : eventListeners) {
                listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, received));
            }
        }
    }

    /** Writes the message's changed attributes into the stored copy of the current user. */
    public boolean updateMessageBody(EMMessage message) {
        if (message == null) {
            return false;
        }
        String id = message.direct == EMMessage.Direct.SEND || message.chatType != EMMessage.ChatType.Chat
                ? message.to : message.from;
        EMConversation conversation = getAllConversations().get(id);
        EMMessage stored = conversation == null ? null : conversation.findMessage(message.msgId);
        if (stored == null) {
            return false;
        }
        if (stored == message) {
            return true;
        }
        synchronized (IMStore.class) {
            stored.body = message.body;
            stored.attributes.clear();
            stored.attributes.putAll(message.attributes);
        }
        return true;
    }

    /** Tells the sender that the current user read the message: his copy becomes acked. */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        String me = IMStore.current().name;
        synchronized (IMStore.class) {
            EMConversation conversation = IMStore.account(from).conversations.get(me);
            EMMessage sent = conversation == null ? null : conversation.findMessage(msgId);
            if (sent != null) {
                sent.isAcked = true;
            }
        }
    }

    /** Accepts a contact invitation: both become contacts and the inviter is told. */
    public void acceptInvitation(final String username) throws EaseMobException {
        final String me;
        synchronized (IMStore.class) {
            IMStore.Account account = IMStore.current();
            if (account.invitations.remove(username) == null) {
                throw new EaseMobException("no invitation from " + username);
            }
            me = account.name;
            account.contacts.add(username);
            IMStore.account(username).contacts.add(me);
        }
        IMStore.post(username, new IMStore.Event() {
            public boolean deliver() {
                EMContactListener listener = EMContactManager.getInstance().listener;
                if (listener == null) {
                    return false;
                }
                listener.onContactAgreed(me);
                listener.onContactAdded(single(me));
                return true;
            }
        });
        IMStore.post(me, new IMStore.Event() {
            public boolean deliver() {
                EMContactListener listener = EMContactManager.getInstance().listener;
                if (listener == null) {
                    return false;
                }
                listener.onContactAdded(single(username));
                return true;
            }
        });
    }

    static List<String> single(String name) {
        List<String> list = new ArrayList<String>();
        list.add(name);
        return list;
    }

    public EMChatOptions getChatOptions() {
        try {
            return IMStore.current().options;
        } catch (EaseMobException e) {
            return new EMChatOptions();
        }
    }

    public void registerEventListener(EMEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public EMChatRoom getChatRoom(String roomId) {
        synchronized (IMStore.class) {
            return IMStore.rooms.get(roomId);
        }
    }

    /** The IM server's own side, for the app's server stand-in: opens the chat room or renames it. */
    public void nameChatRoomAsServer(String roomId, String name) {
        synchronized (IMStore.class) {
            EMChatRoom room = IMStore.rooms.get(roomId);
            if (room == null) {
                IMStore.rooms.put(roomId, new EMChatRoom(roomId, name));
            } else {
                room.name = name;
            }
        }
    }

    /** Joins the current user to the chat room, opening the room if nobody has yet. */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom room;
        try {
            synchronized (IMStore.class) {
                String me = IMStore.current().name;
                room = IMStore.rooms.get(roomId);
                if (room == null) {
                    room = new EMChatRoom(roomId, null);
                    IMStore.rooms.put(roomId, room);
                }
                if (!room.members.contains(me)) {
                    room.members.add(me);
                }
            }
        } catch (EaseMobException e) {
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(room);
        }
    }

    public void leaveChatRoom(String roomId) {
        synchronized (IMStore.class) {
            EMChatRoom room = IMStore.rooms.get(roomId);
            if (room != null) {
                room.members.remove(IMStore.currentUser);
            }
        }
    }
}
