/*
 * Shows a waiting dialog with the dialog_progress layout and ProgressDialogStyle. Touching outside
 * does not close it. The message given to the constructor or to setMsg shows below the spinner
 * only when it is non-empty.
 */
package com.meldevo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldevo.manager.R;

/**
 * Waiting dialog: a spinner with an optional message below it.
 */
public class ProgressDialog extends Dialog {

    private TextView mMsgTV;

    public ProgressDialog(Context context) {
        this(context, null);
    }

    public ProgressDialog(Context context, String msg) {
        super(context, R.style.ProgressDialogStyle);
        setContentView(R.layout.dialog_progress);
        mMsgTV = (TextView) findViewById(R.id.progress_msg);
        // Touches outside the dialog are ignored so the wait is not closed by accident; the back
        // key is not blocked here.
        setCanceledOnTouchOutside(false);
        // The one-argument constructor passes null here, which hides the text line.
        setMsg(msg);
    }

    public void setMsg(String msg) {
        mMsgTV.setText(msg);
        mMsgTV.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
