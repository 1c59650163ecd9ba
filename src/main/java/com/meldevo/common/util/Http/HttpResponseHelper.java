package com.meldevo.common.util.Http;

import android.app.Activity;

import com.meldevo.common.view.CustomToast;

/**
 * Tells the user that a request failed.
 */
public class HttpResponseHelper {

    public static void exceptionPrompt(Activity activity, HttpResponse response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CustomToast.showToast(activity, promptOf(response));
    }

    /** Prompts, then closes the screen, which cannot work without the failed data. */
    public static void exceptionPromptExit(Activity activity, HttpResponse response) {
        exceptionPrompt(activity, response);
        if (activity != null) {
            activity.finish();
        }
    }

    private static String promptOf(HttpResponse response) {
        if (response == null || response.statusCode == -1) {
            return "网络不可用，请检查网络连接";
        }
        return "网络异常（" + response.statusCode + "），请稍后重试";
    }
}
