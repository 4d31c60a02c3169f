/*
 * Defaults the url extra to Constant.HELP_URL before the base web screen reads it in onCreate; a
 * url that was already given is kept.
 */
package com.mellevio.shop.ui.activity;

import android.os.Bundle;

import com.mellevio.shop.server.Constant;

/**
 * The help and feedback page (Constant.HELP_URL).
 */
public class HelpFeedBackActivity extends FoundWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("url") == null) {
            getIntent().putExtra("url", Constant.HELP_URL);
        }
        super.onCreate(savedInstanceState);
    }
}
