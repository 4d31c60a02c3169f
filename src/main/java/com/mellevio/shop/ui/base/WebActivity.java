/*
 * Hosts a WebViewFragment full screen. A launcher puts a URL into the intent, and init builds the
 * fragment from the url or data extra, shows it in the content frame, and registers this activity
 * as its title listener. The back key and the title-bar left click first step back through the
 * page's history and only then leave. The static WebBackListener is told about left clicks and
 * system back presses, and each launch replaces the listener left by the previous one.
 */
package com.mellevio.shop.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mellevio.shop.R;

public class WebActivity extends BaseActivity implements WebViewFragment.MyWebViewListener {
    public WebViewFragment wv;
    public static WebBackListener mWbback;

    public static void startWebActivity(Context context, String url, WebBackListener back) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        // The listener is stored after startActivity, which is still in time because the new
        // activity's onCreate runs later on the main thread. The one-argument overload stores
        // null, clearing any listener from an earlier launch.
        mWbback = back;
    }

    public static void startWebActivity(Context context, String url) {
        startWebActivity(context, url, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kit_web_activity);
         init();
    }

    private void init() {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            wv = WebViewFragment.newInstance(url, false);
            wv.webListener = this;
            showFragment(wv, R.id.contentframe);
        }
        String data = getIntent().getStringExtra("data");
        // When both extras are present, both fragments are shown in the same frame, and wv ends up
        // pointing at the data one.
        if (data != null) {
            wv = WebViewFragment.newInstance(data);
            wv.webListener = this;
            showFragment(wv, R.id.contentframe);
        }
    }

    @Override
    public void loadTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, the back key is consumed here. onBackPressed, and with it
        // the listener, is only reached once the first page is showing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.getBridgeWebView().canGoBack()) {
            wv.getBridgeWebView().goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void fClick(int id) {
        if (id == R.id.title_left) {
            // The listener is called on every left click, including clicks that only step back
            // within the page.
            if (mWbback != null) {
                mWbback.back();
            }
            if (wv.getBridgeWebView().canGoBack()) {
                wv.getBridgeWebView().goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The listener is notified after the default back handling has run.
        if (mWbback != null) {
            mWbback.back();
        }
    }

    public interface WebBackListener {
        public void back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the page's current URL whatever the request or result code, through the
        // fragment's 300 ms delayed load.
        wv.refreshWebView();
    }

    public void showShareMenu() {
        // Called by the fragment when a page whose URL ends in transaction_blackboards finishes
        // loading.
        mTitle.setRightImage(R.drawable.share);
    }
}
