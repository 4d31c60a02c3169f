// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
