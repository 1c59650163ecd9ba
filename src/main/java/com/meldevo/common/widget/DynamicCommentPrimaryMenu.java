package com.meldevo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.easemob.easeui.widget.EaseChatPrimaryMenuBase;
import com.meldevo.manager.R;

/**
 * Comment bar of a timeline entry (root of layout_dynamic_comment_primary_menu): a text box whose
 * hint names the comment being answered, and a send button that hands the text to the input
 * menu's listener and clears the box.
 */
public class DynamicCommentPrimaryMenu extends EaseChatPrimaryMenuBase {

    private EditText mEditText;

    public DynamicCommentPrimaryMenu(Context context) {
        super(context);
    }

    public DynamicCommentPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditText = (EditText) findViewById(R.id.dcpm_edit);
        findViewById(R.id.dcpm_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                mEditText.setText("");
                if (listener != null) {
                    listener.onSendBtnClicked(content);
                }
            }
        });
    }

    public void setPromptHint(String hint) {
        mEditText.setHint(hint);
    }

    /** Puts the cursor in the text box and opens the keyboard. */
    public void setEdtTextFocus() {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onEmojiconInputEvent(CharSequence emojiContent) {
        mEditText.append(emojiContent);
    }

    @Override
    public void onEmojiconDeleteEvent() {
        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onExtendMenuContainerHide() {
    }
}
