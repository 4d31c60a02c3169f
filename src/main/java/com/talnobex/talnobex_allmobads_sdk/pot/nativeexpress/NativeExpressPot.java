/*
 * Loads a native express ad into the caller's ViewGroup and reports its show, click and error
 * events. The constructor checks its arguments and posts a JSON config request, and the parsed
 * GetHeadData decides the path through the `way` field. Way 1 uses only WmApiProcesser. Way 2
 * sends a request report and, when that report answers, starts an SDK processor. Way 3 tries the
 * API first or goes straight to the SDK, depending on priority. The shared fields (config, timing,
 * requestId) are filled by network callbacks and read later by the report callbacks that txReport
 * attaches, so onDestroy is the only public call after construction.
 */
package com.talnobex.talnobex_allmobads_sdk.pot.nativeexpress;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talnobex.talnobex_allmobads_sdk.bean.GetHeadData;
import com.talnobex.talnobex_allmobads_sdk.bean.HeadRequestBean;
import com.talnobex.talnobex_allmobads_sdk.bean.RequestReportBean;
import com.talnobex.talnobex_allmobads_sdk.pot.banner.SelfApiListener;
import com.talnobex.talnobex_allmobads_sdk.pot.processer.AbstractWMSDKProcessor;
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
 * The only public entry points are the six-argument constructor and onDestroy; all results reach
 * the caller through WmExpressAdListener.
 */
public class NativeExpressPot {

    private Activity activity;
    /**
     * Null until the config response parses. The SDK branches and every report read the first
     * entry of its sdk list.
     */
    private GetHeadData getHeadData;
    private TengxunWMSDKProcesser tencentProcesser;
    private WmApiProcesser apiProcesser;
    private String posId;
    /**
     * startRequestTime and responseTime are set only in the constructor's request flow, so every
     * report sends the same duration.
     */
    private long startRequestTime;
    private long responseTime;
    private ViewGroup vg;
    private WmExpressAdListener listener;
    /**
     * Overwritten by each showAd or errorAd report; it holds only the query string of the latest
     * report.
     */
    private String urlParams;
    /**
     * Written by each request-report response. ClickAd sends nothing while it is empty, so a click
     * before any response is not reported.
     */
    private String requestId;
    private AbstractWMSDKProcessor processor = null;

    /**
     * Hidden so that an instance always gets the activity, ids, container and listener through the
     * public constructor.
     */
    private NativeExpressPot() {
    }


    /**
     * Returns before any network work finishes, so no ad is shown yet when the constructor
     * returns.
     */
    public NativeExpressPot(Activity activity, String appId, String appSecret, String posId, ViewGroup vg, WmExpressAdListener listener) {
        initWmAdListener(activity, appId, appSecret, posId, vg, listener);

    }

    // 校验必需参数后请求广告配置
    private void initWmAdListener(Activity activity, String appId, String appSecret, String posId, ViewGroup vg, WmExpressAdListener listener) {
        // If the listener itself is null, the check only logs and returns, and every field stays
        // unset. In that case onDestroy does nothing.
        if (null == activity || null == vg || null == appId || null == appSecret || null == posId || null == listener) {
            Log.d("NativePot", "有必须参数为空");
            if (null != listener) {
                listener.onNoAD("有必须参数为空");
            }
            return;
        }
        this.activity = activity;
        this.posId = posId;
        this.vg = vg;
        this.listener = listener;
        // The app id, secret and position id go into the JSON body of the config request, not into
        // the URL.
        final HeadRequestBean headRequestbean = Constant.getHeadBean(appId, appSecret, posId);
        Constant.errorLoad(activity);
        // The config request starts here and responseTime is set on response. Their difference is
        // sent twice in every report. For example, start 1000 ms and response 1350 ms sends 350
        // for both fields.
        startRequestTime = System.currentTimeMillis();
        // Uses a 6000 ms connect timeout. On timeout or any other failure, onError passes the
        // exception text to onNoAD once, with no retry.
        OkHttpUtils.postString().addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(new Gson().toJson(headRequestbean))
                .build()
                .connTimeOut(6000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onNoAD("failed:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Stamped before parsing, so the duration is kept even when the body is
                        // malformed.
                        responseTime = System.currentTimeMillis();
                        try {
                            getHeadData = new Gson().fromJson(response, GetHeadData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null) {
                                Constant.exReport(e.toString());
                            }
                            // A JSON body that Gson cannot map ends the flow here, after the
                            // exception text has been sent through Constant.exReport.
                            listener.onNoAD("数据解析错误");
                            return;
                        }

                        // CommonFilter.isEmpty returns an error message. An empty or null result
                        // means the config is usable; any other text is passed to onNoAD
                        // unchanged.
                        String str = CommonFilter.isEmpty(getHeadData);
                        if (TextUtils.isEmpty(str)) {
                            // 解析后初始化适配器,处理api和sdk,

                            handlerApiOrSdk(appId, appSecret);

                        } else {
                            listener.onNoAD(str);
                            return;
                        }


                    }
                });

    }

    /**
     * Dispatches on the server-chosen way. A way other than 1, 2 or 3 returns without calling the
     * listener.
     */
    private void handlerApiOrSdk(String appId, String appSecret) {

        final int way = getHeadData.getWay();
        final List<GetHeadData.SdkBean> sdk = getHeadData.getSdk();

        // 1.走WangMaiApi接口
        if (way == 1) {

            WmApiProcesser wmApiProcesser = new WmApiProcesser(activity);
            apiProcesser = wmApiProcesser;
            // The credentials travel as one "appId,appSecret" string. The nextAd callback is
            // empty, so in way 1 a failed API ad does not fall back to an SDK.
            wmApiProcesser.nativeExpressApi(vg, appId + "," + appSecret, posId, new SelfApiListener() {
                @Override
                public void nextAd() {
                }
            }, listener);
        } else if (way == 2) {
            // Way 2 needs at least one SDK entry, because both the report and the processor choice
            // read index 0.
            if (sdk == null || sdk.size() == 0) {
                listener.onNoAD("服务器配置异常");
                return;
            }
            // 以下为上报
            String params = GetParams.getParams(posId, "1", Constant.getAppId(sdk.get(0)), Constant.getPosId(sdk.get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
            // The SDK is created only inside this report's onResponse. If the report request
            // fails, no ad loads and the listener is told.
            OkHttpUtils.get()
                    .url(Constant.getRequestReport + params)
                    .build()
                    .execute(new GenericsCallback<RequestReportBean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            listener.onNoAD("failed:" + e.toString());
                        }

                        @Override
                        public void onResponse(RequestReportBean response, int id) {

                            // The id is stored both here and in the static Constant.requestId, so
                            // other code that reads Constant sees the latest value.
                            requestId = response.getRequestId();
                            Constant.requestId = requestId;
                            // Only the first SDK entry is used. Platform 110 loads an ad, 120
                            // reports that it is unsupported, and any other id ends silently.
                            int wayid = sdk.get(0).getPlatform().getId();
                            switch (wayid) {
                                case 110:
                                    tencentProcesser = new TengxunWMSDKProcesser(activity);
                                    tencentProcesser.nativeExpress(vg, Constant.getAppId(sdk.get(0)), Constant.getPosId(sdk.get(0)), listener);
                                    // Attaches the reporting observer right after nativeExpress is
                                    // started, so the report callbacks come from this processor.
                                    txReport(tencentProcesser);
                                    break;

                                case 120:
                                    listener.onNoAD("此版本暂时不支持");
                                    break;


                                default:
                                    break;
                            }


                        }
                    });
            // 以上为上报

        } else if (way == 3) {
            if (sdk == null || sdk.size() == 0) {
                listener.onNoAD("服务器配置出错");
                return;
            }

            // Way 3 passes the full config on; the priority field inside it picks API-first or
            // SDK-only.
            filtPrecesser(getHeadData, appId, appSecret, posId);

        }

    }

    private void filtPrecesser(GetHeadData bean, String appId, String appSecret, String posId) {
        // With priority 1 the API is tried first, and its nextAd callback falls back to getNextAd.
        // Any other priority goes straight to the SDK, without the request report that way 2 sends
        // first.
        if (bean.getPriority() == 1) {

            apiProcesser = new WmApiProcesser(activity);
            apiProcesser.nativeExpressApi(vg, appId + "," + appSecret, posId, new SelfApiListener() {
                @Override
                public void nextAd() {
                    getNextAd();
                }
            }, listener);

        } else {

            // Reads getHeadData directly rather than the bean parameter; both refer to the same
            // parsed config.
            int wayid = getHeadData.getSdk().get(0).getPlatform().getId();
            switch (wayid) {
                case 110:
                    tencentProcesser = new TengxunWMSDKProcesser(activity);
                    tencentProcesser.nativeExpress(vg, Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), listener);
                    txReport(tencentProcesser);
                    break;

                case 120:
                    listener.onNoAD("此版本暂时不支持");
                    break;

                default:
                    break;
            }

        }

    }


    /**
     * Runs only as the fallback from the API's nextAd. It checks the SDK list again because
     * filtPrecesser did not, then applies the same platform switch as the other SDK paths.
     */
    private void getNextAd() {

        // sdk列表
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            listener.onNoAD("服务器配置出错");
            return;
        }

        int wayid = getHeadData.getSdk().get(0).getPlatform().getId();
        switch (wayid) {
            case 110:
                tencentProcesser = new TengxunWMSDKProcesser(activity);
                tencentProcesser.nativeExpress(vg, Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), listener);
                txReport(tencentProcesser);
                break;

            case 120:
                listener.onNoAD("此版本暂时不支持");
                break;

            default:
                break;
        }
    }

    /**
     * The ObsercerListener is the processor's only link back to reporting. showAd and errorAd each
     * start a new request report, and ClickAd depends on the requestId left by an earlier report.
     */
    private void txReport(TengxunWMSDKProcesser tencentProcesser) {
        tencentProcesser.setReportListener(new ObsercerListener() {
            @Override
            public void showAd() {
                // Rebuilds the status "1" report from the stored config and timing, so a show
                // after the SDK load still reports the original config latency.
                urlParams = GetParams.getParams(posId, "1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
                OkHttpUtils.get()
                        .url(Constant.getRequestReport + urlParams)
                        .build()
                        .execute(new GenericsCallback<RequestReportBean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                return;
                            }

                            @Override
                            public void onResponse(RequestReportBean response, int id) {

                                // Replaces any id from the way 2 pre-load report. Clicks are then
                                // tied to this show's id.
                                requestId = response.getRequestId();

                                int status = response.getStats();

                                // The show report goes out only when the request report answers
                                // with stats 0. Any other status skips it without notice.
                                if (status == 0) {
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
                                } else {
                                    return;
                                }

                            }
                        });
            }

            @Override
            public void ClickAd() {
                // In way 3, no request report happens before the load, so a click that comes
                // before showAd's report returns is dropped.
                if (TextUtils.isEmpty(requestId)) {
                    return;
                } else {
                    // The click URL is the base plus the raw id. For example, id "r1" is appended
                    // as is, without encoding.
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

            @Override
            public void errorAd() {
                // posId is always set once the constructor passed its checks, so this guard
                // matters only if the instance never initialized.
                if (TextUtils.isEmpty(posId)) {
                    return;
                }

                // Status "-1" marks the error. The report's response is ignored, and requestId is
                // not updated.
                urlParams = GetParams.getParams(posId, "-1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
                OkHttpUtils.get()
                        .url(Constant.getRequestReport + urlParams)
                        .build()
                        .execute(new GenericsCallback<RequestReportBean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                return;
                            }

                            @Override
                            public void onResponse(RequestReportBean response, int id) {

                            }
                        });

            }
        });
    }

    /**
     * Either processor may be null, depending on which way ran. Only the non-null ones are torn
     * down, and the SDK processor held here is the one most recently created.
     */
    public void onDestroy() {
        if (null != tencentProcesser) {
            tencentProcesser.destroyView();
        }
        if (null != apiProcesser) {
            apiProcesser.onDestroyNativeView();
        }
    }

}
