/*
 * Builds the about screen. It sets the layout and title, fills the version line from the package's
 * versionName, and makes the privacy line open Constant.PRIVACY_URL in FoundWebViewActivity with
 * an empty type.
 */
package com.mellevio.shop.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.ui.base.BaseActivity;

/**
 * 关于我们: the app's name and version, and its privacy terms.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(getString(R.string.ui_a_about_title));
        // Starts empty so the version text still formats if the lookup throws; a null versionName
        // is also mapped to empty below.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.ui_a_about_version, version == null ? "" : version));
        findViewById(R.id.tv_about_privacy).setOnClickListener(
                v -> FoundWebViewActivity.goFoundWebView(mContext, Constant.PRIVACY_URL, ""));
    }
}
