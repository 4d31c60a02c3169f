// Plain stand-in for the Baidu mobads ad network (not rebuilt): every request reports no ad.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

/** An interstitial ad that is never ready. */
public class InterstitialAd {

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public boolean isAdReady() {
        return false;
    }

    public void loadAd() {
    }

    public void showAd(Activity activity) {
    }

    public void destroy() {
    }
}
