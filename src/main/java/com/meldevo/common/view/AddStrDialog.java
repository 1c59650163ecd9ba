/*
 * Shows a dialog with a title, a text field and cancel and save buttons. Cancel just closes it;
 * save closes it first and then passes the trimmed text to the listener, so an empty entry arrives
 * as an empty string.
 */
package com.meldevo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevo.manager.R;

/**
 * Asks for a free text (the "其它" entry of a choice). Save closes the dialog and hands the text,
 * trimmed, to the listener.
 */
public class AddStrDialog extends Dialog {

    public interface OnSaveClickListener {
        void onSaveOnClick(String str);
    }

    public AddStrDialog(Context context, OnSaveClickListener listener) {
        this(context, "请输入其它内容", "请输入", listener);
    }

    /**
     * Package-private so that subclasses in this package can set their own title and hint.
     */
    AddStrDialog(Context context, String title, String hint, final OnSaveClickListener listener) {
        super(context, R.style.ListDialogStyle);
        setContentView(R.layout.dialog_add_str);
        ((TextView) findViewById(R.id.das_title)).setText(title);
        final EditText editText = (EditText) findViewById(R.id.das_edit);
        editText.setHint(hint);
        findViewById(R.id.das_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.das_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSaveOnClick(editText.getText().toString().trim());
                }
            }
        });
        // Stretches the window to the full width once the content is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
