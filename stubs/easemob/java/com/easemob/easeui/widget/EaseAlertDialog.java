// Stand-in for the IM UI kit's alert dialog (the kit is not available): a message with OK, plus
// Cancel when a result is wanted; the user's answer goes to AlertDialogUser.
package com.easemob.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.easemob.easeui.R;

/**
 * Wraps a platform AlertDialog instead of being a Dialog itself as the UI kit's class is, so
 * callers can only show it.
 */
public class EaseAlertDialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    private final AlertDialog dialog;

    public EaseAlertDialog(Context context, String msg) {
        this(context, null, msg, null, null, false);
    }

    public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle, final AlertDialogUser user,
            boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (user != null) {
                            user.onResult(true, bundle);
                        }
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (user != null) {
                        user.onResult(false, bundle);
                    }
                }
            });
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }
}
