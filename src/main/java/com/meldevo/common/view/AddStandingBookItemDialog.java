package com.meldevo.common.view;

import android.content.Context;

/**
 * Asks for the name of a new standing-book item; save hands it, trimmed, to the listener.
 */
public class AddStandingBookItemDialog extends AddStrDialog {

    public interface OnSaveClickListener extends AddStrDialog.OnSaveClickListener {
    }

    public AddStandingBookItemDialog(Context context, OnSaveClickListener listener) {
        super(context, "添加台账", "请输入台账名称", listener);
    }
}
