// Plain stand-in for the Baidu mobads ad network (not rebuilt): every request reports no ad.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

/** One loaded native ad (the stand-in never loads one). */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBrandName();

    void handleClick(View view);

    void recordImpression(View view);
}
