/*
 * Serves as the base for chat message rows in a ListView. The constructor calls onInflatView for
 * the subclass's layout and looks up the common views by id, leaving any that are absent as null;
 * it then calls onFindViewById. setUpView, called on each bind, stores the message and position
 * and fills in time, avatar and name. It then calls onSetUpView and attaches the tap handlers.
 * Sent messages show the current user's portrait and nickname, while received ones read the sender
 * from message attributes. A subclass can call setMessageSendCallback to redraw through
 * onUpdateView when a send ends.
 */
package com.meldevo.common.view.im.chatrow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.im.IMExInfoHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message row of a chat. The subclass inflates its layout (which may hold the common views:
 * timestamp, iv_userhead, tv_userid, bubble, progress_bar, msg_status) and fills its own views;
 * this class shows the time, the sender's avatar and name from the message's attributes, and passes
 * bubble and avatar taps to the list's listener.
 */
public abstract class EaseChatRow extends LinearLayout {

    /** What the chat screen does with taps on a row. */
    public interface MessageListItemClickListener {
        /** @return true when handled, so the row's own onBubbleClick is skipped */
        boolean onBubbleClick(EMMessage message);

        /**
         * Called on a long press of the bubble; the row consumes the long press whether or not a
         * listener exists.
         */
        void onBubbleLongClick(EMMessage message);

        /** The sender's app user id. */
        void onUserAvatarClick(String userId);
    }

    /**
     * The constructor's context; updateView only redraws when it is an Activity.
     */
    protected Context context;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    /**
     * The list's adapter, read to find the previous message for the timestamp rule.
     */
    protected BaseAdapter adapter;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected TextView usernickView;
    protected View bubbleLayout;
    protected View progressBar;
    protected View statusView;

    /**
     * Null until setUpView runs; every handler checks it before use.
     */
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        // Runs inside this constructor before the subclass's own field initialisers, so
        // onInflatView and onFindViewById must not rely on fields the subclass sets itself.
        onInflatView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        usernickView = (TextView) findViewById(R.id.tv_userid);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        // Runs after the common lookups, so a subclass may use those fields here.
        onFindViewById();
    }

    /** Shows the message (rows are reused by the list for other messages of their type). */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        // Base views are filled before onSetUpView so the subclass's changes come last, and
        // listeners are attached after both.
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            // The time shows on the first row and where five minutes passed since the row above.
            EMMessage previous = position > 0 && position - 1 < adapter.getCount()
                    ? (EMMessage) adapter.getItem(position - 1) : null;
            // Times are in milliseconds, so the gap limit is 300000. Example: a message 6 minutes
            // after the previous one shows the time; one 3 minutes after is hidden.
            if (previous == null || message.getMsgTime() - previous.getMsgTime() > 5 * 60 * 1000) {
                // A new SimpleDateFormat is made on each bind; it uses the month-day hour:minute
                // pattern and the device's default time zone.
                timeStampView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getMsgTime())));
                timeStampView.setVisibility(VISIBLE);
            } else {
                timeStampView.setVisibility(GONE);
            }
        }
        String head;
        String nick;
        if (message.direct == EMMessage.Direct.SEND) {
            // When no user info is stored, the avatar gets a null address and the name falls back
            // to the sender id.
            UserInfoItem self = BaseInfo.getInstance().getmUserInfo();
            head = self == null ? null : self.getPortraitUrl();
            nick = self == null ? null : self.getNickname();
        } else {
            head = IMExInfoHelper.getStringAttribute(message, "fromHeadFilePath");
            nick = IMExInfoHelper.getStringAttribute(message, "fromNickName");
        }
        if (userAvatarView != null) {
            CommonUtils.displayImage(head, userAvatarView, R.mipmap.head);
        }
        if (usernickView != null) {
            // An empty or missing nickname shows the message's from field instead.
            usernickView.setText(TextUtils.isEmpty(nick) ? message.getFrom() : nick);
        }
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets first refusal: the subclass's onBubbleClick runs only when
                    // no listener is set or it returns false.
                    if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                        onBubbleClick();
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    // Returning true even with no listener keeps the long press from also firing a
                    // click.
                    return true;
                }
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        UserInfoItem self = BaseInfo.getInstance().getmUserInfo();
                        // Sent messages report the current user's id (null when no user info is
                        // stored); received ones report the fromUserId attribute.
                        itemClickListener.onUserAvatarClick(message.direct == EMMessage.Direct.SEND
                                ? (self == null ? null : self.getUserId())
                                : IMExInfoHelper.getStringAttribute(message, "fromUserId"));
                    }
                }
            });
        }
    }

    /** Redraws the row (onUpdateView, on the main thread) when a message being sent succeeds or fails. */
    protected void setMessageSendCallback() {
        // Progress updates are ignored; only the end of a send, success or failure, triggers a
        // redraw.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView();
            }

            @Override
            public void onError(int code, String error) {
                // Errors redraw too, so the subclass can show the failed state in onUpdateView.
                updateView();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void updateView() {
        // onUpdateView is posted to the UI thread because view changes must happen there; with a
        // non-Activity context no redraw happens.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUpdateView();
                }
            });
        }
    }

    /**
     * Inflates the subclass's layout into this row; called from the constructor, before the common
     * view lookups.
     */
    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    /**
     * Redraws after a send ends; always runs on the UI thread.
     */
    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
