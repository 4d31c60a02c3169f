// Plain stand-in for the AdView "juhe" ad network (not rebuilt): every request reports no ad.
package com.alldk.juhe_sdk.model.natives;

import android.view.View;

import java.util.List;

/** One loaded native ad (the stand-in never loads one). */
public interface NativeAdModel {
    String getTitle();

    String getImageUrl();

    List<String> getMultiPicUrls();

    void onClick(View view);

    void onDisplay(View view);
}
