/*
 * Loads one native ad for a caller-supplied position. It first posts a configuration request, then
 * hands off to either a server ad API or a third-party ad SDK processor, according to the reply.
 * The public constructor starts the chain: initWmAdListener checks the arguments and sends the
 * request. Its callback parses GetHeadData and passes it to handlerApiOrSdk, which picks the route
 * from the "way" field. Every result and failure reaches the caller through the one
 * WmNativeListener, so the activity, listener and parsed configuration are stored as fields that
 * the asynchronous callbacks later read.
 */
package com.talnobex.talnobex_allmobads_sdk.pot.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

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
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.OkHttpUtils;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.GenericsCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * The constructor is the only public member, so each instance serves a single load, and loading
 * another ad means building a new NativePot.
 */
public class NativePot {

    /**
     * Replaced on every SDK dispatch, so it holds whichever of BaiduWMSDKProcesser or
     * TengxunWMSDKProcesser was created last.
     */
    private AbstractWMSDKProcessor processor = null;
    private Activity activity;
    private WmNativeListener wmNativeListener;
    private GetHeadData getHeadData;
    /**
     * Millisecond timestamps around the configuration request; in the SDK route their difference
     * is reported, e.g. a start of 1000 and a response at 1350 report 350.
     */
    private long responseTime;
    private long startRequestTime;
    /**
     * Set only in the SDK-only route (way 2) from the report reply, then copied into
     * Constant.requestId, which NativeWmResponse appends to its click and show report URLs.
     */
    private String requestId;

    /**
     * Prevents creating an instance without the arguments the public constructor checks.
     */
    private NativePot() {

    }


    /**
     * 构造函数 加载广告
     *
     * @param activity
     * @param appToken
     * @param appSign
     * @param posId
     * @param wmNativeListener 广告回调接口
     */
    public NativePot(Activity activity, String appToken, String appSign, String posId, WmNativeListener wmNativeListener) {
        // Returns at once; the ad or the failure arrives later through the listener, after the
        // network calls complete.
        initWmAdListener(activity, appToken, appSign, posId, wmNativeListener);
    }


    /**
     * 按优先级选择 API 或 SDK 加载广告
     */
    private void filtPrecesser(final GetHeadData getHeadData, final String appToken, final String appSign, String posId, WmNativeListener wmNativeListener) {

        // Priority 1 tries the API first and falls back to the SDK through nextAd; any other value
        // goes straight to the first SDK entry.
        if (getHeadData.getPriority() == 1) {
            WmApiProcesser wmApiProcesser = new WmApiProcesser(activity);

            // Token and sign are joined with a comma into one credential string for the API call.
            wmApiProcesser.nativeAdApi(appToken + "," + appSign, posId, new SelfApiListener() {
                @Override
                public void nextAd() {
                    getNextAd();
                }
            }, wmNativeListener);
        } else {

            // 110: 腾讯, 120: 百度
            switch (this.getHeadData.getSdk().get(0).getPlatform().getId()) {
                // Only the first SDK entry is consulted; any platform id other than 120 or 110
                // ends the load without calling the listener.
                case 120:
                    processor = new BaiduWMSDKProcesser(activity);
                    break;
                case 110:
                    processor = new TengxunWMSDKProcesser(activity);
                    break;
                default:
                    return;
            }

            // Reads the field rather than the parameter; when called from handlerApiOrSdk, both
            // refer to the same parsed object.
            processor.nativeAd(Constant.getAppId(this.getHeadData.getSdk().get(0)), Constant.getPosId(this.getHeadData.getSdk().get(0)), this.wmNativeListener);
        }

    }


    /**
     * 当前一个加载失败 再加载一个
     */
    private void getNextAd() {
        // Reached when the API processor asks for the next ad; an absent or empty SDK list is
        // reported as a configuration error instead of being indexed.
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            wmNativeListener.onNativeFail("服务器配置出错");
            return;
        }

        switch (getHeadData.getSdk().get(0).getPlatform().getId()) {
            case 120:
                processor = new BaiduWMSDKProcesser(activity);
                break;
            case 110:
                processor = new TengxunWMSDKProcesser(activity);
                break;
            default:
                return;
        }

        // Same first-entry dispatch as in filtPrecesser, using the stored configuration and
        // listener.
        processor.nativeAd(Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)), wmNativeListener);
    }

    private void handlerApiOrSdk(final String appToken, final String appSign, String posId) {

        // 1 means API only, 2 means SDK only after a request report, and 3 means a choice driven
        // by priority; any other value does nothing.
        int way = getHeadData.getWay();

        final List<GetHeadData.SdkBean> sdkBean = getHeadData.getSdk();
        switch (way) {
            // api
            case 1:
                WmApiProcesser wmApiProcesser = new WmApiProcesser(activity);

                wmApiProcesser.nativeAdApi(appToken + "," + appSign, posId, new SelfApiListener() {
                    // The API-only route has no fallback, so a nextAd request from the processor
                    // is ignored.
                    @Override
                    public void nextAd() {
                    }
                }, wmNativeListener);
                break;
            // sdk
            case 2:
                // Guards the get(0) calls below, so an empty configuration becomes a listener
                // failure rather than an exception.
                if (sdkBean == null || sdkBean.size() == 0) {
                    wmNativeListener.onNativeFail("服务器配置异常");
                    return;
                }
                // Both timing arguments receive the same elapsed time between the configuration
                // request and its reply.
                String params = GetParams.getParams(posId, "1", Constant.getAppId(sdkBean.get(0)), Constant.getPosId(sdkBean.get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
                // The SDK starts only after this report succeeds, because the reply supplies the
                // request id used for the later click and show reports; a report error ends the
                // load through onNativeFail.
                OkHttpUtils.get().url(Constant.getRequestReport + params).build().execute(new GenericsCallback<RequestReportBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        wmNativeListener.onNativeFail("failed:" + e.toString());
                    }

                    @Override
                    public void onResponse(RequestReportBean response, int id) {
                        requestId = response.getRequestId();
                        Constant.requestId = requestId;
                        // sdkBean was captured before the call, so the dispatch uses the list from
                        // the same configuration.
                        switch (sdkBean.get(0).getPlatform().getId()) {
                            case 120:
                                processor = new BaiduWMSDKProcesser(activity);
                                break;
                            case 110:
                                processor = new TengxunWMSDKProcesser(activity);
                                break;
                            default:
                                return;
                        }
                        processor.nativeAd(Constant.getAppId(sdkBean.get(0)), Constant.getPosId(sdkBean.get(0)), wmNativeListener);
                    }
                });
                break;
            //power
            case 3:
                // Checked here so that filtPrecesser and getNextAd can index the first entry.
                if (sdkBean == null || sdkBean.size() == 0) {
                    wmNativeListener.onNativeFail("服务器配置出错");
                    return;
                }
                filtPrecesser(getHeadData, appToken, appSign, posId, wmNativeListener);
                break;
            default:
                break;
        }
    }

    private void initWmAdListener(Activity activity, final String appToken, final String appSign, String posId, WmNativeListener wmNativeListener) {
        // Each required argument is checked; the listener hears of the failure only if it is
        // itself non-null.
        if (activity == null || appToken == null || appSign == null || posId == null || wmNativeListener == null) {
            Log.d("NativePot", "有必须参数为空");
            if (wmNativeListener != null) {
                wmNativeListener.onNativeFail("有必须参数为空");
            }
            return;
        }
        this.activity = activity;
        this.wmNativeListener = wmNativeListener;
        // Final copies let the anonymous callback reach the listener and position id.
        final WmNativeListener listener = wmNativeListener;
        final String posId2 = posId;

        HeadRequestBean headRequestBean = Constant.getHeadBean(appToken, appSign, posId);
        Constant.errorLoad(activity);
        // Taken just before sending, so the measured time covers the network round trip and the
        // server's handling.
        startRequestTime = System.currentTimeMillis();
        // JSON POST of the head bean with a six-second connect timeout; a transport error is
        // reported as "failed:" followed by the exception text.
        OkHttpUtils
                .postString()
                .addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(new Gson().toJson(headRequestBean))
                .build().connTimeOut(6 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onNativeFail("failed:" + e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Recorded before parsing, so parse time is not counted in the reported
                        // delay.
                        NativePot.this.responseTime = System.currentTimeMillis();
                        try {
                            // A malformed reply is passed to Constant.exReport and to the listener
                            // as a parse error, and stops the load.
                            getHeadData = new Gson().fromJson(response, GetHeadData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null) {
                                Constant.exReport(e.toString());
                            }
                            listener.onNativeFail("数据解析错误");
                            return;
                        }

                        // CommonFilter.isEmpty returns a non-empty message when the configuration
                        // is unusable, and that message goes to the listener unchanged.
                        String errorString = CommonFilter.isEmpty(getHeadData);
                        if (!TextUtils.isEmpty(errorString)) {
                            listener.onNativeFail(errorString);

                        } else {
                            handlerApiOrSdk(appToken, appSign, posId2);
                        }
                    }
                });

    }
}
