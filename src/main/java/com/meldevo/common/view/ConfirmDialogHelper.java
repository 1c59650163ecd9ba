package com.meldevo.common.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of the confirm dialogs: message, optional title and up to three buttons, then create()
 * or show().
 */
public class ConfirmDialogHelper extends AlertDialog.Builder {

    public ConfirmDialogHelper(Context context) {
        super(context);
    }
}
