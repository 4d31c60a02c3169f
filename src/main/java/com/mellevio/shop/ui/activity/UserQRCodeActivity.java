/*
 * Shows the web page at Constant.USER_QRCODE in a WebView and gives its JavaScript the user's head
 * image, invitation code and channel as one JSON string on the object "dataInfo". onCreate binds
 * the views first because initData and dataDeal both use mWebView. initData sets up JavaScript,
 * the progress bar and the page load. dataDeal then adds a client that keeps link navigation
 * inside the view and copies each finished page's title into the activity title. onDestroy clears,
 * detaches and destroys the WebView.
 */
package com.mellevio.shop.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.mellevio.shop.R;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.bean.ArticleParameterData;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.utils.SetData;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.AnalyticsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户二维码
 */
public class UserQRCodeActivity extends BaseActivity {

    WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_qrcode_activity);
        initFindView();
        initData();
        dataDeal();
    }

    public void initFindView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void dataDeal() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // A page with no title leaves the current activity title unchanged.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }

        });
    }


    private void initData() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden, and nothing in this class makes it visible again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.postInvalidate();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.loadUrl(Constant.USER_QRCODE);

        // These are the values the page reads: the head image and invitation code from SetData,
        // the analytics channel under "plat", and fixed strings for appId and tid.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("img", SetData.getHeadImg());
        map.put("appId", "6");
        map.put("keycode", SetData.getUserInviCode());//邀请码
        map.put("tid", "1");
        map.put("plat", AnalyticsConfig.getChannel(mContext));

        ArticleParameterData articleParameterData = new ArticleParameterData();
        Gson gson = new Gson();
        // The map becomes a single JSON object string, so the page gets every parameter through
        // one data field.
        String data = gson.toJson(map);
        articleParameterData.setData(data);
        // Page scripts reach this object as dataInfo and can use whatever methods
        // ArticleParameterData exposes to JavaScript.
        mWebView.addJavascriptInterface(articleParameterData, "dataInfo");
    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            // Loading an empty document first replaces the running page before the view is torn
            // down.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Setting the field to null makes the null check skip this cleanup if it is reached
            // again.
            mWebView = null;
        }

        super.onDestroy();
    }
}
