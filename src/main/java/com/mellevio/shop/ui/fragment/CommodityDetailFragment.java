/*
 * Shows a product's detail page: a bridge-enabled web view loads the "data" URL, a second web view
 * loads the "explain" URL, and a vertical list shows the SKU specifications when any are given.
 * newInstance packs the three values into the arguments bundle. onCreateView calls initWebView
 * before reading them, so the settings and the bridge client are in place before the first page
 * loads. Tapping an image in the main web view opens an image browser dialog, and onDestroyView
 * stops and destroys both web views.
 */
package com.mellevio.shop.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.CodDetailBean;
import com.mellevio.shop.ui.adapter.CodSpecRecycleViewAdapter;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.widget.ShowImageWebView;
import com.mellevio.shop.ui.widget.dialog.ImageBrowserDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 商品详情详情界面
 */

public class CommodityDetailFragment extends BaseFragment {
    private ShowImageWebView mCodWebView;
    private WebView mWvCodIns;
    private RecyclerView mRvSpecification;
    private View mViewSpec;

    /**
     * Stores the values under the keys "goodsSku", "data" and "explain", which onCreateView reads
     * back. The list goes in through a Serializable cast, so the caller must pass a Serializable
     * list such as ArrayList or the cast throws ClassCastException. A null list is stored as null
     * and later hides the specification section.
     */
    public static CommodityDetailFragment newInstance(List<CodDetailBean.DataBean.GoodsSkuBean> goodsSku, String data, String explain) {
        CommodityDetailFragment fragment = new CommodityDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsSku", (Serializable) goodsSku);
        bundle.putString("data", data);
        bundle.putString("explain", explain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cod_detail_fragment, container, false);

        mCodWebView = (ShowImageWebView) view.findViewById(R.id.cod_webView);
        mWvCodIns = (WebView) view.findViewById(R.id.wv_cod_ins);
        mRvSpecification = (RecyclerView) view.findViewById(R.id.rv_specification);
        View viewSpecification = view.findViewById(R.id.view_specification);
        LinearLayout llSpecification = (LinearLayout) view.findViewById(R.id.ll_specification);

        mCodWebView.setDefaultHandler(new DefaultHandler());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvSpecification.setLayoutManager(linearLayoutManager);
        mRvSpecification.setNestedScrollingEnabled(false);

        // Must run before the loads below so that JavaScript, caching and the bridge client
        // already apply to the first page.
        initWebView();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Any exception from reading the arguments or building the list is only printed. The
            // view is still returned, and the specification views keep whatever visibility the
            // layout gives them.
            try {
                if (!TextUtils.isEmpty(arguments.getString("data"))) {
                    loadNativeData(arguments.getString("data"));
                }
                if (!TextUtils.isEmpty(arguments.getString("explain"))) {
                    loadNativeIns(arguments.getString("explain"));
                }
                List<CodDetailBean.DataBean.GoodsSkuBean> goodsSku = (List<CodDetailBean.DataBean.GoodsSkuBean>) arguments.getSerializable("goodsSku");
                // The divider and the specification section are shown only for a non-empty SKU
                // list; a null or empty list hides both.
                if (goodsSku != null && goodsSku.size() > 0) {
                    viewSpecification.setVisibility(View.VISIBLE);//控制商品间的分割线
                    llSpecification.setVisibility(View.VISIBLE);
                    CodSpecRecycleViewAdapter codSpecRecycleViewAdapter = new CodSpecRecycleViewAdapter(R.layout.item_cod_spec_item, goodsSku, mContext);
                    mRvSpecification.setAdapter(codSpecRecycleViewAdapter);
                } else {
                    viewSpecification.setVisibility(View.GONE);//控制商品间的分割线
                    llSpecification.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The web view passes the tapped image and the full image list. The list is cast to
        // ArrayList for the dialog, so it must be one.
        mCodWebView.setShowImageListen(new ShowImageWebView.ShowImageListen() {
            @Override
            public void setShowImage(String currentItem, List<String> imagePathList) {
                ImageBrowserDialog.newInstance(currentItem, (ArrayList<String>) imagePathList).show(mContext.getFragmentManager(), "webviewImage");
            }
        });
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadNativeIns(String url) {
        WebSettings mWebSettingsIns = mWvCodIns.getSettings();
        mWebSettingsIns.setJavaScriptEnabled(true);
        mWebSettingsIns.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存：
        mWebSettingsIns.setAllowFileAccess(true); // 设置可以访问文件
        mWebSettingsIns.setAppCacheEnabled(true);//设置是否开启应用的缓存
        mWebSettingsIns.setDomStorageEnabled(true);//设置是否开启DOM存储API权限
        mWebSettingsIns.setDefaultTextEncodingName("UTF-8");//设置默认编码格式
        mWebSettingsIns.setBlockNetworkImage(false);//解决图片不显示
        mWvCodIns.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWvCodIns.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1: 不允许混合内容
            mWvCodIns.getSettings().setMixedContentMode(1);
        }
        mWvCodIns.loadUrl(url);

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        // Uses the same settings as the explain view, and adds a BridgeWebViewClient that connects
        // the page to the JavaScript bridge.
        WebSettings webSettings = mCodWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许JS执行
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存：
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setAppCacheEnabled(true);//设置是否开启应用的缓存
        webSettings.setDomStorageEnabled(true);//设置是否开启DOM存储API权限
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认编码格式
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        mCodWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mCodWebView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1: 不允许混合内容
            mCodWebView.getSettings().setMixedContentMode(1);
        }
        mCodWebView.setWebViewClient(new BridgeWebViewClient(mCodWebView) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Runs after every finished page, including pages opened from links, so the image
                // click hook and the HTML parse are redone for each page. super runs first, so the
                // bridge client's own page-finish work comes before them.
                super.onPageFinished(view, url);

                //调用JS注入点击事件
                mCodWebView.setImageClickListner();

                mCodWebView.parseHTML(view);

            }

            //点击跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //return true表示不回调给webViewClient
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // Any link the bridge did not consume opens inside this same web view. Returning
                // true keeps the system from handling it elsewhere.
                view.loadUrl(url);
                return true;
            }
        });

    }


    //加载文字
    @SuppressLint("SetJavaScriptEnabled")
    public void loadNativeData(String url) {

        // Loads the string as a URL in the main web view, which uses the client set in
        // initWebView.
        mCodWebView.loadUrl(url);
    }

    /**
     * 将带 class 的 img 标签 width 设为100%，height 设为auto，
     * 重新编辑 html
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps the input in a full html/head/body document, so the returned string is a
        // whole document. Only img tags with a non-empty class get the new attributes. For
        // example, <img class="pic" src="a.jpg"> gains width="100%" height="auto", while <img
        // src="b.jpg"> is left unchanged.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element1 : elements) {
            if (element1 != null) {
                final String classNames = element1.className();
                if (classNames != null && classNames.length() > 0) {
                    element1.attr("width", "100%").attr("height", "auto");
                }
            }
        }
        htmltext = doc.toString();
        return htmltext;
    }

    private void imgReset() {
        // Runs a javascript: URL against the current page, so it only reaches images already in
        // the loaded DOM. Unlike getNewContent, it sets inline max-width and height on every img,
        // with or without a class.
        mCodWebView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); "
                        + "for(var i=0;i<objs.length;i++)  " + "{"
                        + "var img = objs[i]; "
                        + "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()");
    }

    @Override
    public void onDestroyView() {
        // Both web views are stopped and destroyed before the superclass tears down the view. The
        // fields then hold destroyed views until onCreateView assigns new ones.
        mCodWebView.stopLoading();
        mCodWebView.destroy();
        mWvCodIns.stopLoading();
        mWvCodIns.destroy();
        super.onDestroyView();
    }
}
