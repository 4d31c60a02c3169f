package com.mellevio.shop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.mellevio.shop.server.JsInterface;
import com.mellevio.shop.server.bean.ShareBean;
import com.mellevio.shop.ui.base.WebActivity;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.manage.PrimaryClipUtils;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.utils.SystemShareUtils;

/**
 * An H5 page (banners, rules, ads, invitation pages …) in the app's web screen. The page gets the
 * "AndroidWebView" bridge (JsInterface), and the actions it forwards are handled here while this
 * screen is in front.
 */
public class FoundWebViewActivity extends WebActivity implements JsInterface.SignShareOnClient {
    private boolean bridgeAdded;

    public static void goFoundWebView(Context context, String url) {
        goFoundWebView(context, url, "");
    }

    /**
     * type tells the page where it was opened from; it travels as the "type" extra.
     */
    public static void goFoundWebView(Context context, String url, String type) {
        context.startActivity(webIntent(context, FoundWebViewActivity.class, url).putExtra("type", type));
    }

    /**
     * The intent for one of the web screens; a missing url opens an empty page.
     */
    protected static Intent webIntent(Context context, Class<? extends WebActivity> screen, String url) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("url", url == null ? "" : url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The page's web view exists from here on (WebActivity adds its fragment in onCreate).
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void onStart() {
        super.onStart();
        if (!bridgeAdded && wv != null && wv.getBridgeWebView() != null) {
            wv.getBridgeWebView().addJavascriptInterface(new JsInterface(this), "AndroidWebView");
            bridgeAdded = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JsInterface.setSignShare(this);
    }

    /**
     * Called on a WebView thread; the action runs on the main thread.
     */
    @Override
    public void shareData(final String shareData, final String methods) {
        runOnUiThread(() -> {
            try {
                onPageAction(shareData, methods);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    protected void onPageAction(String data, String method) throws Exception {
        switch (method) {
            case "goWithdrawal":
                StartIntentUtils.startWithdrawal(this, "");
                break;
            case "helpFeedNew":
                startActivity(HelpFeedBackActivity.class);
                break;
            case "backNews":
                finish();
                break;
            case "userCopy":
                PrimaryClipUtils.setCopy(this, data);
                break;
            case "funShareDx":
                SystemShareUtils.shareText(this, data);
                break;
            case "sharePass":
                FunctionManage.getShareUrl(this, getFragmentManager(), JSON.parseObject(data, ShareBean.class), "web", 0);
                break;
            default:
                break;
        }
    }
}
