/*
 * Shows one channel page in a WebView and hands every link the page opens to ArticleWebActivity
 * instead of navigating in place. A loading text is shown first, and the WebView is revealed 200
 * ms after progress reaches 100, unless a main-frame error has already switched to the no-network
 * view. After each page finishes, an optional script URL from the arguments is appended to the
 * page. From the no-network view, the user can retry the load or open the wireless settings.
 */
package com.mellevio.shop.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.ArticleWebActivity;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ArticleWebFragment extends LazyLoadFragment implements View.OnClickListener {
    private WebView mWebView;
    private ScrollView mSrNoEmptyView;
    private LoadIngTextView mLoadTv;
    /**
     * Comes from the "channelUrl" argument; while it is null, both loadData and the retry tap do
     * nothing.
     */
    private String mChannelUrl;
    /**
     * Script URL from the "webJs" argument. When it is non-empty, it is injected after each page
     * finishes and passed on to the detail activity.
     */
    private String webJs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.article_web_fragment, container, false);

        Bundle arguments = getArguments();
        // Without arguments, both fields stay null, so no page is ever loaded.
        if (arguments != null) {
            //传递过来的频道的url
            mChannelUrl = arguments.getString("channelUrl");
            webJs = arguments.getString("webJs");

        }

        // initView has to run first because initEvent attaches the clients to the mWebView that
        // initView looks up.
        initView(inflate);
        initEvent();
        return inflate;
    }

    private void initEvent() {

        //设置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Each callback that reports 100 schedules its own delayed reveal. A repeated 100
                // only re-applies the same visibility.
                if (i == 100) {
                    //延迟200ms显示内容，避免显示空白，
                    final Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // An error callback may have shown the no-network view during the 200
                            // ms wait. Returning here keeps that view instead of revealing a
                            // failed page.
                            if (mSrNoEmptyView.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            mLoadTv.setVisibility(View.GONE);
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    };
                    //执行延迟加载
                    handler.postDelayed(runnable, 200);

                }
                super.onProgressChanged(webView, i);
            }
        });

        //设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // The snippet creates a script element whose src is webJs wrapped in double quotes
                // and appends it to the body. Running it through a javascript: URL executes it
                // inside the page that just loaded.
                if (webJs != null && !TextUtils.isEmpty(webJs)) {
                    String js = "var script = " +
                            "document.createElement('script');" +
                            "script.src = " + "\"" + webJs + "\"" + ";" +
                            "document.body.appendChild(script);";
                    //执行文章底部的js
                    mWebView.loadUrl("javascript:" + js);
                }

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Both the code-based and the request-based error callbacks switch to the
                // no-network view, the latter only for the main frame. This hides the WebView and the loader.
                super.onReceivedError(webView, i, s, s1);

                //显示无网络页面
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mLoadTv.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

                // Failures of sub-resources such as images or scripts are ignored, so only a
                // failed main document replaces the page with the no-network view.
                if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                    //显示无网络页面
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);
                }

            }

            // Returning true cancels the load in this WebView, so after the first page, any URL
            // that reaches this callback opens a new ArticleWebActivity under the "webUrl" extra
            // instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                //选择文章列表的url跳转到文章详情页面
                Intent intent = new Intent(getActivity(), ArticleWebActivity.class);
                intent.putExtra("webUrl", s);

                // The "webJs" extra is added only when there is a script, so the detail activity
                // can tell the two cases apart.
                if (webJs != null && !TextUtils.isEmpty(webJs)) {
                    intent.putExtra("webJs", webJs);
                }
                startActivity(intent);

                return true;
            }

        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View inflate) {
        mSrNoEmptyView = inflate.findViewById(R.id.sr_no_emptyview);

        View ll_no_emptyview = inflate.findViewById(R.id.ll_no_emptyview);
        ll_no_emptyview.setOnClickListener(this);

        mLoadTv = inflate.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The loading animation starts at once and stays visible until the progress reveal or an
        // error hides it.
        mLoadTv.start();

        View tvNoNet = inflate.findViewById(R.id.tv_no_net_work);
        tvNoNet.setOnClickListener(this);

        mSrNoEmptyView.setOnClickListener(this);

        mWebView = inflate.findViewById(R.id.article_list_web);

        //设置支持JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置应用缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        //设置缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage lets the loaded pages use localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);


        // Initial state: only the loader shows. The WebView stays hidden until the delayed reveal
        // in onProgressChanged.
        mLoadTv.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    /**
     * Lazy-load hook of the base class. Nothing is requested until it runs.
     */
    @Override
    protected void loadData() {
        //加载网页的数据
        if (mChannelUrl != null) {
            mWebView.loadUrl(mChannelUrl);
        }

    }

    @Override
    public void onDestroyView() {
        // Loading is stopped before destroy. After destroy the WebView cannot be reused, so a
        // recreated view gets a fresh one through onCreateView and initView.
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_net_work:
                //进入设置界面  去打开网络
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.ll_no_emptyview:
                //重新加载网页 ，重新打开网络判断
                mSrNoEmptyView.setVisibility(View.GONE);
                mLoadTv.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);

                if (mChannelUrl != null) {
                    mWebView.loadUrl(mChannelUrl);
                }
                break;
        }
    }

}
