// Plain stand-in for the AdView "juhe" ad network (not rebuilt): every request reports no ad.
package com.alldk.juhe_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;

/** Native ads: requestAd answers onAdFailed on the main looper. */
public class AdViewNativeManager {
    private static AdViewNativeManager sInstance;

    public static synchronized AdViewNativeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdViewNativeManager();
        }
        return sInstance;
    }

    public void requestAd(Context context, final String key, int count, final AdViewNativeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(key);
                }
            }
        });
    }
}
