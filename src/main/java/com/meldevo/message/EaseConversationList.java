/*
 * A ListView that holds its own copy of the conversation list and hands it to an
 * EaseConversationAdapater. init must run before refresh, getItem or the click setters, because
 * they all use the adapter it creates. refresh changes that copy in place, so the adapter keeps
 * seeing the current list.
 */
package com.meldevo.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.EaseConversationAdapater;

import java.util.ArrayList;
import java.util.List;

/** The list of conversations of the conversation page (rows by EaseConversationAdapater). */
public class EaseConversationList extends ListView {

    /**
     * The adapter keeps this same list object, so it is only cleared and refilled, never replaced.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private EaseConversationAdapater adapter;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> conversationList) {
        conversations.clear();
        conversations.addAll(conversationList);
        // Each call builds a new adapter over the same list, with ease_row_chat_history as the row
        // layout.
        adapter = new EaseConversationAdapater(getContext(), R.layout.ease_row_chat_history, conversations);
        setAdapter(adapter);
    }

    /** Shows the conversations given instead of the ones shown. */
    public void refresh(List<EMConversation> conversationList) {
        conversations.clear();
        conversations.addAll(conversationList);
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        // Positions follow the order of the last list given to init or refresh.
        return adapter.getItem(position);
    }

    public void setOnConversationItemClick(EaseConversationAdapater.OnConversationItemClick listener) {
        adapter.setOnConversationItemClick(listener);
    }

    public void setOnConversationItemLongClick(EaseConversationAdapater.OnConversationItemLongClick listener) {
        adapter.setOnConversationItemLongClick(listener);
    }
}
