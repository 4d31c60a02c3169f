// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcPayResult;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

import java.util.List;
import java.util.Map;

public class AlibcTrade {
    /** The failure code given when a trade page is asked for. */
    public static final int NO_TRADE_PAGE = -1;

    /** The Taobao orders every trade page reports paid; null (nothing bought) unless a test sets them. */
    static List<String> paidOrders;

    /**
     * The trade pages are not rebuilt: nothing opens, nothing is bought, and the callback's
     * onFailure runs on the main looper (onTradeSuccess with paidOrders once a test set them).
     */
    public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> exParams, final AlibcTradeCallback callback) {
        final List<String> paid = paidOrders;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid == null) {
                    callback.onFailure(NO_TRADE_PAGE, "the trade page is a stand-in: nothing was opened");
                    return;
                }
                AlibcTradeResult result = new AlibcTradeResult();
                result.payResult = new AlibcPayResult();
                result.payResult.paySuccessOrders = paid;
                callback.onTradeSuccess(result);
            }
        });
        return NO_TRADE_PAGE;
    }
}
