/*
 * Shows an ad's landing page full-screen in a WebView built in code, loading the URL passed as the
 * intent extra jumpUrl; without that extra the page stays blank. Back walks the page history
 * before closing the activity, and the WebView is destroyed together with the activity.
 */
package com.android.adsdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告落地页：加载 intent 里的 jumpUrl
 */
public class WebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Scripts and DOM storage are switched on so that landing pages which need them can
        // render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links inside the landing page stay in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String jumpUrl = getIntent().getStringExtra("jumpUrl");
        if (jumpUrl != null) {
            webView.loadUrl(jumpUrl);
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

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
