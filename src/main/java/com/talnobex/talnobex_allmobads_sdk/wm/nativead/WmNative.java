/*
 * Loads one self-rendered native ad and hands it to a listener as a list holding a single response
 * object. The constructor starts an IP lookup; whether that lookup succeeds or fails, `result` is
 * set (with a fixed fallback address) and a handler message 0 triggers `getVmData`, which posts a
 * JSON ad request built from the app id, sign, position id and IP. A successful reply fills shared
 * fields (landing page, click and exposure report lists, interaction type, download tracking
 * urls), and `nativeWm` wraps the ad payload for the listener. Every failure goes through
 * `reflux`. The caller must pass the shown view to `onExposured` before `onClick` will act.
 */
package com.talnobex.talnobex_allmobads_sdk.wm.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.talnobex.talnobex_allmobads_sdk.bean.IPBean;
import com.talnobex.talnobex_allmobads_sdk.util.Constant;
import com.talnobex.talnobex_allmobads_sdk.wm.bean.BannerBean;
import com.talnobex.talnobex_allmobads_sdk.wm.bean.RequestBean;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.OkHttpUtils;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.GenericsCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.StringCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.utils.RequestJson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import okhttp3.Call;

/**
 * Each instance starts its request chain as soon as it is constructed; no separate load call
 * exists.
 */
public class WmNative {

    private static final String TAG = "WmNative";
    private Activity activity;
    private WmSelfNativeListener listener;
    /**
     * Holds the IP string from the lookup, or the fallback address. It is put into the request
     * body, so the ad request is only sent after this is set.
     */
    private String result;
    private String appId;
    private String sign;
    private String posId;
    private String clickPage;
    /**
     * Click report urls from the latest ad reply; `onClick` fires one GET per entry and ignores
     * the outcome.
     */
    private List<String> clickUrls;
    private int interactionType;
    private List<String> win_notice_url;
    /**
     * Set by `onExposured`; `onClick` does nothing while it is null, which enforces the
     * exposure-before-click order.
     */
    private View view;
    private String downloadUrl;
    private String downloadedUrl;

    /**
     * Only message 0 is handled. Both branches of the `runIp` callback send it, so the ad request
     * runs only once the IP is known.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //拉取数据
                getVmData(appId, sign, posId);
                // Drops any further queued 0 messages, so a duplicate send does not start a second
                // ad request.
                removeMessages(0);
            }
        }
    };


    /**
     * @param activity 上下文
     * @param app_id 申请的sdk 返回app_id
     * @param sign  申请sdk时 返回的sign
     * @param pos_id  受应用id pos_id
     * @param listener
     */
    public WmNative(Activity activity, String app_id, String sign, String pos_id, WmSelfNativeListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.appId=app_id;
        this.sign=sign;
        this.posId=pos_id;
        // Starts the whole load chain. On success `listener.onNativeLoad` is called with no null
        // check, unlike `reflux`.
        runIp();

    }


    private void clickLoadPage(String clickpageUrl) {

        try {
            // The four -999.0F values fill the touch-coordinate slots; the template processor
            // passes real down/up positions there instead.
            Constant.clickEvent(clickpageUrl, activity, interactionType, -999.0F, -999.0F, -999.0F, -999.0F,downloadUrl ,downloadedUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null) {
                // A failure to open the landing page is only reported through `Constant.exReport`;
                // the listener is not told.
                Constant.exReport(e.toString());
            }
        }

    }

    /**
     * 获取 数据
     */
    private void getVmData(String app_id, String sign, String pos_id) {
        // The body combines the caller's ids with the resolved IP in `result`; connect and read
        // timeouts are both 450.
        RequestBean requestJsonbean = new RequestJson().getRequestJson(activity, app_id, sign, pos_id, result, null);
        String requestData = new Gson().toJson(requestJsonbean);
        OkHttpUtils.postString().addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getAd)
                .content(requestData)
                .build().connTimeOut(450).readTimeOut(450)
                .execute(new GenericsCallback<BannerBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a non-null exception leads to `reflux`, so a failure delivered
                        // without one produces no listener callback.
                        if (e != null) {
                            reflux((e.toString()));
                        }
                    }

                    @Override
                    public void onResponse(BannerBean response, int id) {
                      // A nonzero error_code or a missing wxad counts as no ad; the fixed message
                      // is non-empty, so `onNativeFail` also fires when `requestWay` is 1.
                      if (response.getError_code()!=0 || response.getWxad()==null){
                          reflux("数据异常");
                            return;
                        }
                        // Fields set below are read later by `onClick` and `onExposured`, so they
                        // always reflect the most recent reply.
                        BannerBean.WxadBean wxad = response.getWxad();
                        //添加点击跳转落地页
                        clickPage = wxad.getLanding_page_url();
                        //点击上报链接
                        clickUrls = new ArrayList<>();
                        clickUrls = wxad.getClick_url();
                        //曝光上报链接
                        win_notice_url = wxad.getWin_notice_url();
                        interactionType = wxad.getInteraction_type();

                        downloadUrl = wxad.getDownload_track_urls();
                        downloadedUrl = wxad.getDownloaded_track_urls();
                        interactionType = wxad.getInteraction_type();
                        nativeWm(response);
                    }
                });

    }

    /**
     * native 广告
     *
     * @param response
     */
    private void nativeWm(BannerBean response) {
        // The list always holds exactly one element.
        List<NativeWmSelfResponse> listNativeView = new ArrayList<>();
        final BannerBean.WxadBean wxad = response.getWxad();
        // Each getter reads from the captured wxad object on every call rather than copying values
        // up front.
        NativeWmSelfResponse nativeWmSelfResponse = new NativeWmSelfResponse() {
            @Override
            public String getAdTitle() {
                return wxad.getAd_title();
            }

            @Override
            public List<String> getClickImgList() {
                return wxad.getClick_url();
            }

            @Override
            public List<String> getWinNoticeImgList() {
                return wxad.getWin_notice_url();
            }

            @Override
            public String description() {
                return wxad.getDescription();
            }

            @Override
            public int getAppSize() {
                return wxad.getApp_size();
            }

            @Override
            public int getMaterialHeight() {
                return wxad.getMaterial_height();
            }

            @Override
            public int getMaterialWidth() {
                return wxad.getMaterial_width();
            }

            @Override
            public int getInteractionType() {
                return wxad.getInteraction_type();
            }

            @Override
            public int getCreativeType() {
                return wxad.getCreative_type();
            }

            @Override
            public String getImageSrc() {
                // A null image source becomes a single space, so callers always get a non-null
                // string here; the other getters may return null.
                if (wxad.getImage_src() == null) {
                    return " ";
                }
                return wxad.getImage_src();
            }

            @Override
            public String getIconSrc() {
                return wxad.getIcon_src();
            }

            @Override
            public String getBrandName() {
                return wxad.getBrand_name();
            }

            @Override
            public String getLanding_page_url() {
                return wxad.getLanding_page_url();
            }

            @Override
            public void onClick(View view) {
                if (WmNative.this.view == null) {
                    Log.d(TAG, "onClicked: 必须先调用曝光接口");
                    return;
                }
                // Every click url gets its own GET with ignored results, and only afterwards is a
                // non-empty landing page opened.
                if (clickUrls != null && !clickUrls.isEmpty()) {
                    for (int i = 0; i < clickUrls.size(); i++) {
                        OkHttpUtils
                                .get()
                                .url(clickUrls.get(i))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                    }
                                });
                    }

                }
                if (!TextUtils.isEmpty(clickPage)) {
                    clickLoadPage(clickPage);
                }
            }

            @Override
            public void onExposured(View view) {
                // The view is stored before the coverage check, so clicks become allowed even when
                // the exposure reports are skipped for a covered view.
                WmNative.this.view = view;
                //曝光上报逻辑
                if (Constant.isViewCovered(WmNative.this.view)) {
                    return;
                }
                if (win_notice_url != null && !win_notice_url.isEmpty()) {
                    for (int i = 0; i < win_notice_url.size(); i++) {
                        OkHttpUtils
                                .get()
                                .url(win_notice_url.get(i))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                    }
                                });
                    }
                }
            }
        };

        // Delivered synchronously from the request callback, on whatever thread that callback
        // runs.
        listNativeView.add(nativeWmSelfResponse);
        listener.onNativeLoad(listNativeView);

    }


    private String readInStream(InputStream inStream) {
        // The "\\A" delimiter makes the whole stream a single token; an empty stream yields "".
        Scanner s = new Scanner(inStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }


    private void reflux(String msg) {
        /**
         * 回流逻辑
         */
        Log.d(TAG, "reflux: ");
        // With no listener, a failure is silently dropped.
        if (listener == null) {
            return;
        }
        // `next()` is called on every failure; `onNativeFail` follows only for a non-empty message
        // while `Constant.requestWay` is 1.
        listener.next();
        if (!TextUtils.isEmpty(msg) && Constant.requestWay == 1) {
            listener.onNativeFail(msg);
        }

    }


    /**
     * 反向ip
     */
    private void runIp() {
        // The reply is expected as JSON matching `IPBean`; either outcome continues to the ad
        // request.
        OkHttpUtils.get()
                .url("http://ip.chinaz.com/getip.aspx")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An IP already obtained is kept; otherwise the fixed fallback is used, so
                        // the request body never carries an empty IP.
                        if (TextUtils.isEmpty(result)) {
                            result = "203.0.113.94";
                        }
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A parse error is reported through `exReport`, and the finally block
                            // still guarantees the fallback and the handler message.
                            IPBean ipBean = new Gson().fromJson(response, IPBean.class);
                            if (ipBean != null) {
                                result = ipBean.getIp();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null) {
                                Constant.exReport(e.toString());
                            }
                        } finally {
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


    /**
     * Callbacks a host supplies: the loaded ad list, a failure message, and `next()` to move on to
     * another source.
     */
    public interface WmSelfNativeListener {
        void onNativeLoad(List<NativeWmSelfResponse> lsNative);

        /**
         * 请求失败
         *
         * @param msg
         */
        void onNativeFail(String msg);

        /**
         * Called through `reflux` on every failure path, before any `onNativeFail`.
         */
        void next();

    }

}
