// Replacement for the X5 (Tencent TBS) WebResourceRequest: the request of a failed load (see WebView).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
