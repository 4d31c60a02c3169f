// Plain stand-in for the AdView "juhe" ad network (not rebuilt): every request reports no ad.
package com.alldk.juhe_sdk.manager;

import android.content.Context;

/** Splash ads: none is shown, so there is nothing to destroy. */
public class AdViewSplashManager {
    private static AdViewSplashManager sInstance;

    public static synchronized AdViewSplashManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdViewSplashManager();
        }
        return sInstance;
    }

    public void destory() {
    }
}
