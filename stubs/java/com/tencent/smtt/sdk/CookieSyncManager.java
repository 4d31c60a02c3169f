// Replacement for the X5 (Tencent TBS) CookieSyncManager: sync() flushes the system android.webkit.CookieManager.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * createInstance ignores its context, so any context, even null, yields the one shared instance.
 */
public class CookieSyncManager {

    private static CookieSyncManager sInstance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before getInstance()");
        }
        return sInstance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
