/*
 * Runs an Alipay payment for an order string the caller already has and reports the outcome on the
 * main thread. Each doPay call starts a new thread that passes the string to PayTask.payV2. The
 * result map is posted to a main-looper handler, where onResult maps resultStatus to one of the
 * four callback methods. The context must be an Activity, because PayTask is built from it.
 */
package com.mellevio.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：把服务端签好的订单串交给支付宝，结果回到主线程的 AlipayResultCallBack。
 * PayTask blocks, so it runs on a worker thread; resultStatus picks the callback.
 */
public class Alipay {
    /** The answer carried no resultStatus. */
    public static final int ERROR_RESULT = 1;
    /** Alipay refused or failed the payment. */
    public static final int ERROR_PAY = 2;
    /** Alipay could not reach its server. */
    public static final int ERROR_NETWORK = 3;

    private final Context mContext;
    private final String mParams;
    private final AlipayResultCallBack mCallback;
    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Alipay(Context context, String params, AlipayResultCallBack callback) {
        mContext = context;
        mParams = params;
        mCallback = callback;
    }

    public void doPay() {
        new Thread(() -> {
            // The cast throws ClassCastException on the worker thread if the context given to the
            // constructor is not an Activity.
            PayTask payTask = new PayTask((Activity) mContext);
            final Map<String, String> result = payTask.payV2(mParams, true);
            mHandler.post(() -> onResult(result));
        }).start();
    }

    private void onResult(Map<String, String> result) {
        // With a null callback the payment still runs; only the report is dropped.
        if (mCallback == null) {
            return;
        }
        // A null map and a missing or empty resultStatus both end in ERROR_RESULT.
        String status = result == null ? null : result.get("resultStatus");
        if (TextUtils.isEmpty(status)) {
            mCallback.onErrorAl(ERROR_RESULT);
            return;
        }
        switch (status) {
            case "9000"://支付成功
                mCallback.onSuccessAl(result.get("result"));
                break;
            case "8000"://支付结果确认中
            // 6004 is handled like 8000, so onDealingAl is reported rather than success or
            // failure.
            case "6004":
                mCallback.onDealingAl();
                break;
            case "6001"://用户取消
                mCallback.onCancelAl();
                break;
            case "6002"://网络连接出错
                mCallback.onErrorAl(ERROR_NETWORK);
                break;
            default:
                // Every status code not listed above is reported as ERROR_PAY.
                mCallback.onErrorAl(ERROR_PAY);
                break;
        }
    }

    /**
     * 支付结果回调
     */
    public interface AlipayResultCallBack {
        void onSuccessAl(String resultMsg);

        void onErrorAl(int code);

        void onDealingAl();

        void onCancelAl();
    }
}
