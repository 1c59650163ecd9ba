/*
 * Holds one progress dialog for the whole app in static fields, so every caller shares it. A start
 * while the dialog is showing only changes its message; otherwise a new dialog is built from the
 * caller's context and shown. A start with forceShow set keeps it open through non-forced stops,
 * and the next start resets that flag.
 */
package com.meldevo.common.util;

import android.content.Context;

import com.meldevo.common.view.ProgressDialog;

public class ProgressDialogUtil {

    private static String TAG = "ProgressDialogUtil";
    private Context context;
    /**
     * Null until the first startProgressBar call. After that it keeps the last dialog, even once
     * it is closed.
     */
    private static ProgressDialog progressDialog;

    public ProgressDialogUtil(Context context) {
        this.context = context;
    }
    private static boolean fShow;

    public static void startProgressBar(Context mContext,String msg) {
        startProgressBar(mContext, msg,false);
    }

    public static void startProgressBar(Context mContext,String msg,boolean forceShow) {
        fShow = forceShow;
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Reusing the visible dialog keeps a second start from stacking another dialog on
                // top of it.
                progressDialog.setMsg(msg);
            } else {
                progressDialog = new ProgressDialog(mContext, msg);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopProgressBar() {
        stopProgressBar(false);
    }

    public static void stopProgressBar(boolean forceClose) {
        try {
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
     *
     * @return 進度對話方塊是否正在顯示
     */
    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 可以取消或不可以取消
     * @param cancelable
     */
    public static void setCancelable(boolean cancelable) {
        // Throws NullPointerException if called before any startProgressBar, since the static
        // dialog is still null then.
        progressDialog.setCancelable(cancelable);
    }
}
