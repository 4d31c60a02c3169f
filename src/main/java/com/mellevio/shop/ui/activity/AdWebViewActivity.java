package com.mellevio.shop.ui.activity;

import android.os.Bundle;

/**
 * An ad's landing page: extras "clickUrl" (the page) and "title" (shown until the page names
 * itself).
 */
public class AdWebViewActivity extends FoundWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String clickUrl = getIntent().getStringExtra("clickUrl");
        getIntent().putExtra("url", clickUrl == null ? "" : clickUrl);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
    }
}
