/*
 * Entry point for a splash ad: it checks the arguments, builds an AfterGetSplash, attaches the
 * listener only when callbacks are wanted, and starts it by handing over the container.
 */
package com.talnobex.talnobex_allmobads_sdk.wm.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class SplashHeadAd {
    public SplashHeadAd(Activity contextSplash, ViewGroup vg, View view, String appToken, String sign,
                          SplashParentIBiz listener, String id) {
        // Defaults shouldBeCallBack to true, so the listener is attached.
        this(contextSplash, vg, view, appToken, sign, listener, id, true);
    }

    public SplashHeadAd(Activity context, ViewGroup vg, View view, String appToken, String sign,
                          SplashParentIBiz listener, String id, boolean shouldBeCallBack) {
        // A null context, container or id stops before any request; the toast needs a context, so
        // it shows only when one is present.
        if (context == null || vg == null || id == null) {
            if (context != null) {
                Toast.makeText(context, "数据不能为空", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        AfterGetSplashIBiz afterGetSplash = new AfterGetSplash(context, appToken, sign, id);
        // A wanted listener must come first, because addParentGroup calls onBegin on it at once.
        if (shouldBeCallBack) {
            afterGetSplash.setListener(listener);
        }
        afterGetSplash.addParentGroup(vg);
    }
}
