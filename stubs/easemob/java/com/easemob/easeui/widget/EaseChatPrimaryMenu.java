// Stand-in for the IM UI kit's default input bar (the kit is not available): a text box, an emoji
// button and a send button that sends no empty text (layout ease_widget_chat_primary_menu).
package com.easemob.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.R;

public class EaseChatPrimaryMenu extends EaseChatPrimaryMenuBase {
    private EditText editText;

    public EaseChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_primary_menu, this);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                editText.setText("");
                if (listener != null && !TextUtils.isEmpty(content)) {
                    listener.onSendBtnClicked(content);
                }
            }
        });
        findViewById(R.id.iv_face).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggleEmojiconClicked();
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onEmojiconInputEvent(CharSequence emojiContent) {
        editText.getText().insert(Math.max(0, editText.getSelectionStart()), emojiContent);
    }

    @Override
    public void onEmojiconDeleteEvent() {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Empty in this stub; the kit's input bar resets its emoji button to the unpressed image when
     * the panel closes.
     */
    @Override
    public void onExtendMenuContainerHide() {
    }
}
