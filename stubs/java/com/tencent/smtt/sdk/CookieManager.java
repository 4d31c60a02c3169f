// Replacement for the X5 (Tencent TBS) CookieManager: hands on to the system android.webkit.CookieManager.
package com.tencent.smtt.sdk;

/**
 * Holds no cookies itself: each call fetches the system singleton again, so it sees the system
 * WebView's cookie state.
 */
public class CookieManager {

    private static CookieManager sInstance;

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    private android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    @SuppressWarnings("deprecation")
    public void removeSessionCookie() {
        system().removeSessionCookie();
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        system().removeAllCookie();
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }
}
