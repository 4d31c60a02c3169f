package com.mellevio.shop.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * An article opened from a channel web page: extras "webUrl" (the article) and "webJs" (the
 * channel's script, added to the end of each loaded page as on the channel page).
 */
public class ArticleWebActivity extends FoundWebViewActivity {
    private String webJs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String webUrl = getIntent().getStringExtra("webUrl");
        getIntent().putExtra("url", webUrl == null ? "" : webUrl);
        webJs = getIntent().getStringExtra("webJs");
        super.onCreate(savedInstanceState);
    }

    /**
     * Called when a page has finished loading.
     */
    @Override
    public void loadTitle(String title) {
        super.loadTitle(title);
        if (!TextUtils.isEmpty(webJs) && wv != null) {
            String js = "var script = document.createElement('script');"
                    + "script.src = \"" + webJs + "\";"
                    + "document.body.appendChild(script);";
            wv.getBridgeWebView().loadUrl("javascript:" + js);
        }
    }
}
