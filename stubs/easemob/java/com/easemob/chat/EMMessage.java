// Stand-in for the IM SDK's message (the SDK is not available). Kept in memory by IMStore; a copy
// goes to every recipient. Parcelable, since screens pass messages in intents.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds text messages to send, copies them for each recipient and passes them between screens
 * through a Parcel; the SDK's messages can also carry image, voice, video, location, file and
 * command bodies, while this stub knows only text.
 */
public class EMMessage implements Parcelable {

    public enum Type {TXT}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public Direct direct;
    public Status status = Status.CREATE;
    /** Set once the recipient has acked the message as read. */
    public boolean isAcked;

    Type type;
    ChatType chatType = ChatType.Chat;
    String msgId;
    String from;
    String to;
    long msgTime;
    MessageBody body;
    Map<String, Object> attributes = new HashMap<String, Object>();
    EMCallBack statusCallback;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /** A text message to a user (or, after setChatType, to a group or chat room) sent as the current user. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.msgId = UUID.randomUUID().toString();
        message.msgTime = System.currentTimeMillis();
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.to = username;
        message.body = new TextMessageBody(content);
        return message;
    }

    /** The copy that a recipient receives. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.status = Status.SUCCESS;
        copy.chatType = chatType;
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    /** Sends the message in another user's name (as a server account such as a system sender does). */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        Object value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return String.valueOf(value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** Told of the outcome when the message is sent. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeString(direct.name());
        dest.writeString(status.name());
        dest.writeInt(isAcked ? 1 : 0);
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        // Only a text body is written to the Parcel, and reading always rebuilds a TextMessageBody
        // from it, while the SDK parcels each body type.
        dest.writeString(body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : null);
        dest.writeMap(attributes);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), null);
            message.chatType = ChatType.valueOf(in.readString());
            message.direct = Direct.valueOf(in.readString());
            message.status = Status.valueOf(in.readString());
            message.isAcked = in.readInt() == 1;
            message.msgId = in.readString();
            message.from = in.readString();
            message.to = in.readString();
            message.msgTime = in.readLong();
            message.body = new TextMessageBody(in.readString());
            in.readMap(message.attributes, EMMessage.class.getClassLoader());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
