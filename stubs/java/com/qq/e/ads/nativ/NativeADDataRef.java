// Plain stand-in for the GDT (Tencent) ad network (not rebuilt): every request reports no ad.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

/** One loaded native ad (the stand-in never loads one). */
public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getAdPatternType();

    void onClicked(View view);

    void onExposured(View view);
}
