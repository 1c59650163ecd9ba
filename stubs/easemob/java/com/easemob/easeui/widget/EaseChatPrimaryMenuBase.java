// Stand-in for the IM UI kit's input bar base (the kit is not available): the bar where text is
// typed; EaseChatInputMenu hands it the emojis picked and hears its send and emoji buttons.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class EaseChatPrimaryMenuBase extends RelativeLayout {

    public interface EaseChatPrimaryMenuListener {
        void onSendBtnClicked(String content);

        void onToggleEmojiconClicked();
    }

    protected EaseChatPrimaryMenuListener listener;

    public EaseChatPrimaryMenuBase(Context context) {
        super(context);
    }

    public EaseChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    /** An emoji was picked: its text (with its picture) goes into the box. */
    public abstract void onEmojiconInputEvent(CharSequence emojiContent);

    /** The emoji panel's delete key. */
    public abstract void onEmojiconDeleteEvent();

    /** The emoji panel was closed. */
    public abstract void onExtendMenuContainerHide();
}
