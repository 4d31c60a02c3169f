// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.alibaba.baichuan.android.trade.model;

/** How a trade page would open. */
public class AlibcShowParams {
    private final OpenType openType;
    private final boolean backUrl;

    public AlibcShowParams(OpenType openType, boolean backUrl) {
        this.openType = openType;
        this.backUrl = backUrl;
    }
}
