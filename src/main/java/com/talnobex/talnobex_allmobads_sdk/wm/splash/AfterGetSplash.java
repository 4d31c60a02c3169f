/*
 * Shows a splash ad in a container the caller supplies and reports its life cycle to a
 * SplashParentIBiz listener. addParentGroup builds a SplashRelative, wires its tap and skip
 * events, then looks up the public IP. Whichever way that lookup ends, message 0 on mHandler
 * requests an ad with that IP and adds the view. A good response downloads the first image into
 * the view, calls onSuccess and starts the 500 ms countdown carried by message 1, which ends in
 * onDismiss. Any failure goes through reflux, which asks for the next ad and nulls mHandler, so
 * later callbacks find it null and stop.
 */
package com.talnobex.talnobex_allmobads_sdk.wm.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talnobex.talnobex_allmobads_sdk.bean.IPBean;
import com.talnobex.talnobex_allmobads_sdk.util.Constant;
import com.talnobex.talnobex_allmobads_sdk.wm.bean.BannerBean;
import com.talnobex.talnobex_allmobads_sdk.wm.bean.RequestBean;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.OkHttpUtils;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.BitmapCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.GenericsCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.StringCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.utils.AdTouchListener;
import com.talnobex.talnobex_allmobads_sdk.wm.utils.RequestJson;

import java.util.List;

import okhttp3.Call;

public class AfterGetSplash implements AfterGetSplashIBiz {
    private static final String TAG = "AfterGetSplash";
    private Activity context;
    private String id;
    private SplashParentIBiz listener;
    private String appToken;
    private String sign;

    public AfterGetSplash(Activity contextSplash, String appToken, String sign, String id) {
        this.context = contextSplash;
        this.id = id;
        this.appToken = appToken;
        this.sign = sign;
    }

    private String clickPage;
    private ViewGroup vg;
    private SplashRelative splashRelative;
    //剩余时间（毫秒）
    private int currentTime = 5500;
    //广告下载地址
    private String downloadUrl;
    private String downloadedUrl;
    private List<String> clickUrls;
    private List<String> win_notice_url;
    /**
     * Public IP found by getIpv4, or the fixed fallback, handed to RequestJson when solidContent
     * builds the ad request.
     */
    private String result;
    private int creatType;
    private int interactionType;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this object. reflux and skipEvent set it to null to end the session, and the network
     * callbacks check for null before using it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // solidContent only starts the asynchronous ad request, so the view is added
                    // to the container at once and gets its image later.
                    solidContent(splashRelative);
                    vg.addView(splashRelative);
                    // Clears any other queued message 0 so a repeated post cannot request the ad
                    // and add the view a second time.
                    removeMessages(0);
                    break;
                case 1:
                    // Each tick takes 500 ms off. Starting from 5500, the first tick leaves 5000
                    // and shows 5 seconds, and 4500 shows 4 because of integer division. Ten ticks
                    // stay above zero; the eleventh, about 5 s after the first, reaches 0 and
                    // dismisses.
                    currentTime = currentTime - 500;
                    if (currentTime > 0) {
                        if (listener != null) listener.onTick(currentTime);
                        splashRelative.setTextView("剩余广告 " + currentTime / 1000 + "秒");
                        mHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        if (listener != null) listener.onDismiss();
                        mHandler.removeMessages(1);
                    }
                    break;
            }
        }
    };

    //上报竞价成功通知
    private void adUploading() {
        // Fires one GET per win notice URL without waiting on any of them; replies are only logged
        // and failures are not retried.
        if (win_notice_url != null && !win_notice_url.isEmpty()) {
            for (int i = 0; i < win_notice_url.size(); i++) {
                OkHttpUtils.get().url(win_notice_url.get(i)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "onError: " + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "onResponse: " + response);
                    }
                });
            }
        }

    }

    //点击跳转
    private void clickLoadPage(String page) {
        // Tap coordinates come from splashRelative and stay -999 until a touch has been seen.
        // Exceptions from Constant.clickEvent are reported through Constant.exReport instead of
        // reaching the tap handler.
        if (splashRelative == null) return;
        try {
            //广告点击
            Constant.clickEvent(page, context, interactionType, splashRelative.downX, splashRelative.downY, splashRelative.upX, splashRelative.upY, downloadUrl, downloadedUrl);

        } catch (Exception e) {
            e.printStackTrace();
            if (e != null) {
                String es = e.toString();
                Constant.exReport(es);
            }
        }
    }

    /**
     * Ends this attempt: nextAd is called on every failure, onFailed only for a non-empty message
     * when Constant.requestWay is 1. Removing both messages and nulling mHandler stops the
     * countdown and makes a pending image callback return without effect.
     */
    private void reflux(String e) {
        Log.d(TAG, "onError: " + e);
        if (listener != null) {
            listener.nextAd();
            if (!TextUtils.isEmpty(e)) {
                if (Constant.requestWay == 1) {
                    listener.onFailed(e);
                }
            }
        }
        if (mHandler == null) return;
        mHandler.removeMessages(1);
        mHandler.removeMessages(0);
        mHandler = null;
    }

    //    注入视图
    private void solidContent(final SplashRelative splashView) {
        RequestBean requestBean = new RequestJson().getRequestJson(context, appToken, sign, id, result, null);
        Gson gson = new Gson();
        String json = gson.toJson(requestBean);
        // The body is the RequestJson bean serialized with Gson; connect and read timeouts are
        // both 450, so a slow ad server ends in onError and thus reflux.
        OkHttpUtils.postString().addHeader("Content-type", "application/json").url(Constant.baseApi + Constant.getAd).content(json).build()
                .connTimeOut(450).readTimeOut(450).execute(new GenericsCallback<BannerBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: " + e);
                // A null exception returns without reflux, so the listener gets neither nextAd nor
                // onFailed for this failure.
                if (e == null) {
                    return;
                }
                String msg = e.toString();
                reflux(msg);
            }

            @Override
            public void onResponse(BannerBean response, int id) {
                BannerBean.WxadBean wxad = response.getWxad();
                // A non-zero error_code or a missing wxad fails the attempt with the code as text;
                // error code 0 with no wxad passes "0".
                if (response.getError_code() != 0 || (wxad == null)) {
                    reflux("" + response.getError_code());
                    return;
                }
                String splash_url = response.getWxad().getImage_src();
                // image_src may hold several URLs separated by ';', and only the first is
                // downloaded.
                final String[] image = splash_url.split(";");
                clickPage = wxad.getLanding_page_url();
                clickUrls = wxad.getClick_url();
                creatType = wxad.getCreative_type();
                // Success is reported only once the bitmap arrives; a failed download goes through
                // reflux like a failed request.
                OkHttpUtils.get().url(image[0]).build().execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reflux(e == null ? "" : e.toString());
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        // A null handler means the ad was skipped or failed meanwhile, so the
                        // bitmap is dropped and neither onSuccess nor the countdown follows.
                        if (mHandler == null) return;
                        splashView.setImageView(response);
                        if (listener != null) listener.onSuccess();
                        mHandler.sendEmptyMessage(1);
                    }
                });
                // Tracking URLs kept for Constant.clickEvent; the win notices are pinged right
                // away, before it is known whether the image loads.
                downloadUrl = wxad.getDownload_track_urls();
                downloadedUrl = wxad.getDownloaded_track_urls();
                win_notice_url = response.getWxad().getWin_notice_url();
                interactionType = response.getWxad().getInteraction_type();
                adUploading();
            }
        });
    }

    @Override
    public void addParentGroup(ViewGroup vg) {
        // A listener set before this call hears onBegin.
        if (listener != null) listener.onBegin();
        // Read only by message 0, which adds splashRelative to this container once the IP lookup
        // ends.
        this.vg = vg;
        splashRelative = new SplashRelative(context);
        splashRelative.setListener(new AdTouchListener() {
            @Override
            public void touchEvent() {
                // Without a listener the whole tap is ignored: no onClicked, no click pings and no
                // landing page.
                if (listener == null) return;
                listener.onClicked();
                if (clickUrls != null && !clickUrls.isEmpty()) {
                    for (int i = 0; i < clickUrls.size(); i++) {
                        // j copies the index so each callback logs the URL it requested.
                        final int j = i;
                        OkHttpUtils.get().url(clickUrls.get(i)).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d(TAG, "onError: " + e + clickUrls.get(j));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d(TAG, "onResponse: " + response + clickUrls.get(j));
                            }
                        });
                    }
                }
                // The landing page opens only when the response gave one; the click URLs above are
                // pinged regardless.
                if (!TextUtils.isEmpty(clickPage)) {
                    clickLoadPage(clickPage);
                }
            }

            @Override
            public void skipEvent() {
                if (listener == null) return;
                listener.onDismiss();
                // Nulling the handler stops a late image response from calling onSuccess or
                // restarting the countdown.
                if (mHandler == null) return;
                mHandler.removeMessages(1);
                mHandler = null;
            }
        });

        // The IP lookup decides when the ad is requested, since both of its outcomes post message
        // 0.
        getIpv4();
    }

    public void getIpv4() {
        // A failed lookup does not block the ad: result falls back to a fixed address and message
        // 0 is still posted.
        OkHttpUtils.get().url("http://ip.chinaz.com/getip.aspx").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (TextUtils.isEmpty(result)) {
                    result = "203.0.113.94";
                }
                if (mHandler == null) return;
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    // A reply that is not the expected JSON throws and is reported; a null ip
                    // leaves result empty for the fallback below.
                    IPBean ipBean = gson.fromJson(response, IPBean.class);
                    if (ipBean != null) {
                        result = ipBean.getIp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e != null) {
                        String es = e.toString();
                        Constant.exReport(es);
                    }
                } finally {
                    // finally runs after a parse failure too, so message 0 is posted in every case
                    // while mHandler still exists.
                    if (TextUtils.isEmpty(result)) {
                        result = "203.0.113.94";
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    @Override
    public void setListener(SplashParentIBiz listenerIBiz) {
        // A null listener is allowed, because each callback site checks for it.
        this.listener = listenerIBiz;
    }

    @Override
    public void setSkipView(View skipView) {
        // A null skip view starts the countdown at once with message 1; any other view is ignored.
        if (skipView == null) {
            mHandler.sendEmptyMessage(1);
        }
    }
}
