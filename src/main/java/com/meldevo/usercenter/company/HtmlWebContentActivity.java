package com.meldevo.usercenter.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

/**
 * Shows the web page of the extra "HTMLURL" (find a partner, cadre statistics, the work
 * platform's pages) under the page's own title; Back goes back in the page's history first.
 */
public class HtmlWebContentActivity extends ToolBarActivity {

    private WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_html_web_content);
        webView = (WebView) findViewById(R.id.html_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    setStringTitle(title);
                }
            }
        });
    }

    @Override
    public void bindView() {
        String url = getIntent().getStringExtra("HTMLURL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initVar(Bundle savedInstanceState) {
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
