/*
 * Shows a waiting dialog built from R.layout.dialog_progress in the ProgressDialogStyle theme; its
 * message line starts hidden, and setMessage shows it only when given text.
 */
package com.meldevo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldevo.manager.R;

/**
 * Waiting dialog whose text is set after it is built.
 */
public class CustomProgressDialog extends Dialog {

    private TextView mMsgTV;

    public CustomProgressDialog(Context context) {
        super(context, R.style.ProgressDialogStyle);
        setContentView(R.layout.dialog_progress);
        mMsgTV = (TextView) findViewById(R.id.progress_msg);
        mMsgTV.setVisibility(View.GONE);
    }

    public void setMessage(CharSequence msg) {
        mMsgTV.setText(msg);
        // Null or empty text hides the line, so the spinner appears alone.
        mMsgTV.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
