// Replacement for the X5 (Tencent TBS) WebResourceError: the error of a failed load (see WebView).
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
