// Plain stand-in for the GDT (Tencent) ad network (not rebuilt): every request reports no ad.
package com.qq.e.ads.interstitial;

import android.app.Activity;

/** An interstitial ad: none is ever loaded, so show has nothing to show. */
public class InterstitialAD {

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void loadAD() {
    }

    public void show() {
    }

    public void closePopupWindow() {
    }

    public void destroy() {
    }
}
