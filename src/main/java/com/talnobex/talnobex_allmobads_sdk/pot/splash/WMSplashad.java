/*
 * Loads a splash ad into adsParent, with an optional skip view, and reports its show, click and
 * error events. The constructor stores the listener, checks the other arguments, runs
 * CommonFilter.removeViewNoKD on the container and posts a JSON config request. The parsed
 * GetHeadData chooses way 1 (WmApiProcesser only), way 2 (an SDK processor picked by platform id)
 * or way 3 (API first or SDK, by priority). For ways 2 and 3, an ObsercerListener is set on the
 * WmAdListener before loading, so show, click and error events run the private report methods.
 * Those methods share the timing, config and requestId fields.
 */
package com.talnobex.talnobex_allmobads_sdk.pot.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talnobex.talnobex_allmobads_sdk.bean.GetHeadData;
import com.talnobex.talnobex_allmobads_sdk.bean.HeadRequestBean;
import com.talnobex.talnobex_allmobads_sdk.bean.RequestReportBean;
import com.talnobex.talnobex_allmobads_sdk.pot.banner.SelfApiListener;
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
 * Public use is through the constructor only; results go to WmAdListener, and no teardown method
 * is offered.
 */
public class WMSplashad {

    private Activity activity;
    private GetHeadData getHeadData;
    private long startRequestTime;
    private long responseTime;
    private String urlParams;
    /**
     * Stored only after every required argument passes the null check; adErrorReport skips
     * reporting while it is empty.
     */
    private String adslotId;
    /**
     * Set only by adShowReport's request-report response, so adClickReport sends nothing until a
     * show has been reported.
     */
    private String requestId;
    private View skipView;
    /**
     * The SDK processor in use, either TengxunWMSDKProcesser or BaiduWMSDKProcesser through the
     * abstract type. Each SDK attempt replaces it.
     */
    private AbstractWMSDKProcessor processor = null;

    private WmAdListener adListener;

    public WMSplashad(Activity activity, ViewGroup adsParent, View skipView, String appId, String appSecret, String adslotId, WmAdListener adListener) {
        // A null listener stops construction with only a log line, because no failure callback
        // could be delivered.
        if (null == adListener) {
            Log.d("WMSplashad", "监听器不能为空");
            return;
        }
        this.adListener = adListener;
        initWmAdListener(activity, adsParent, skipView, appId, appSecret, adslotId);

    }

    // 校验必需参数后请求广告配置
    private void initWmAdListener(final Activity activity, final ViewGroup adsParent, final View skipView, final String appId, final String appSecret, final String adslotId) {
        // skipView is not checked, so a null skip view is passed through to the processors
        // unchanged.
        if (null == activity || null == adsParent || null == appId || null == appSecret || null == adslotId) {
            Log.d("WMSplashad", "有必须参数为空");
            if (null != adListener) {
                adListener.onAdFailed("有必须参数为空");
            }
            return;
        }
        this.activity = activity;
        this.adslotId = adslotId;
        this.skipView = skipView;

        CommonFilter.removeViewNoKD(adsParent);
        final HeadRequestBean headRequestbean = Constant.getHeadBean(appId, appSecret, adslotId);
        Constant.errorLoad(activity);
        // startRequestTime and responseTime give the duration sent twice in every report, for
        // example 1000 ms to 1420 ms sends 420.
        startRequestTime = System.currentTimeMillis();

        OkHttpUtils.postString().addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(new Gson().toJson(headRequestbean))
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        adListener.onAdFailed("failed:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        responseTime = System.currentTimeMillis();

                        try {
                            getHeadData = new Gson().fromJson(response, GetHeadData.class);
                        } catch (Exception e) {
                            // Parse failures are sent to Constant.exReport, then reported to the
                            // listener as a data error.
                            if (e != null) {
                                Constant.exReport(e.toString());
                            }
                            adListener.onAdFailed("数据解析错误");
                            return;
                        }
                        // A non-empty message from CommonFilter.isEmpty means the config is
                        // unusable and is passed to onAdFailed unchanged.
                        String str = CommonFilter.isEmpty(getHeadData);
                        if (TextUtils.isEmpty(str)) {
                            // 解析后初始化适配器,处理api和sdk,
                            handlerApiOrSdk(appId, appSecret, adsParent);
                        } else {
                            adListener.onAdFailed(str);
                            return;
                        }
                    }
                });

    }

    /**
     * A way other than 1, 2 or 3 returns without any listener callback.
     */
    private void handlerApiOrSdk(final String appId, final String appSecret, final ViewGroup adsParent) {

        final int way = getHeadData.getWay();
        final List<GetHeadData.SdkBean> sdk = getHeadData.getSdk();

        // 1.走WangMaiApi接口
        if (way == 1) {

            WmApiProcesser wmApiProcesser = new WmApiProcesser(activity);
            // The nextAd callback is empty, so in way 1 an API failure does not fall back to an
            // SDK.
            wmApiProcesser.splashApi(activity, adsParent, skipView, appId + "," + appSecret, adslotId, new SelfApiListener() {
                @Override
                public void nextAd() {

                }
            }, adListener);
            // 2. 走sdk 并且走API上报
        } else if (way == 2) {
            if (sdk == null || sdk.size() == 0) {
                adListener.onAdFailed("服务器配置出错");
                return;
            }
            // The observer is set before the processor starts, so a show or error raised during
            // loading already reaches the report methods.
            adListener.setObserverListener(new ObsercerListener() {
                @Override
                public void showAd() {
                    adShowReport();
                }

                @Override
                public void ClickAd() {
                    adClickReport();
                }

                @Override
                public void errorAd() {
                    adErrorReport();
                }
            });
            // sdk
            int wayid = sdk.get(0).getPlatform().getId();
            switch (wayid) {
                case 110:
                    processor = new TengxunWMSDKProcesser(activity);

                    break;

                case 120:
                    processor = new BaiduWMSDKProcesser(activity);
                    break;

                default:
                    return;
            }
            // The common splash call on the abstract processor. It gets the first SDK entry's app
            // id and position id, not the caller's own ids.
            processor.splash(activity, adsParent, skipView, Constant.getAppId(sdk.get(0)), Constant.getPosId(sdk.get(0)), adListener);

        } else if (way == 3) {
            if (sdk == null || sdk.size() == 0) {
                adListener.onAdFailed("服务器配置出错");
                return;
            }
            adListener.setObserverListener(new ObsercerListener() {
                @Override
                public void showAd() {
                    adShowReport();
                }

                @Override
                public void ClickAd() {
                    adClickReport();
                }

                @Override
                public void errorAd() {
                    adErrorReport();
                }
            });
            // 3.api+sdk
            filtPrecesser(getHeadData, adsParent, appId, appSecret, adslotId, adListener);
        }

    }

    /**
     * The adListener parameter and the adListener field refer to the same object here. The API
     * branch uses the parameter and the SDK branch uses the field.
     */
    private void filtPrecesser(GetHeadData bean, final ViewGroup adsParent, String appId, String appSecret, String adslotId, WmAdListener adListener) {
        // With priority 1, the API goes first and its nextAd callback leads to getNextAd. Any
        // other priority loads the SDK directly.
        if (bean.getPriority() == 1) {

            WmApiProcesser wmApiProcesser = new WmApiProcesser(activity);
            wmApiProcesser.splashApi(activity, adsParent, skipView, appId + "," + appSecret, adslotId, new SelfApiListener() {
                @Override
                public void nextAd() {
                    getNextAd(adsParent);
                }
            }, adListener);

        } else {

            int wayid = getHeadData.getSdk().get(0).getPlatform().getId();
            switch (wayid) {
                case 110:
                    processor = new TengxunWMSDKProcesser(activity);
                    break;

                case 120:
                    processor = new BaiduWMSDKProcesser(activity);
                    break;

                default:
                    return;
            }
            processor.splash(activity, adsParent, skipView, Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), this.adListener);

        }

    }

    /**
     * Called only from the API's nextAd fallback. It checks the SDK list again before reading
     * index 0.
     */
    private void getNextAd(ViewGroup adsParent) {
        // sdk列表
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            adListener.onAdFailed("服务器配置出错");
            return;
        }

        int wayid = getHeadData.getSdk().get(0).getPlatform().getId();
        switch (wayid) {
            case 110:
                processor = new TengxunWMSDKProcesser(activity);

                break;

            case 120:
                processor = new BaiduWMSDKProcesser(activity);

                break;

            default:
                return;
        }
        // Loads with the same container and skip view that the API attempt used.
        processor.splash(activity, adsParent, skipView, Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), adListener);
    }

    private void adShowReport() {
        // 以下为上报
        urlParams = GetParams.getParams(adslotId, "1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
        OkHttpUtils
                .get()
                .url(Constant.getRequestReport + urlParams)
                .build()
                .execute(new GenericsCallback<RequestReportBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("error", "onError: " + e);
                        return;
                    }

                    @Override
                    public void onResponse(RequestReportBean response, int id) {
                        // The show report is sent with this id whatever the response's status, and
                        // the id also enables click reports.
                        requestId = response.getRequestId();
                        OkHttpUtils.get()
                                .url(Constant.getShowReport + requestId)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        return;
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {

                                    }
                                });
                    }
                });
        // 以上为上报
    }

    private void adErrorReport() {
        // adslotId is only empty if initialization never stored it, since the constructor rejects
        // a null id.
        if (TextUtils.isEmpty(adslotId)) {
            return;
        }

        // Status "-1" marks the error. The response is ignored and requestId keeps its last value.
        urlParams = GetParams.getParams(adslotId, "-1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
        OkHttpUtils
                .get()
                .url(Constant.getRequestReport + urlParams)
                .build()
                .execute(new GenericsCallback<RequestReportBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("error", "onError: " + e);
                        return;
                    }

                    @Override
                    public void onResponse(RequestReportBean response, int id) {

                    }
                });

    }

    private void adClickReport() {
        // A click before any show report has returned is dropped rather than queued.
        if (TextUtils.isEmpty(requestId)) {
            return;
        } else {
            OkHttpUtils.get()
                    .url(Constant.getClickReport + requestId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            return;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                        }
                    });
        }

    }


}
