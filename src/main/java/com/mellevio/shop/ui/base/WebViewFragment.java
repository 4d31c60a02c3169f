/*
 * Shows web content in a JS-bridge WebView with a title bar, a progress bar and a progress/error
 * view. The arguments choose between loading a URL and rendering an HTML string. onActivityCreated
 * starts the load, which works because onCreateView has already built the views and the WebView
 * settings. When a page finishes, its title goes to the host's MyWebViewListener, and the title
 * buttons are toggled from the page's history and URL. The isError flag links the error and
 * page-finished callbacks. A Handler delays URL loads and times the back-click lockout.
 */
package com.mellevio.shop.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.mellevio.shop.R;
import com.mellevio.shop.server.SystemConfig;
import com.mellevio.shop.ui.widget.view.ProgressView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewFragment extends BaseFragment {

    /**
     * The Handler is created with the fragment, so it posts to the looper of the thread that
     * constructed it, normally the main thread.
     */
    Handler handler = new Handler();
    // 防止连续点击
    boolean canClick = true;

    public BridgeWebView getBridgeWebView() {
        return webView;
    }

    private BridgeWebView webView;

    private String mUrl;
    private ProgressBar mPb;
    private RelativeLayout mTitleLayout;
    private TextView mTitleView;
    private ImageView mRightImageView;
    private TextView mLeftImageView;
    public ProgressView upDialog;
    private Context context;
    /**
     * Set by onReceivedError and cleared at the end of the next onPageFinished. This keeps a
     * failed load from replacing the error view with the finished state.
     */
    private boolean isError;
    /**
     * Only ever turns the title bar on; when false the layout's own visibility is left as it is.
     */
    private boolean isShowTitle;
    /**
     * Declared as TextView but found as a Button, so the layout's bt_full must be a Button.
     */
    private TextView mBtFull;

    public static com.mellevio.shop.ui.base.WebViewFragment newInstance(String url, boolean isShow) {

        com.mellevio.shop.ui.base.WebViewFragment fragment = new com.mellevio.shop.ui.base.WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("show_title", isShow);
        fragment.setArguments(args);
        return fragment;
    }

    public static com.mellevio.shop.ui.base.WebViewFragment newInstance(String data) {

        com.mellevio.shop.ui.base.WebViewFragment fragment = new com.mellevio.shop.ui.base.WebViewFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        // HTML content never shows the title bar.
        args.putBoolean("show_title", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Both keys are checked separately. With both set, the URL load is queued with a delay
        // while the HTML is rendered at once, so the URL page is the last to load.
        if (args != null && !TextUtils.isEmpty(args.getString("url"))) {
            loadUrl(args.getString("url"));
            isShowTitle = args.getBoolean("show_title");
        }
        if (args != null && !TextUtils.isEmpty(args.getString("data"))) {
            loadNativeData(args.getString("data"));
            isShowTitle = args.getBoolean("show_title");
        }
        if (isShowTitle) {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_fragment, container, false);
        webView = (BridgeWebView) view.findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultHandler());
        upDialog = (ProgressView) view.findViewById(R.id.progress);
        mBtFull = (Button) view.findViewById(R.id.bt_full);
        mPb = (ProgressBar) view.findViewById(R.id.progressBar);
        mRightImageView = (ImageView) view.findViewById(R.id.iv_title_right);
        mLeftImageView = (TextView) view.findViewById(R.id.tv_title_left);
        mTitleView = (TextView) view.findViewById(R.id.tv_title_center);
        mTitleLayout = (RelativeLayout) view.findViewById(R.id.title);
        mLeftImageView.setOnClickListener(this);
        mRightImageView.setOnClickListener(this);
        mBtFull.setOnClickListener(this);
        // Settings are applied before the view is returned, so they are in place when
        // onActivityCreated starts the first load.
        initWebView();
        return view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than the HTTP cache, while app cache,
        // DOM storage and database storage stay enabled for the page's own data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mPb.setVisibility(View.VISIBLE);
                // At 100 the bar is hidden, and any lower value shows it with that progress. For
                // example, 40 shows 40 and the final 100 hides it.
                if (newProgress == 100) {
                    mPb.setVisibility(View.GONE);
                } else {
                    mPb.setVisibility(View.VISIBLE);
                    mPb.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                isError = true;
                upDialog.showError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Complaint-report pages get a fixed string resource title instead of the document
                // title, both in the fragment's title bar and for the host.
                if (url.contains("/reports/new?type=")) {
                    mTitleView.setText(R.string.complain);
                    if (webListener != null) {
                        webListener.loadTitle(getString(R.string.complain));
                    }
                } else {
                    if (webListener != null) {
                        webListener.loadTitle(view.getTitle());
                    }
                    mTitleView.setText(view.getTitle());
                }
                // Example: an error sets isError and shows the error view, and the following
                // finish then skips progressFinish and resets the flag. A clean load calls
                // progressFinish.
                if (!isError) {
                    upDialog.progressFinish();
                }
                isError = false;
                // The buttons are refreshed after every finished page, because both history and
                // URL can change with each navigation.
                setTitleButton(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Dial links open the dialer with the rest of the URL, e.g. "tel:123" becomes
                // number "123". Returning true keeps the WebView from loading the URL itself.
                if (url.substring(0,3).equals("tel")) {
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+url.substring(4,url.length())));
                    ActivityManagers.getInstance().getCurrentActivity().startActivity(call);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Set by the host after creation. It may be null, and every call site checks it.
     */
    public MyWebViewListener webListener;
    public interface MyWebViewListener {
        public void loadTitle(String title);
    }


    public void refreshWebView() {
        // Goes through loadUrl, so the reload also waits 300 ms and updates mUrl.
        loadUrl(webView.getUrl());
    }


    public void loadUrl(final String url) {
        mUrl = url;
        // The load runs 300 ms later on the handler's thread, using the url passed in. Several
        // calls in a row queue several loads, applied in order.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        }, 300);
    }

    public void loadNativeData(String data) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.getSettings().setBlockNetworkImage(false);//允许加载网络图片
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // This replaces the chrome client set in initWebView with a plain one, so progress updates
        // no longer move mPb for HTML content.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(1);
        }
        // No base URL is given, so the HTML is rendered from the rewritten string alone, decoded
        // as UTF-8.
        webView.loadDataWithBaseURL(null, getNewContent(data), "text/html", "UTF-8", null);//加载数据
    }

    private String getNewContent(String htmltext) {
        // Jsoup wraps a fragment in html, head and body elements, so a full document string is
        // returned.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Only images with a non-empty class are stretched. For example, an img with class pic
            // gets width 100% and height auto, while a classless img is left as it is.
            if (element.className() != null && element.className().length() > 0) {
                element.attr("width", "100%").attr("height", "auto");
            }
        }
        return doc.toString();
    }


    public  void synCookies(Context context, String url) {
        // All existing cookies are removed before the stored cookie string is replayed, so only
        // those values remain afterwards.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        cookieManager.removeAllCookie();
        String cook = SystemConfig.getInstance().getCookie();
        String[] cookArr = cook.split(";");
        for (int i = 0; i < cookArr.length; i++) {
            // Each ;-separated piece that is not a Domain or Path attribute is set with the fixed
            // domain and root path. For example, "a=1;Path=/;b=2" sets a=1 and b=2 and drops
            // Path=/.
            if (!cookArr[i].startsWith("Domain=") && !cookArr[i].startsWith("Path=")) {
                String cooks = cookArr[i] + ";" + "Domain=" + ".jiemian.com" + ";" + "Path=" + "/";
                cookieManager.setCookie(".jiemian.com", cooks);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    private void setAgent() {
        String ua = webView.getSettings().getUserAgentString();
        // Appends a "qianbei/" token with the app's version to the existing user agent instead of
        // replacing it.
        webView.getSettings().setUserAgentString(ua + "; qianbei/" + SystemConfig.getInstance().version);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_left:
                if (canClick) {
                    goBack();
                    canClick = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canClick = true;
                        }
                    }, 1000);
                }
                break;
            // A one-way switch: the WebView is stretched to match its parent in both directions
            // and the button is hidden; nothing here restores the previous size.
            case R.id.bt_full:
                ViewGroup.LayoutParams linearParams = webView.getLayoutParams(); //取webView当前的布局参数
                linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                webView.setLayoutParams(linearParams); //铺满全屏
                mBtFull.setVisibility(View.GONE);
                break;

        }
    }

    public void setTitleButton(String url) {
        // The back arrow follows the page's history, except on user-info pages, where the block
        // below forces both the back arrow and the right image visible.
        if (webView.canGoBack()) {
            mLeftImageView.setVisibility(View.VISIBLE);
        } else {
            mLeftImageView.setVisibility(View.GONE);
        }
        if (url.contains("qianbei/users/info/")) {
            mRightImageView.setVisibility(View.VISIBLE);
            mLeftImageView.setVisibility(View.VISIBLE);
        } else {
            mRightImageView.setVisibility(View.GONE);
        }
        // The cast requires the host to be a WebActivity whenever such a URL finishes loading.
        if (url.endsWith("transaction_blackboards") && getActivity() != null) {
            ((WebActivity) getActivity()).showShareMenu();      // 添加分享菜单
        }
    }

    /**
     * The same order as WebActivity's title click: step back in the page's history first, and
     * close the host only when there is none.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void onDestroyView() {
        // Loading is stopped and the WebView destroyed before super tears down the fragment's
        // views.
        webView.stopLoading();
        webView.destroy();
        super.onDestroyView();
    }
}
