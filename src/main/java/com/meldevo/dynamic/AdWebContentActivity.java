/*
 * Builds a WebView with JavaScript on in initView, loads the URL in bindView, and makes Back step
 * through the page's history before it closes the screen.
 */
package com.meldevo.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

/**
 * Shows the web page of the extra "URL" (ads, links in posts, articles, notices). The title is the
 * extra "title", or the page's own title when none is given.
 */
public class AdWebContentActivity extends ToolBarActivity {

    private WebView webView;

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_ad_web_content);
        webView = (WebView) findViewById(R.id.ad_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setStringTitle(title);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is captured as a final local, so a caller-given title always wins; the
                // page's title is used only when the extra is null or empty.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    setStringTitle(pageTitle);
                }
            }
        });
    }

    @Override
    public void bindView() {
        String url = getIntent().getStringExtra("URL");
        // A missing URL leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
