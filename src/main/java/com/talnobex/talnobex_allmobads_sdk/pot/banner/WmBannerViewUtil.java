/*
 * Loads one banner ad into a caller's container. It posts the app and position identifiers as JSON
 * to a config endpoint, parses the reply into GetHeadData and routes on its way value: 1 goes to
 * the API processor, 2 goes to an SDK processor chosen by the platform id of the first sdk entry,
 * and 3 uses priority to pick the API first (with an SDK fallback) or the SDK directly. For ways 2
 * and 3 an observer on the listener turns clicks, errors and uncovered exposures into report
 * requests. The requestId from a show report is reused by the click report, and onDestroy releases
 * whichever processors were stored.
 */
package com.talnobex.talnobex_allmobads_sdk.pot.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qq.e.ads.banner.ADSize;
import com.talnobex.talnobex_allmobads_sdk.bean.GetHeadData;
import com.talnobex.talnobex_allmobads_sdk.bean.HeadRequestBean;
import com.talnobex.talnobex_allmobads_sdk.bean.RequestReportBean;
import com.talnobex.talnobex_allmobads_sdk.pot.processer.AbstractWMSDKProcessor;
import com.talnobex.talnobex_allmobads_sdk.pot.processer.BaiduWMSDKProcesser;
import com.talnobex.talnobex_allmobads_sdk.pot.processer.TengxunWMSDKProcesser;
import com.talnobex.talnobex_allmobads_sdk.pot.processer.WmApiProcesser;
import com.talnobex.talnobex_allmobads_sdk.util.CommonFilter;
import com.talnobex.talnobex_allmobads_sdk.util.Constant;
import com.talnobex.talnobex_allmobads_sdk.util.GetParams;
import com.talnobex.talnobex_allmobads_sdk.util.ObsercerListener;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.OkHttpUtils;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.GenericsCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * One instance serves one banner load: the public constructor starts the config request at once,
 * and the fields filled from its response are read later by the fallback and report methods.
 */
public class WmBannerViewUtil {
    private String TAG = "WmBannerViewUtil";
    private ADSize adSize;
    private Activity activity;
    private String appId;
    private String posId;
    private AbstractWMSDKProcessor processor = null;
    private WmApiProcesser apiProcesser;
    /**
     * Kept so that getNextAd, which receives only the container, can still report to the caller's
     * listener.
     */
    private WmBannerListener WmBannerListener;
    /**
     * Stays null until the config response parses; getNextAd and the error and show reports read
     * its first sdk entry, so they depend on that response having arrived.
     */
    private GetHeadData getHeadData;
    /**
     * Set from the show report response and read by adClickReport, so a click is reported only
     * after a show report has answered.
     */
    private String requestId;
    private String urlParams;
    private long startRequestTime;//开始请求时间
    private long responseTime;//结束时间

    /**
     * Blocks construction without the container and listener that every load needs.
     */
    private WmBannerViewUtil() {

    }

    /**
     * A null listener only logs and returns, because there is nothing to call back; any other null
     * argument reports noAd. In both cases no field is set and no request is sent.
     */
    public WmBannerViewUtil(final Activity activity, String appId, String appSign, String posId, final ViewGroup vg, final WmBannerListener listener) {
        if (listener == null) {
            Log.d(TAG, "监听器不能为空");
            return;
        }
        if (activity == null || vg == null || appId == null || appSign == null || posId == null) {
            Log.d(TAG, "有必须参数为空");
            listener.noAd("有必须参数为空");
            return;
        }
        this.activity = activity;
        this.posId = posId;
        this.WmBannerListener = listener;
        CommonFilter.removeViewNoKD(vg);
        initWmAdListener(appId, appSign, posId, listener, vg);
    }

    /**
     * Network errors end in noAd, while a reply that fails to parse or fails the filter ends in
     * onAdFailed, so callers can tell a transport failure from a bad config.
     */
    private void initWmAdListener(final String appId, final String appSign, final String posId, final WmBannerListener listener, final ViewGroup vg) {
        HeadRequestBean headRequestBean = Constant.getHeadBean(appId, appSign, posId);
        Constant.errorLoad(activity);
        // The start time is taken right before the config request. responseTime is set on its
        // response, and their difference is sent with every report.
        startRequestTime = System.currentTimeMillis();
        OkHttpUtils.postString()
                .addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(new Gson().toJson(headRequestBean))
                .build()
                .connTimeOut(5000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("WmBannerViewUtil", "onError: " + e);
                        listener.noAd("failed:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        responseTime = System.currentTimeMillis();
                        try {
                            getHeadData = new Gson().fromJson(response, GetHeadData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null) {
                                Constant.exReport(e.toString());
                            }
                            listener.onAdFailed("数据解析错误");
                            return;
                        }

                        //过滤数据
                        String empty = CommonFilter.isEmpty(getHeadData);
                        // CommonFilter.isEmpty returns a message naming what is missing; a null or
                        // empty message means the config is usable, and TextUtils.isEmpty treats
                        // both the same.
                        if (TextUtils.isEmpty(empty)) {
                            handlerApiOrSdk(appId, appSign,vg, listener);
                        } else {
                            listener.onAdFailed(empty);
                        }
                    }
                });
    }

    /**
     * Used for way 3. With priority 1 the API banner loads first, and its nextAd callback falls
     * back to the SDK through getNextAd; any other priority goes straight to the SDK processor.
     */
    private void filtPrecesser(GetHeadData getHeadData, final ViewGroup vg, String appId, String appSign, String posId, WmBannerListener listener) {
        if (getHeadData.getPriority() == 1) {
            // priority : 1 API处理，否则 SDK处理
            apiProcesser = new WmApiProcesser(activity);
            apiProcesser.bannerApi(vg, appId + "," + appSign, posId, new SelfApiListener() {
                @Override
                public void nextAd() {
                    getNextAd(vg);
                }
            }, listener);
        } else {
            // Only the first sdk entry is used: for example, platform id 120 builds the Baidu
            // processor, while an id such as 130 returns here without any listener call.
            int id = getHeadData.getSdk().get(0).getPlatform().getId();
            switch (id) {
                case 110:
                    processor = new TengxunWMSDKProcesser(activity);
                    break;
                case 120:
                    processor = new BaiduWMSDKProcesser(activity);
                    break;
                default:
                    return;
            }
            processor.banner(vg, Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), listener);
        }
    }

    /**
     * The SDK fallback after the API path asks for the next ad; an empty or null sdk list is
     * reported as a server config error.
     */
    private void getNextAd(final ViewGroup vg) {
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            WmBannerListener.noAd("服务器配置出错");
            return;
        }
        // Before clearing the API view, the container keeps a minimum height of
        // Constant.bannerHeight so the slot does not collapse before the SDK banner arrives.
        if (vg.getChildCount() > 0) {
            vg.setMinimumHeight(Constant.bannerHeight);
            vg.removeAllViews();
        }
        int id = getHeadData.getSdk().get(0).getPlatform().getId();
        switch (id) {
            case 110:
                processor = new TengxunWMSDKProcesser(activity);
                break;
            case 120:
                processor = new BaiduWMSDKProcesser(activity);
                break;
            default:
                return;
        }
        processor.banner(vg, Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), WmBannerListener);

    }


    /**
     * apiProcesser is only assigned in filtPrecesser, so only the processors stored in fields are
     * destroyed here.
     */
    public void onDestroy() {
        if (processor != null) {
            processor.bannerDestroy();
        }
        if (apiProcesser != null) {
            apiProcesser.bannerDestroy();
        }
    }

    /**
     * Way 1 is API only, 2 is SDK only and 3 is priority-filtered; any other way value returns
     * without a callback.
     */
    private void handlerApiOrSdk(String appId, String appSign, final ViewGroup vg, final WmBannerListener listener) {
        int way = getHeadData.getWay();
        List<GetHeadData.SdkBean> sdk = getHeadData.getSdk();
        switch (way) {
            case 1:
                //API
                new WmApiProcesser(activity).bannerApi(vg, appId + "," + appSign, posId, new SelfApiListener() {
                    @Override
                    public void nextAd() {

                    }
                }, listener);
                break;
            case 2:
                //SDK
                if (sdk == null || sdk.size() == 0) {
                    listener.noAd("服务器配置出错");
                    return;
                }

                // The observer is set before processor.banner runs, so callbacks fired during
                // loading already trigger reports.
                listener.setObserverListener(new ObsercerListener() {
                    @Override
                    public void ClickAd() {
                        //点击上报
                        adClickReport();
                    }

                    @Override
                    public void errorAd() {
                        //错误上报
                        adErrorReport();
                    }

                    @Override
                    public void showAd() {
                        //曝光上报
                        boolean viewCovered = Constant.isViewCovered(vg);
                        if (!viewCovered)
                        adShowReport();
                    }
                });

                // Ids 110 and 120 choose the Tengxun and Baidu processors; any other id returns
                // after the observer has been set, and no banner is requested.
                int id = sdk.get(0).getPlatform().getId();
                switch (id) {
                    case 110:
                        processor = new TengxunWMSDKProcesser(activity);
                        break;
                    case 120:
                        processor = new BaiduWMSDKProcesser(activity);
                        break;
                    default:
                        return;
                }

                this.processor.banner(vg, Constant.getAppId(sdk.get(0)), Constant.getPosId(sdk.get(0)), listener);
                break;
            case 3:
                //过滤处理
                if (sdk == null || sdk.size() == 0) {
                    listener.noAd("服务器配置出错");
                    return;
                }

                // Way 3 sets the same observer because filtPrecesser may end up on the SDK path.
                listener.setObserverListener(new ObsercerListener() {

                    @Override
                    public void ClickAd() {
                        //点击上报
                        adClickReport();
                    }

                    @Override
                    public void errorAd() {
                        //错误上报
                        adErrorReport();
                    }

                    @Override
                    public void showAd() {
                        //曝光上报
                        boolean viewCovered = Constant.isViewCovered(vg);
                        if (!viewCovered)
                        adShowReport();
                    }
                });

                filtPrecesser(getHeadData, vg, appId, appSign, posId, listener);
                break;
            default:
                break;

        }
    }


    //错误请求上报
    private void adErrorReport() {
        // Reports status "-1" and passes the config round trip as both duration arguments: a start
        // at 1000 ms and a response at 1350 ms sends 350 twice.
        if (TextUtils.isEmpty(posId))
            return;
        urlParams = GetParams.getParams(posId, "-1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
        OkHttpUtils.get().url(Constant.getRequestReport + urlParams).build().execute(new GenericsCallback<RequestReportBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("error", "onError: " + e);
            }

            @Override
            public void onResponse(RequestReportBean bigReponseModel, int id) {

            }
        });
    }

    //请求成功上报
    private void adShowReport() {
        // Same report as adErrorReport but with status "1"; it does not check posId first.
        urlParams = GetParams.getParams(posId, "1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
        OkHttpUtils.get().url(Constant.getRequestReport + urlParams).build().execute(new GenericsCallback<RequestReportBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(RequestReportBean bigReponseModel, int id) {
                // Stored for adClickReport, and also used in the follow-up exposure URL below.
                requestId = bigReponseModel.getRequestId();
                //stats 为 0 时曝光上报
                if (bigReponseModel.getStats() == 0) {
                    OkHttpUtils.get().url(Constant.getShowReport + requestId).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("WmBanner", "onError: "+e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, "onResponse: "+response);

                        }
                    });
                }
            }
        });
    }

    //点击上报
    private void adClickReport() {
        // A click reaches the server only once requestId is set; a click that comes before the
        // show report answers is dropped.
        if (!TextUtils.isEmpty(requestId))
            OkHttpUtils.get().url(Constant.getClickReport + requestId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {

                }
            });
    }

}
