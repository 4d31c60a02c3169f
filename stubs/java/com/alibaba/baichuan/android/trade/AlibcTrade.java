// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public class AlibcTrade {
    /** The failure code given when a trade page is asked for. */
    public static final int NO_TRADE_PAGE = -1;

    /**
     * The trade pages are not rebuilt: nothing opens, nothing is bought, and the callback's
     * onFailure runs on the main looper.
     */
    public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> exParams, final AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(NO_TRADE_PAGE, "the trade page is a stand-in: nothing was opened");
            }
        });
        return NO_TRADE_PAGE;
    }
}
