// Stand-in for the IM server behind the SDK (the SDK is not available): one in-memory registry of
// accounts (some of them robots), contacts, groups, chat rooms and conversations shared by every
// client in this JVM. One user at a time is logged in (EMChatManager.login); what happens to
// another user waits in his account and reaches him when he logs in, so a test can log in as A,
// act, then log in as B.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class IMStore {

    /** Something that happened to a user, delivered once a listener of his is there. */
    interface Event {
        /** @return false when no listener could take it yet */
        boolean deliver();
    }

    static final class Account {
        final String name;
        String nick;
        final Set<String> contacts = new LinkedHashSet<String>();
        final List<String> blackList = new ArrayList<String>();
        /** Inviter to the reason he gave, until accepted. */
        final Map<String, String> invitations = new LinkedHashMap<String, String>();
        final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
        final EMChatOptions options = new EMChatOptions();
        final List<Event> pending = new ArrayList<Event>();

        Account(String name) {
            this.name = name;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<String, Account>();
    static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    static final Map<String, EMChatRoom> rooms = new LinkedHashMap<String, EMChatRoom>();
    static final List<String> robots = new ArrayList<String>();
    static String currentUser;

    private IMStore() {
    }

    /** The account of that name, registered on first use. */
    static synchronized Account account(String name) {
        Account account = accounts.get(name);
        if (account == null) {
            account = new Account(name);
            accounts.put(name, account);
        }
        return account;
    }

    static synchronized Account current() throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException("not logged in");
        }
        return account(currentUser);
    }

    /** Delivers now if the user is logged in and listened to, else keeps it for later. */
    static void post(String user, Event event) {
        synchronized (IMStore.class) {
            if (!user.equals(currentUser)) {
                account(user).pending.add(event);
                return;
            }
        }
        if (!event.deliver()) {
            synchronized (IMStore.class) {
                account(user).pending.add(event);
            }
        }
    }

    /** Delivers what waits for the user logged in, for the listeners now there. */
    static void flush() {
        List<Event> events;
        synchronized (IMStore.class) {
            if (currentUser == null) {
                return;
            }
            Account account = account(currentUser);
            events = new ArrayList<Event>(account.pending);
            account.pending.clear();
        }
        List<Event> undelivered = new ArrayList<Event>();
        for (Event event : events) {
            if (!event.deliver()) {
                undelivered.add(event);
            }
        }
        synchronized (IMStore.class) {
            if (currentUser != null) {
                account(currentUser).pending.addAll(0, undelivered);
            }
        }
    }

    static EMConversation.EMConversationType typeOf(String id) {
        synchronized (IMStore.class) {
            if (groups.containsKey(id)) {
                return EMConversation.EMConversationType.GroupChat;
            }
            if (rooms.containsKey(id)) {
                return EMConversation.EMConversationType.ChatRoom;
            }
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** The user's conversation with id, made if he has none. */
    static synchronized EMConversation conversation(Account account, String id, EMConversation.EMConversationType type) {
        EMConversation conversation = account.conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, new ArrayList<EMMessage>(), type, null);
            account.conversations.put(id, conversation);
        }
        return conversation;
    }

    static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    /**
     * Stores a sent message in the sender's conversation and a received copy in each recipient's
     * (unread count up). Returns the users who received it.
     */
    static synchronized List<String> deliver(EMMessage message) throws EaseMobException {
        List<String> recipients = new ArrayList<String>();
        switch (message.chatType) {
            case GroupChat:
                EMGroup group = groups.get(message.to);
                if (group == null) {
                    throw new EaseMobException("group " + message.to + " does not exist");
                }
                if (!group.members.contains(message.from)) {
                    throw new EaseMobException(message.from + " is not a member of group " + message.to);
                }
                recipients.addAll(group.members);
                break;
            case ChatRoom:
                EMChatRoom room = rooms.get(message.to);
                if (room == null) {
                    throw new EaseMobException("chat room " + message.to + " does not exist");
                }
                recipients.addAll(room.members);
                break;
            default:
                recipients.add(message.to);
                if (account(message.to).blackList.contains(message.from)) {
                    throw new EaseMobException(message.from + " is in the blacklist of " + message.to);
                }
                break;
        }
        recipients.remove(message.from);
        EMConversation.EMConversationType type = typeOf(message.chatType);
        EMConversation own = conversation(account(message.from), message.to, type);
        if (own.findMessage(message.msgId) == null) {
            own.getAllMessages().add(message);
        }
        String conversationId = message.chatType == EMMessage.ChatType.Chat ? message.from : message.to;
        for (Iterator<String> it = recipients.iterator(); it.hasNext(); ) {
            EMConversation conversation = conversation(account(it.next()), conversationId, type);
            if (conversation.findMessage(message.msgId) != null) {
                it.remove();
                continue;
            }
            conversation.getAllMessages().add(message.copyForReceiver());
            conversation.unreadMsgCount++;
        }
        return recipients;
    }
}
