/*
 * Builds a template native ad view and inserts it into a ViewGroup the caller supplies.
 * `addToSuper` clears the container, creates a `NativeTempletView` with a touch listener, then
 * runs the IP lookup; handler message 0 then calls `fillTemplet` and adds the view. `fillTemplet`
 * posts the ad request; on success it sets the title and text, loads the first image, stores the
 * click data and fires the exposure reports. Failures go to `reflux`, which clears the container
 * and notifies the listener. Every listener call is skipped while `nativeListener` is null, so
 * `setNativeListener` should come before `addToSuper`.
 */
package com.talnobex.talnobex_allmobads_sdk.wm.nativetemplet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talnobex.talnobex_allmobads_sdk.bean.IPBean;
import com.talnobex.talnobex_allmobads_sdk.pot.nativeexpress.WmExpressAdListener;
import com.talnobex.talnobex_allmobads_sdk.util.CommonFilter;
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

/**
 * The constructor only stores ids; nothing is fetched until `addToSuper` is called.
 */
public class NativeTempletProcesser implements NativeExpressIBiz {
    private Activity context;
    private WmExpressAdListener nativeListener;
    private NativeTempletView nativeTempletView;
    private String clickPage;
    private List<String> clickUrls;
    private String result;
    private String posId;
    private ViewGroup vg;
    private List<String> win_notice_url;
    private int interactionType;
    private String appToken;
    private String sign;
    private String downloadUrl;
    private String downloadedUrl;
    //切换主线程
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fillTemplet();
                    vg.addView(nativeTempletView);
                    vg.invalidate();
                    removeMessages(0);
                    break;
                default:
                    break;

            }
        }
    };

    public NativeTempletProcesser(Activity context, String token, String sign, String pos_id) {
        this.context = context;
        this.posId = pos_id;
        appToken = token;
        this.sign = sign;
    }

    /**
     * 广告曝光
     */
    private void adUploading() {
        // One GET per exposure url, with results ignored. It is called right after the image
        // request is queued, so these reports do not wait for the bitmap.
        if (win_notice_url == null || win_notice_url.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.win_notice_url.size(); i++) {
            OkHttpUtils
                    .get()
                    .url(this.win_notice_url.get(i))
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


    /**
     * 点击下载
     *
     * @param clickPage 点击url
     */
    private void clickLoadPage(String clickPage) {
        // Once the view has been removed by skip or `ondestroy`, clicks no longer open anything.
        if(nativeTempletView==null){
            return;
        }
        try {
            // Passes the touch down/up positions the view recorded, along with the download
            // tracking urls from the reply.
            Constant.clickEvent(clickPage, context, interactionType,
                    nativeTempletView.downX,nativeTempletView.downY,
                    nativeTempletView.upX,nativeTempletView.upY, downloadUrl, downloadedUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null) {
                Constant.exReport(e.toString());
            }
        }
    }


    private void fillTemplet() {
        // Same request shape as the other native loader, but with 500 for both timeouts.
        RequestBean requestJsonbean = new RequestJson().getRequestJson(context, this.appToken, this.sign, this.posId, result, null);
        String requestData = new Gson().toJson(requestJsonbean);
        OkHttpUtils.postString().addHeader("Content-type", "application/json").url(Constant.baseApi + Constant.getAd).content(requestData).build().connTimeOut(500).readTimeOut(500).execute(new GenericsCallback<BannerBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    /**
                     * 开始回流
                     */
                    reflux(e.toString());
                }
            }

            @Override
            public void onResponse(BannerBean response, int id) {
                BannerBean.WxadBean wxad = response.getWxad();
                // Success needs both error code 0 and a non-null wxad; anything else goes to the
                // else branch.
                if (response.getError_code() == 0 && wxad != null) {
                    // Only the first ';'-separated entry is loaded: for "a.jpg;b.jpg" only a.jpg
                    // is requested.
                    String[] image_src = response.getWxad().getImage_src().split(";");
                    clickPage = wxad.getLanding_page_url();
                    clickUrls = wxad.getClick_url();
                    // If the view was removed before the reply arrived, the click data is stored
                    // but the image, download urls and exposure reports are skipped.
                    if (nativeTempletView == null) {
                        return;
                    }
                    nativeTempletView.setContentText(wxad.getDescription());
                    nativeTempletView.setTitleText(wxad.getAd_title());
                    OkHttpUtils
                            .get()
                            .url(image_src[0])
                            .build()
                            .execute(
                                    new BitmapCallback() {

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // An image failure still triggers the fallback even
                                            // though the title and text were already set.
                                            reflux(e == null ? "" : e.toString());
                                        }

                                        @Override
                                        public void onResponse(Bitmap response, int id) {
                                            if (nativeTempletView == null) {
                                                return;
                                            }
                                            nativeTempletView.setImage(response);
                                            if (nativeListener == null) {
                                                return;
                                            }
                                            // `onADExposure` fires only after the bitmap is
                                            // actually placed in the view.
                                            nativeListener.onADExposure();
                                        }
                                    }
                                    );

                    downloadUrl = wxad.getDownload_track_urls();
                    downloadedUrl = wxad.getDownloaded_track_urls();
                    win_notice_url = response.getWxad().getWin_notice_url();
                    interactionType = response.getWxad().getInteraction_type();
                    adUploading();

                } else {
                    // The code becomes the message, for example 5 becomes "5". It is never empty,
                    // so `onNoAD` fires whenever `requestWay` is 1, including code 0 with a null
                    // wxad ("0").
                    reflux(response.getError_code() + "");
                }
            }
        });
    }


    /**
     * 开始回流广告
     */

    private void reflux(String msg) {
        /**
         开始回流逻辑
         */
        if (vg != null) {
            // The container is passed to `CommonFilter.removeViewNoKD` before the listener is
            // told, so the template does not stay behind after a failure.
            CommonFilter.removeViewNoKD(vg);
        }

        if (nativeListener != null) {
            // `onAdNext` is sent on every failure with a listener set; `onNoAD` is added only for
            // a non-empty message while `requestWay` is 1.
            nativeListener.onAdNext();
            if (!TextUtils.isEmpty(msg) && Constant.requestWay == 1) {
                nativeListener.onNoAD(msg);
            }
        }

    }


    /**
     * 网络 反向ip获取
     */
    private void runIp() {
        // Same lookup as the other native loader: an unset `result` falls back to the fixed
        // address, and message 0 is sent either way.
        OkHttpUtils.get().url("http://ip.chinaz.com/getip.aspx").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                    // The finally block sends message 0 whatever happened during parsing, so the
                    // template is always filled and attached.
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
    public void addToSuper(final ViewGroup vg) {
        // The container is cleared first, then the new view and its listener are created; the IP
        // lookup starts last and drives the rest of the chain.
        CommonFilter.removeViewNoKD(vg);
        //构建NativeTempletView
        this.vg = vg;
        this.nativeTempletView = new NativeTempletView(context);
        // A click needs a listener. It reports `onADClicked` first, then fires the click reports,
        // then opens the landing page.
        nativeTempletView.setListener(new AdTouchListener() {
            @Override
            public void touchEvent() {
                if (nativeListener == null) {
                    return;
                }
                nativeListener.onADClicked();
                if (clickUrls != null && !clickUrls.isEmpty()) {
                    for (int i = 0; i < clickUrls.size(); i++) {
                        //点击上报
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
            public void skipEvent() {
                // A skip without a listener does nothing. Otherwise it closes the ad and nulls the
                // view, so pending image or click callbacks stop early.
                if(nativeListener==null)return;
                nativeListener.onADClosed();
                CommonFilter.removeViewNoKD(nativeTempletView);
                nativeTempletView=null;
                CommonFilter.removeViewNoKD(vg);
            }
        });
        //添加广告布局到父布局
        runIp();

    }

    /**
     * Detaches and drops the view; callbacks still pending then return at their null checks. The
     * container and listener are kept.
     */
    public void ondestroy() {
        if(this.nativeTempletView!=null){
            CommonFilter.removeViewNoKD(nativeTempletView);

            nativeTempletView=null;
        }
    }

    @Override
    public void setNativeListener(WmExpressAdListener listener) {

        this.nativeListener = listener;

    }

}
