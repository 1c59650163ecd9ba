/*
 * Lists the IM conversations, and shows a network error row when no IM user is signed in or the
 * device has no network. The views are found and filled in onActivityCreated. From onResume to
 * onPause the fragment listens for IM events and connectivity broadcasts. Each event, and every
 * resume, reloads the list from the IM's conversations.
 */
package com.meldevo.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.util.NetUtils;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The conversations of the user signed in to the IM, the latest message first, with a container
 * above them for a network error row. Redrawn when shown and when a message arrives.
 */
public class EaseConversationListFragment extends Fragment implements EMEventListener {

    protected FrameLayout errorItemContainer;
    protected EaseConversationList conversationListView;

    /** A network change while the list is shown shows or hides the error row again. */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so the error row's visibility can be set directly.
            showConnectionState();
        }
    };

    private void showConnectionState() {
        // The error row hides only when there is both a current IM user and a device network; if
        // either is missing, it shows.
        if (EMChatManager.getInstance().getCurrentUser() != null && NetUtils.hasNetwork(getActivity())) {
            onConnectionConnected();
        } else {
            onConnectionDisconnected();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
        conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
    }

    protected void setUpView() {
        // Fills the list once; later changes go through refresh.
        conversationListView.init(loadConversationList());
    }

    /** The IM connection went down: the error row shows. */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    /** Conversations with at least one message, the most recent first. */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Conversations with no messages are skipped, so getLastMessage in the sort below has
            // a message for every item.
            if (conversation.getAllMsgCount() > 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Newest first, with Long.compare used instead of subtraction. Example: a last at
                // 100 and b at 200 gives Long.compare(200, 100) = 1, so b comes first.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        return list;
    }

    public void refresh() {
        // Before onActivityCreated there is no list view yet, so nothing happens.
        if (conversationListView != null) {
            conversationListView.refresh(loadConversationList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this);
        // Registered here and unregistered in onPause; the two calls must stay paired.
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Checks the state on each resume, because broadcasts are not received while paused.
        showConnectionState();
        refresh();
    }

    @Override
    public void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Every IM event type triggers a reload, not only new messages. Events after the fragment
        // is detached are ignored.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }
}
