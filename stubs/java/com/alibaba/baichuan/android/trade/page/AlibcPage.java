// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.alibaba.baichuan.android.trade.page;

/** A trade page given by its address. */
public class AlibcPage {
    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }
}
