/*
 * Keeps one progress dialog per helper, with a force-show flag that stops ordinary stop calls from
 * closing it. startProgressBar changes the message of a dialog that is already showing; otherwise
 * it creates a new dialog from the given context and shows it. stopProgressBar closes the dialog
 * only when forceClose is true or the last start was not forced.
 */
package com.meldevo.common.util;

import android.content.Context;

import com.meldevo.common.view.ProgressDialog;

public class ProgressDialogHelper {

    private static String TAG = ProgressDialogHelper.class.getSimpleName();
    private Context context;
    private ProgressDialog progressDialog;

    /**
     * The dialog made here is not shown, so the first start replaces it with a new one built from
     * the start call's context.
     */
    public ProgressDialogHelper(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    /**
     * This flag is static, so a forced start on any instance makes non-forced stops on every
     * instance do nothing, until the next start resets it.
     */
    private static boolean fShow;

    public void startProgressBar(Context mContext, String msg) {
        startProgressBar(mContext, msg, false);
    }

    public void startProgressBar(Context mContext, String msg, boolean forceShow) {
        fShow = forceShow;
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMsg(msg);
            } else {
                progressDialog = new ProgressDialog(mContext, msg);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopProgressBar() {
        stopProgressBar(false);
    }

    public void stopProgressBar(boolean forceClose) {
        try {
            // Both conditions must hold: the dialog is showing, and either the close is forced or
            // the last start was not.
            if (progressDialog != null && progressDialog.isShowing() && (forceClose || !fShow)) {
                progressDialog.dismiss();
                progressDialog.hide();
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判斷進度對話方塊是否正在顯示
     * @return 進度對話方塊是否正在顯示
     */
    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 可以取消或不可以取消
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        // Never null here, because the constructor assigns the dialog and start only replaces it.
        progressDialog.setCancelable(cancelable);
    }
}
