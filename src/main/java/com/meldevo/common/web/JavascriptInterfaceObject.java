/*
 * Bridges JavaScript in a WebView to Java: page scripts can call each @JavascriptInterface method,
 * shareUrl hands its arguments to the subclass's shareDo, getPlatform returns a fixed code, and
 * showSource logs page HTML.
 */
package com.meldevo.common.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.renneza.util.LogHelper;

/**
 * webview 用作原生 JAVA -- JS -- 方法
 *
 */
public abstract class JavascriptInterfaceObject {

    public static final int PLATFORM_TYPE_TTJ = 1;
    private Context mContext;
    public JavascriptInterfaceObject(Context context) {
        mContext = context;
    }

    //分享
    @JavascriptInterface
    public void shareUrl(String coverUrl,String description){
        shareDo(coverUrl,description);
    }

    /**
     * Called from shareUrl on the WebView's JavaScript bridge thread, not the UI thread.
     */
    public abstract void shareDo(String coverUrl,String description);

    @JavascriptInterface
    public int getPlatform(){
        return PLATFORM_TYPE_TTJ;
    }

    /**
     * 用于 调试时 查看 HTML 方法
     * @param html
     */
    @JavascriptInterface
    public void showSource(String html) {
        LogHelper.d("--- showSource HTML : ",html );
    }
}
