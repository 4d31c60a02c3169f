/*
 * Shows an article inside an X5 web view: it loads a fixed article page, passes the article body
 * to that page as JSON, and steers link taps to in-app screens or to outside apps. onCreateView
 * finds the views and sets up the web view, then onActivityCreated reads the "data" argument and
 * starts the load, so the web view exists before any content is loaded. A delayed task reveals a
 * full-screen button, and tapping it stretches the web view and swaps the visible panels. Tapped
 * images in the page open in an image browser dialog.
 */
package com.mellevio.shop.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.mellevio.shop.R;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.JsInterface;
import com.mellevio.shop.server.bean.ArticleParameterData;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.ui.activity.shop.CommodityDetailNewActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.base.MyApplication;
import com.mellevio.shop.ui.manage.ShopAdClickUtils;
import com.mellevio.shop.ui.widget.ShowImageWebView;
import com.mellevio.shop.ui.widget.dialog.ImageBrowserDialog;
import com.mellevio.shop.utils.SetData;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailNewFragment extends BaseFragment implements View.OnClickListener {

    private ShowImageWebView webView;
    private LinearLayout mLlFull;
    private JsInterface jsInterface;
    private String publicContent;
    private LinearLayout mLLTv;

    /**
     * Stores the article body under the "data" key, which onActivityCreated reads back; an empty
     * value means nothing is loaded.
     */
    public static ArticleDetailNewFragment newInstance(String url) {
        ArticleDetailNewFragment fragment = new ArticleDetailNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Runs after onCreateView, so webView is already set up when loadNativeData uses it.
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("data"))) {
            loadNativeData(arguments.getString("data"));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_detail_fragment, container, false);
        webView = (ShowImageWebView) view.findViewById(R.id.webView);
        mLLTv = (LinearLayout) view.findViewById(R.id.ll_tv);
        webView.setDefaultHandler(new DefaultHandler());
        mLlFull = (LinearLayout) view.findViewById(R.id.ll_full);
        mLlFull.setOnClickListener(this);
        getArticleCallback();
        // The full-screen button stays as the layout left it until one second after the view is
        // built.
        handler.postDelayed(new Runnable() {

            public void run() {

                mLlFull.setVisibility(View.VISIBLE);

            }

        }, 1000);
        initWebView();
        webView.setShowImageListen(new ShowImageWebView.ShowImageListen() {
            @Override
            public void setShowImage(String showImage, List<String> asList) {
                // The list must be an ArrayList at runtime, or this cast throws.
                ImageBrowserDialog.newInstance(showImage, (ArrayList<String>) asList).show(mContext.getFragmentManager(), "webviewImage");
            }
        });

        return view;
    }

    /**
     * Created when the fragment is built, so it posts to that thread's looper; both delayed tasks
     * (the button reveal and loadUrl) go through it.
     */
    Handler handler = new Handler();

    /**
     * Only the "getWkWebViewHeight" action is acted on: its content is kept in publicContent, and
     * any other action is ignored.
     */
    private void getArticleCallback() {
        jsInterface = new JsInterface(MyApplication.mApplication);
        jsInterface.setSignShare((content, act) -> {
            try {
                switch (act) {
                    case "getWkWebViewHeight":
                        publicContent = content;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Page scripts reach a fresh JsInterface under the name "AndroidWebView"; it is a separate
        // object from the one getArticleCallback configures.
        webView.addJavascriptInterface(new JsInterface(getActivity()), "AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });


        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Image click hooks and HTML parsing both need the finished DOM, so they run only
                // after the page has loaded.
                webView.setImageClickListner();
                webView.parseHTML(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The bridge library handles its own callback URLs first; those never reach
                    // the routing below.
                    if (super.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                    // The URL is decoded once before matching, so percent-encoded prefixes and
                    // query values are compared in plain form.
                    String url1 = URLDecoder.decode(url, "utf-8");

                    if (url1.startsWith("dznovel:")) {
                        // A novel link needs a signed-in user; without a user ID the login screen
                        // opens instead and the link is dropped.
                        if (TextUtils.isEmpty(SetData.getUserID())) {
                            startActivity(new Intent(mContext, LoginWxActivity.class));
                        } else {
                            // For example, "dznovel:123" gives the ID "123".
                            String novelId = url1.replace("dznovel:", "");
                            Log.e("subUrl", novelId);
                            FoundWebViewActivity.goFoundWebView(mContext, novelId, "2008");
                        }
                    } else if (url1.toLowerCase().contains("SHOP_APP.EXAMPLE".toLowerCase())) {
                        // Each lookup parses the query again; a missing parameter comes back as
                        // whatever URLRequest returns for absent keys.
                        String fors = ShopAdClickUtils.URLRequest(url1).get("for");
                        String category = ShopAdClickUtils.URLRequest(url1).get("category");
                        String categoryTitle = ShopAdClickUtils.URLRequest(url1).get("category_title");
                        String good = ShopAdClickUtils.URLRequest(url1).get("good");
                        String flag = ShopAdClickUtils.URLRequest(url1).get("flag");
                        // A missing "for" value makes this switch throw, and the catch below
                        // absorbs it, so the tap does nothing.
                        switch (fors) {
                            case "GOOD_DETAIL":
                                CommodityDetailNewActivity.startCodActivity(mContext, good);
                                break;
                            case "MALL_CATEGORY":
                                ShopSpecialAreaActivity.goSpecialActivity(mContext, category, categoryTitle, "1");
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Any other link goes to an outside app that can handle a browsable VIEW
                        // intent; clearing the component and selector leaves the choice to intent
                        // resolution.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url1));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every link that reaches this point returns true, so the web view itself never
                // navigates away from the article page, even when an exception was caught.
                return true;
            }
        });
    }

    /**
     * Loads the URL 300 ms later on the handler's thread, not right away.
     */
    public void loadUrl(final String url) {
        handler.postDelayed(new Runnable() {
            public void run() {
                webView.loadUrl(url);
            }

        }, 300);

    }

    /**
     * Replaces the chrome client that initWebView set with a plain WebChromeClient, so the empty
     * title and progress callbacks no longer apply after this call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadNativeData(String data) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setBlockNetworkImage(false);


        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上

        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        if(Build.VERSION.SDK_INT >= 21){
            // never allow mixed content
            webView.getSettings().setMixedContentMode(1);
        }
        // The page URL is the same for every article; only the injected data differs.
        webView.loadUrl(Constant.ARTICLE_DETAIL_URL);

        Map<String, String> content = new HashMap<>();
        content.put("content", data);
        ArticleParameterData articleParameterData = new ArticleParameterData();
        // The body is wrapped as a one-field JSON object, e.g. data "abc" becomes
        // {"content":"abc"}, so the page gets a single string to parse.
        articleParameterData.setData(new Gson().toJson(content));
        // Page scripts can reach the wrapped JSON under the name "dataInfo".
        webView.addJavascriptInterface(articleParameterData, "dataInfo");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_full:
                // Changes the existing layout params in place and sets them again, so both
                // dimensions fill the parent; the full-screen button then hides and the ll_tv
                // panel shows.
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                webView.setLayoutParams(params);
                mLlFull.setVisibility(View.GONE);
                mLLTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Loading is stopped and the web view destroyed before super.onDestroyView(), while this
        // fragment still holds the view; posted tasks that touch webView later would reach a
        // destroyed view.
        webView.stopLoading();
        webView.destroy();
        super.onDestroyView();
    }
}
