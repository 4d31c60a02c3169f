/*
 * Adds two things to the base web screen. One is an RxBus subscription, registered in onCreate and
 * removed in onDestroy, that refreshes the web view on the string event "luckDrawWebView". The
 * other is an onPageAction override that handles ClickLuckyAddAddress and passes every other
 * method to the base switch.
 */
package com.mellevio.shop.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.ui.activity.shop.LuckDrawAddressActivity;
import com.mellevio.shop.ui.activity.shop.LuckDrawOrderDetailActivity;

import org.json.JSONObject;

import rx.Subscription;

/**
 * The lucky-draw (turntable) page. Its "ClickLuckyAddAddress" action opens the prize's order when
 * it has one (order_sn), and otherwise the address form for claiming the prize (goods_id,
 * prize_log_id); the page reloads when an address was saved ("luckDrawWebView").
 */
public class LuckDrawWebViewActivity extends FoundWebViewActivity {
    private Subscription subscription;

    /**
     * Hides the base two-argument goFoundWebView, so calls through this class open this screen,
     * without a type extra.
     */
    public static void goFoundWebView(Context context, String url) {
        context.startActivity(webIntent(context, LuckDrawWebViewActivity.class, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSubscription();
    }

    private void initSubscription() {
        // Removes any earlier subscription first, so resubscribing after an error leaves only one
        // registered.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        // wv can be null before the web fragment exists; the event is then
                        // ignored.
                        if ("luckDrawWebView".equals(s) && wv != null) {
                            wv.refreshWebView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Resubscribes after an error so refreshes keep arriving; the call
                        // replaces the failed subscription.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    @Override
    protected void onPageAction(String data, String method) throws Exception {
        if (!"ClickLuckyAddAddress".equals(method)) {
            super.onPageAction(data, method);
            return;
        }
        // Null or empty data becomes an empty object, so both ids read as empty strings; malformed
        // JSON throws, and shareData catches it.
        JSONObject prize = new JSONObject(TextUtils.isEmpty(data) ? "{}" : data);
        String orderSn = prize.optString("order_sn");
        // A non-empty order_sn takes precedence: for example {"order_sn":"","goods_id":"5"} goes
        // to the address form with goods_id "5" and an empty prize_log_id.
        if (!TextUtils.isEmpty(orderSn)) {
            LuckDrawOrderDetailActivity.startOrderDetailActivity(mContext, orderSn);
        } else {
            LuckDrawAddressActivity.startAddressActivity(mContext, prize.optString("goods_id"), prize.optString("prize_log_id"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxSubscriptions.remove(subscription);
    }
}
