package com.meldevo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short prompts at the bottom of the screen.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /** duration is Toast.LENGTH_SHORT or LENGTH_LONG; any other value shows the long toast. */
    public static void showToast(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /** The network failed; msg is the transport's message, or null when there is none. */
    public static void showNetworkExceptionToast(Context context, String msg) {
        showToast(context, TextUtils.isEmpty(msg) ? "网络异常，请稍后重试" : "网络异常：" + msg);
    }
}
