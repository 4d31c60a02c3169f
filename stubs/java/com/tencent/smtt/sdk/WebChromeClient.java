// Replacement for the X5 (Tencent TBS) WebChromeClient: the callbacks the system WebView's chrome client hands on (see WebView).
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
