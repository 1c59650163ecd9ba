// Stand-in for the IM SDK's conversation (the SDK is not available): the messages one user has
// with one user, group or chat room, kept in memory by IMStore.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages;
    int unreadMsgCount;

    public EMConversation(String username) {
        this(username, false);
    }

    public EMConversation(String username, boolean isGroup) {
        this(username, new ArrayList<EMMessage>(),
                isGroup ? EMConversationType.GroupChat : EMConversationType.Chat, null);
    }

    /** lastMsgTime is not kept: the messages carry their own times. */
    public EMConversation(String username, List<EMMessage> messages, EMConversationType type, Long lastMsgTime) {
        this.username = username;
        this.type = type;
        this.messages = messages;
    }

    public String getUserName() {
        return username;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public int getAllMsgCount() {
        return messages.size();
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }

    /** Deletes one message from this conversation's stored history. */
    public void removeMessage(String msgId) {
        EMMessage message = findMessage(msgId);
        if (message != null) {
            messages.remove(message);
        }
    }

    EMMessage findMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }
}
