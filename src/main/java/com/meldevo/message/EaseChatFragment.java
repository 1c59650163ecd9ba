/*
 * Shows one IM conversation and sends text messages into it. onActivityCreated reads the
 * arguments, works out the title, joins a chat room when chatType is 3, marks the conversation
 * read, and builds the list and the input menu. The methods that use conversation, titleView or
 * messageAdapter rely on it having run. While resumed, the fragment is registered for IM events,
 * and a new message for this conversation is marked read and redrawn on the UI thread.
 * MessageAdapter works from a copy of the conversation's messages taken at each
 * notifyDataSetChanged, and every refresh path goes through that call.
 */
package com.meldevo.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.meldevo.common.view.im.chatrow.EaseChatRow;
import com.meldevo.common.view.im.chatrow.EaseChatRowShareUrl;
import com.meldevo.common.view.im.chatrow.EaseCustomChatRowProvider;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The chat with one user (chatType 1), a group (2) or a chat room (3), named by the arguments
 * "userId", "chatType" and "title": the messages of the conversation, kept read while shown, and
 * the input menu that sends text and emoji. The host (EaseChatFragmentListener) adds the message
 * attributes, handles taps and may give its own rows; text rows are EaseChatRowShareUrl.
 */
public class EaseChatFragment extends Fragment implements EMEventListener {

    /**
     * Every call into the host first checks for a null listener, so a host that sets none gets no
     * attributes, no details screen and no tap handling.
     */
    public interface EaseChatFragmentListener {
        /** Called on each message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's details button of a group or chat room. */
        void onEnterToChatDetails();

        /**
         * Receives the user id of the avatar tapped in a message row.
         */
        void onAvatarClick(String username);

        /** @return true when the host handled the tap */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * Receives the message whose bubble was long-pressed; nothing else happens on a long
         * press.
         */
        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        /** Rows of the host's own, or null. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /** The title bar's right button of a one-to-one chat. */
    public interface TitleBarRightClickListener {
        void onRightClick();
    }

    /**
     * Names the conversation and is the target of every message sent. For a one-to-one chat it is
     * the other user; for chatType 2 or 3 it is the group or room id.
     */
    protected String toChatUsername;
    /**
     * Read from the "chatType" argument, with 1 used when the argument is absent.
     */
    protected int chatType;
    protected EMConversation conversation;
    protected EaseChatFragmentListener chatFragmentListener;
    protected TitleBarRightClickListener titleBarRightClickListener;
    /**
     * Fetched once, in onActivityCreated. A listener set after that point still gets callbacks,
     * but its row provider is never used.
     */
    protected EaseCustomChatRowProvider customChatRowProvider;

    protected TextView titleView;
    protected ListView listView;
    protected EaseChatInputMenu inputMenu;
    protected MessageAdapter messageAdapter;

    /**
     * Call this before onActivityCreated so the custom row provider is picked up; the other
     * callbacks are read each time they are used.
     */
    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        this.chatFragmentListener = listener;
    }

    public void setOnTitleBarRightClickListener(TitleBarRightClickListener listener) {
        this.titleBarRightClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The fragment needs arguments: without them getArguments returns null and this line
        // throws.
        toChatUsername = args.getString("userId");
        chatType = args.getInt("chatType", 1);
        if (chatFragmentListener != null) {
            customChatRowProvider = chatFragmentListener.onSetCustomChatRowProvider();
        }

        View view = getView();
        titleView = (TextView) view.findViewById(R.id.chat_title);
        listView = (ListView) view.findViewById(R.id.message_list);
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.input_menu);

        String title = args.getString("title");
        // With no title argument, a group or room name is looked up locally. If it is still
        // missing or empty, the id is shown instead. Example: chatType 2, no title, group not
        // known locally, so title is null and toChatUsername is shown.
        if (TextUtils.isEmpty(title) && chatType == 2) {
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            title = group == null ? null : group.getGroupName();
        } else if (TextUtils.isEmpty(title) && chatType == 3) {
            EMChatRoom room = EMChatManager.getInstance().getChatRoom(toChatUsername);
            title = room == null ? null : room.getName();
        }
        refreshTitle(TextUtils.isEmpty(title) ? toChatUsername : title);

        view.findViewById(R.id.chat_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ImageView right = (ImageView) view.findViewById(R.id.chat_title_right);
        // A one-to-one chat shows a head icon; any other type shows the group icon.
        right.setImageResource(chatType == 1 ? R.mipmap.head : R.drawable.em_groups_icon);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 goes to the right-button listener; every other type goes to the host's
                // details callback.
                if (chatType == 1) {
                    if (titleBarRightClickListener != null) {
                        titleBarRightClickListener.onRightClick();
                    }
                } else if (chatFragmentListener != null) {
                    chatFragmentListener.onEnterToChatDetails();
                }
            }
        });

        // The room is joined on open and left in onDestroy. The join callback is null, so a failed
        // join is not reported here.
        if (chatType == 3) {
            EMChatManager.getInstance().joinChatRoom(toChatUsername, null);
        }
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // Marks everything read before the first draw, so opening the chat clears its unread
        // count.
        conversation.markAllMessagesAsRead();

        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the ListView still receives the touch and scrolls, while any
                // open extend menu is hidden.
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });
        // Draws the messages and scrolls to the newest one.
        refreshSelectLast();

        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            // Big expressions and press-to-speak do nothing here; only text from onSendMessage is
            // sent.
            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and unregistered in onPause, so no events arrive while the
        // chat is hidden.
        EMChatManager.getInstance().registerEventListener(this);
        // messageAdapter is null only if onActivityCreated has not run. On later resumes, messages
        // that arrived while paused (when no events were received) are marked read and shown.
        if (messageAdapter != null) {
            conversation.markAllMessagesAsRead();
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatType == 3) {
            EMChatManager.getInstance().leaveChatRoom(toChatUsername);
        }
    }

    /** A message of this conversation arrived: shown at once and kept read. */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // Ignores event types other than a new message, and any event after the fragment has left
        // its activity.
        if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage || getActivity() == null) {
            return;
        }
        EMMessage message = (EMMessage) event.getData();
        // A one-to-one message is matched by its sender. A group or room message is matched by its
        // target, which is the group or room id.
        String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        if (toChatUsername.equals(id)) {
            // Events can arrive off the main thread, so marking read and redrawing run on the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    conversation.markAllMessagesAsRead();
                    refreshSelectLast();
                }
            });
        }
    }

    protected void sendTextMessage(String content) {
        // The message starts as one-to-one; only chat types 2 and 3 change that below.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (chatFragmentListener != null) {
            // The host adds its attributes before sending, so they go out with the message.
            chatFragmentListener.onSetMessageAttributes(message);
        }
        // No send callback is given; the list is redrawn right away, without waiting for the send
        // result.
        EMChatManager.getInstance().sendMessage(message, null);
        refreshSelectLast();
    }

    public void refreshTitle(String title) {
        titleView.setText(title);
    }

    /** Redraws the messages and shows the last. */
    public void refreshSelectLast() {
        // This call also takes a fresh copy of the conversation, so the count below includes any
        // message just added.
        messageAdapter.notifyDataSetChanged();
        if (messageAdapter.getCount() > 0) {
            listView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    public void deleteMessage(EMMessage message) {
        removeMessage(message);
        messageAdapter.notifyDataSetChanged();
    }

    /** Takes back a message the user sent: it leaves this chat. */
    public void revokeMessage(EMMessage message) {
        // Only messages in the SEND direction are removed; a received message stays.
        if (message.direct == EMMessage.Direct.SEND) {
            deleteMessage(message);
        }
    }

    public void emptyHistory() {
        // After the conversation is cleared, the redraw copies an empty message list.
        EMChatManager.getInstance().clearConversation(toChatUsername);
        messageAdapter.notifyDataSetChanged();
    }

    private void removeMessage(EMMessage message) {
        // Removes every message with this id from the in-memory list through the iterator, which
        // avoids a ConcurrentModificationException. It then asks the conversation to remove the
        // same id.
        for (Iterator<EMMessage> it = conversation.getAllMessages().iterator(); it.hasNext(); ) {
            if (it.next().getMsgId().equals(message.getMsgId())) {
                it.remove();
            }
        }
        conversation.removeMessage(message.getMsgId());
    }

    /** Back closes an open emoji panel first, then the chat. */
    public void onBackPressed() {
        // The host has to forward back presses here. If the menu is not set up yet, the activity
        // finishes at once.
        if (inputMenu == null || inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    /**
     * The messages of the conversation as of the last notifyDataSetChanged (the IM may add to the
     * conversation from other threads), one row each, built anew for each show.
     */
    protected class MessageAdapter extends BaseAdapter implements EaseChatRow.MessageListItemClickListener {

        /**
         * Copied when the adapter is built in onActivityCreated, after conversation is set;
         * building it earlier would throw.
         */
        private List<EMMessage> messages = new ArrayList<EMMessage>(conversation.getAllMessages());

        @Override
        public void notifyDataSetChanged() {
            // The copy is replaced before the base notify, so getCount and getItem agree
            // throughout the layout that follows.
            messages = new ArrayList<EMMessage>(conversation.getAllMessages());
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable when messages are added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = null;
            // Custom rows are asked for only when the provider gives a type above 0. If the
            // provider then returns null, the default row is used.
            if (customChatRowProvider != null && customChatRowProvider.getCustomChatRowType(message) > 0) {
                row = customChatRowProvider.getCustomChatRow(message, position, this);
            }
            if (row == null) {
                row = new EaseChatRowShareUrl(getActivity(), message, position, this);
            }
            // Binds the message into the row. A fresh row is built for each call and convertView
            // is never reused.
            row.setUpView(message, position, this);
            return row;
        }

        @Override
        public boolean onBubbleClick(EMMessage message) {
            // With no host, the tap counts as not handled.
            return chatFragmentListener != null && chatFragmentListener.onMessageBubbleClick(message);
        }

        @Override
        public void onBubbleLongClick(EMMessage message) {
            if (chatFragmentListener != null) {
                chatFragmentListener.onMessageBubbleLongClick(message);
            }
        }

        @Override
        public void onUserAvatarClick(String userId) {
            if (chatFragmentListener != null) {
                chatFragmentListener.onAvatarClick(userId);
            }
        }
    }
}
