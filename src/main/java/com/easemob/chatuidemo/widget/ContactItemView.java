package com.easemob.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meldevo.manager.R;

/** A header row of the contact list; its child unread_msg_number is the new-message mark. */
public class ContactItemView extends LinearLayout {

    public ContactItemView(Context context) {
        super(context);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showUnreadMsgView() {
        findViewById(R.id.unread_msg_number).setVisibility(View.VISIBLE);
    }

    public void hideUnreadMsgView() {
        findViewById(R.id.unread_msg_number).setVisibility(View.INVISIBLE);
    }
}
