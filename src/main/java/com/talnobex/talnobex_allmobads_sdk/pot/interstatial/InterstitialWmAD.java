/*
 * Fetches an interstitial ad configuration by posting the app token, sign and position id to a
 * config endpoint, then routes to the self API ad or to one of two SDK processors based on the
 * returned way and first SDK entry. The asynchronous response fills getHeadData and sets type, and
 * LoadAd, showAd and destroyAd switch on type to reach the matching ad object. Callers construct
 * the object, set the listener, then call LoadAd and showAd; until the response has chosen an ad,
 * type stays 3 and those calls do nothing. For SDK ads, report listeners send show, error and
 * click reports, and the id returned by the show report is reused for the click report.
 */
package com.talnobex.talnobex_allmobads_sdk.pot.interstatial;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.google.gson.Gson;
import com.qq.e.ads.interstitial.InterstitialAD;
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
import com.talnobex.talnobex_allmobads_sdk.wm.Interstitial.WMSelfInterstitialAd;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.OkHttpUtils;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.GenericsCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class InterstitialWmAD {
    private static final String TAG = "InterstitialWmAD";
    private Activity activity;
    private AbsInterstitialADListener listener;
    private GetHeadData getHeadData;
    private String posId;
    private WMSelfInterstitialAd wmAd;
    /**
     * Selects the ad object the public methods act on: 0 is the BaiduWMSDKProcesser ad in interAd,
     * 1 is the TengxunWMSDKProcesser ad in iad, and 2 is the self API ad in wmAd. The initial 3
     * matches no case, so the public methods stay idle when no path was chosen.
     */
    private int type = 3;
    private InterstitialAD iad;
    /**
     * Only set on the way 3 path, where topupFirstSdk casts it according to type, so type and
     * processor must always be assigned together.
     */
    private AbstractWMSDKProcessor processor = null;
    private InterstitialAd interAd;

    /**
     * 上报的参数
     **/
    private String urlParams;
    /**
     * Assigned from the show report's response and read by ClickAd, so a click is reported only
     * after a show report has come back. Each topup call also receives the value it holds at that
     * moment.
     */
    private String requestId;
    /**
     * Taken just before the config POST. Together with responseTime it gives the round trip sent
     * with every show and error report: for example, 1000 and 1350 give 350 ms.
     */
    private long startRequestTime;
    private long responseTime;


    //初始化接口
    public InterstitialWmAD(Activity activity, String appToken, String appSign, String posId) {

        // Only starts the config request; setup finishes asynchronously, so a listener set right
        // after construction is the one the response callbacks see.
        this.initWmAdListener(activity, appToken, appSign, posId);
    }

    //百度监听接口
    private void baiduReport(BaiduWMSDKProcesser processerTx) {
        // Each callback sends its report independently of the others, and all of them read the
        // first SDK entry of getHeadData, which is only filled once the config response was
        // parsed.
        processerTx.setReportListener(new ObsercerListener() {
            @Override
            public void showAd() {

                // Status "1" marks a shown ad. The same elapsed time, responseTime minus
                // startRequestTime, is passed for both timing arguments.
                urlParams = GetParams.getParams(posId, "1", Constant.getAppId(getHeadData.getSdk().get(0)),
                        Constant.getPosId(getHeadData.getSdk().get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
                // Registers the show with the request report endpoint first, because the id it
                // returns is needed before the show report itself can be sent.
                OkHttpUtils.get()
                        .url(Constant.getRequestReport + urlParams)
                        .build()
                        .execute(new GenericsCallback<RequestReportBean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(RequestReportBean response, int id) {

                                // Kept on the instance so a later ClickAd can build the click
                                // report URL; a newer show overwrites an older id.
                                requestId = response.getRequestId();

                                // Only a stats value of 0 sends the show report; any other value
                                // keeps requestId stored but sends nothing more.
                                if (response.getStats() == 0) {
                                    OkHttpUtils.get()
                                            .url(Constant.getShowReport + requestId)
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
                        });
            }

            @Override
            public void errorAd() {
                // Without a position id no error report is built.
                if (TextUtils.isEmpty(posId)) {
                    return;
                }
                // Status "-1" marks a failed ad. The response is ignored, so requestId keeps
                // whatever a previous show report set.
                urlParams = GetParams.getParams(posId, "-1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)),
                        responseTime - startRequestTime, responseTime - startRequestTime);
                OkHttpUtils.get()
                        .url(Constant.getRequestReport + urlParams)
                        .build()
                        .execute(new GenericsCallback<RequestReportBean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(RequestReportBean response, int id) {
                            }
                        });
            }

            @Override
            public void ClickAd() {
                // A click that arrives before any show report returned has no requestId and is
                // dropped.
                if (!TextUtils.isEmpty(requestId)) {
                    OkHttpUtils.get()
                            .url(Constant.getClickReport + requestId)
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
        });
    }

    //腾讯处理回调
    private void txReport(TengxunWMSDKProcesser processerTx) {
        // Sends the same three reports as baiduReport, with identical URLs and status values, for
        // the TengxunWMSDKProcesser path.
        processerTx.setReportListener(new ObsercerListener() {
            @Override
            public void showAd() {

                urlParams = GetParams.getParams(posId, "1", Constant.getAppId(getHeadData.getSdk().get(0)),
                        Constant.getPosId(getHeadData.getSdk().get(0)), responseTime - startRequestTime, responseTime - startRequestTime);
                OkHttpUtils.get()
                        .url(Constant.getRequestReport + urlParams)
                        .build()
                        .execute(new GenericsCallback<RequestReportBean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(RequestReportBean response, int id) {

                                // Overwrites any earlier id, so clicks are reported against the
                                // latest show.
                                requestId = response.getRequestId();

                                if (response.getStats() == 0) {
                                    OkHttpUtils.get()
                                            .url(Constant.getShowReport + requestId)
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
                        });
            }

            @Override
            public void errorAd() {
                if (TextUtils.isEmpty(posId)) {
                    return;
                }
                urlParams = GetParams.getParams(posId, "-1", Constant.getAppId(getHeadData.getSdk().get(0)), Constant.getPosId(getHeadData.getSdk().get(0)),
                        responseTime - startRequestTime, responseTime - startRequestTime);
                OkHttpUtils.get()
                        .url(Constant.getRequestReport + urlParams)
                        .build()
                        .execute(new GenericsCallback<RequestReportBean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(RequestReportBean response, int id) {
                            }
                        });
            }

            @Override
            public void ClickAd() {
                // Same rule as in baiduReport: no requestId means no click report.
                if (!TextUtils.isEmpty(requestId)) {
                    OkHttpUtils.get()
                            .url(Constant.getClickReport + requestId)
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
        });

    }

    /**
     * Validates the arguments, posts them as JSON to the config endpoint and, on a usable reply,
     * hands over to handlerApiOrSdk; every failure path ends in onNoAd with a reason string when a
     * listener exists.
     */
    private void initWmAdListener(Activity activity, String appToken, String appSign, String posId) {

        // When this runs from the constructor the listener is still null, so this branch only
        // logs; setAbsInterstitialADListener reports the missing activity later.
        if (activity == null || appToken == null || appSign == null || posId == null) {
            Log.d(TAG, "有必须参数为空");
            if (listener != null) {
                listener.onNoAd("有必须参数为空");
            }
            return;
        }
        this.activity = activity;
        this.posId = posId;
        // Built from the raw token, sign and position id and serialized with Gson as the request
        // body.
        HeadRequestBean mHeadRequestBean = Constant.getHeadBean(appToken, appSign, posId);
        Constant.errorLoad(activity);
        startRequestTime = System.currentTimeMillis();
        // Connect timeout is 5000 ms; a timeout or network failure arrives in onError and becomes
        // onNoAd with the exception text.
        OkHttpUtils
                .postString()
                .addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getSdkOrApi)
                .content(new Gson().toJson(mHeadRequestBean))
                .build()
                .connTimeOut(5000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onNoAd("failed:" + e.toString());
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Recorded before parsing, so the reported time covers the request round
                        // trip and not the parsing.
                        responseTime = System.currentTimeMillis();
                        try {
                            // Text that fails to parse is passed to Constant.exReport and reported
                            // to the listener as a parse error, and the flow stops there.
                            getHeadData = new Gson().fromJson(response, GetHeadData.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null) {
                                Constant.exReport(e.toString());

                            }

                            if (listener != null) {

                                listener.onNoAd("数据解析错误");
                            }
                            return;
                        }

                        // CommonFilter.isEmpty yields a message when the parsed data is unusable;
                        // null or empty means the data passed, and any other text becomes the
                        // onNoAd reason.
                        String isNull = CommonFilter.isEmpty(getHeadData);

                        if (!TextUtils.isEmpty(isNull)) {

                            if (listener != null) {
                                listener.onNoAd(isNull);
                            }
                            return;
                        }

                        // appToken and appSign are captured from the enclosing parameters because
                        // the self API path sends them joined by a comma.
                        handlerApiOrSdk(appToken, appSign);


                    }
                });
    }

    //处理自己的api或第三方sdk
    private void handlerApiOrSdk(final String appToken, final String appSign) {

        // way decides the source: 1 uses the self API only, 2 the first SDK entry only, and 3
        // chooses by priority through filtPrecesser; any other value leaves type at 3.
        final int way = getHeadData.getWay();
        final List<GetHeadData.SdkBean> sdk = getHeadData.getSdk();
        switch (way) {
            case 1:
                type = 2;
                // The empty nextAd means the self API has no fallback on this path, unlike the
                // priority path in filtPrecesser.
                wmAd = new WmApiProcesser(activity).topupApi(appToken + "," + appSign, posId, new SelfApiListener() {
                    @Override
                    public void nextAd() {
                    }

                }, listener);

                break;
            case 2:
                // Checked before get(0) so an empty SDK list becomes a config error instead of an
                // exception.
                if (sdk == null || sdk.size() == 0) {
                    if (listener != null) {

                        listener.onNoAd("服务器配置出错");
                    }
                    return;
                }


                // Only the first SDK entry is used: 110 selects the TengxunWMSDKProcesser and 120
                // the BaiduWMSDKProcesser. Any other id falls through with no ad and no onNoAd
                // call.
                int sdkId = sdk.get(0).getPlatform().getId();
                switch (sdkId) {


                    case 110:
                        type = 1;
                        TengxunWMSDKProcesser processerTx = new TengxunWMSDKProcesser(activity);
                        // requestId is null here unless an earlier show report already set it.
                        iad = processerTx.topup(Constant.getAppId(sdk.get(0)), Constant.getPosId(sdk.get(0)), listener, requestId
                        );
                        // Attached after topup so the report callbacks belong to this processor
                        // instance.
                        txReport(processerTx);
                        break;
                    case 120:
                        type = 0;
                        BaiduWMSDKProcesser processerBd = new BaiduWMSDKProcesser(activity);
                        interAd = processerBd.topup(Constant.getAppId(sdk.get(0)), Constant.getPosId(sdk.get(0)), listener, requestId);
                        baiduReport(processerBd);
                        break;
                }
                break;
            case 3:
                if (sdk == null || sdk.size() == 0) {
                    if (listener != null) {

                        listener.onNoAd("服务器配置出错");
                    }
                    return;
                }
                filtPrecesser(getHeadData, appToken, appSign, posId);

                break;

        }
    }

    //过滤处理互斥类
    private void filtPrecesser(GetHeadData getHeadData, String appToken, String appSign, String PosId) {
        // Priority 1 tries the self API first, and its nextAd callback falls back to the SDK path
        // through getNextAd.
        if (getHeadData.getPriority() == 1) {
            type = 2;
            wmAd = new WmApiProcesser(activity).topupApi(appToken + "," + appSign, PosId, new SelfApiListener() {
                @Override
                public void nextAd() {

                    getNextAd();
                }

            }, listener);
            return;
        }
        // Other priorities go straight to the first SDK entry; an unknown platform id returns
        // silently and leaves type unchanged.
        int platformId = getHeadData.getSdk().get(0).getPlatform().getId();
        switch (platformId) {
            case 120:
                type = 0;
                this.processor = new BaiduWMSDKProcesser(this.activity);
                break;
            case 110:
                type = 1;
                this.processor = new TengxunWMSDKProcesser(this.activity);
                break;
            default:
                return;
        }
        // processor and type are both set at this point, which the cast in topupFirstSdk depends
        // on.
        topupFirstSdk();
    }


    /**
     * Asks the chosen processor for the ad of the first SDK entry and attaches the report listener
     * of its platform.
     */
    private void topupFirstSdk() {
        // type 0 means processor holds a BaiduWMSDKProcesser, and every other value is treated as
        // TengxunWMSDKProcesser. So this must only run right after processor and type were set
        // together, or the cast fails.
        if (type == 0) {
            interAd = ((BaiduWMSDKProcesser) this.processor).topup(Constant.getAppId(getHeadData.getSdk().get(0))
                    , Constant.getPosId(getHeadData.getSdk().get(0)), listener, requestId);
            baiduReport((BaiduWMSDKProcesser) this.processor);
        } else {
            iad = ((TengxunWMSDKProcesser) this.processor).topup(Constant.getAppId(getHeadData.getSdk().get(0))
                    , Constant.getPosId(getHeadData.getSdk().get(0)), listener, requestId);
            txReport((TengxunWMSDKProcesser) this.processor);
        }
    }

    /**
     * 获取下一个广告，按照服务器下发的优先级
     */
    private void getNextAd() {
        // Guards the get(0) below with the same config error message used in handlerApiOrSdk.
        if (getHeadData.getSdk() == null || getHeadData.getSdk().size() == 0) {
            if (listener != null) {

                listener.onNoAd("服务器配置出错");
            }
            return;
        }

        // Reads the first SDK entry again, so the fallback picks the same platform that
        // filtPrecesser would pick for a config without priority 1.
        int platformId = getHeadData.getSdk().get(0).getPlatform().getId();
        switch (platformId) {

            case 110:
                type = 1;
                this.processor = new TengxunWMSDKProcesser(this.activity);
                break;
            case 120:
                type = 0;
                this.processor = new BaiduWMSDKProcesser(this.activity);
                break;
            default:
                return;
        }

        topupFirstSdk();


    }


    /**
     * A call made before the config response has chosen an ad object has no effect.
     */
    public void LoadAd() {
        Log.d(TAG, "LoadAd: "+type);
        switch (type) {
            case 0:
                if (interAd != null) {
                    // A Baidu ad that is already ready is not loaded again.
                    if (!interAd.isAdReady()) {
                        interAd.loadAd();
                    }
                }
                break;
            case 1:
                if (iad != null) {
                    iad.loadAD();
                }
                break;
            case 2:
                if (wmAd != null) {
                    wmAd.loadAd();
                }
                break;
        }
    }

    //开发者可以选择在合适的时机对不需要的广告进行主动销毁
    public void destroyAd() {
        // Only the Baidu and Tencent ads are released and cleared. The self API ad only gets
        // onDismiss and stays referenced, so a later showAd still reaches it.
        switch (type) {

            case 0:
                if (interAd != null) {
                    interAd.destroy();
                    interAd = null;
                }
                break;

            case 1:
                if (iad != null) {
                    // Any popup is closed before the ad is released.
                    iad.closePopupWindow();
                    iad.destroy();
                    iad = null;
                }
                break;
            case 2:
                if (wmAd != null) {
                    wmAd.onDismiss();
                }
                break;
        }

    }

    //设置广告监听器
    public void setAbsInterstitialADListener(AbsInterstitialADListener Listener) {
        // Stored before the check, so the config request already running from the constructor
        // reports to this listener.
        this.listener = Listener;
        // activity stays null only when the constructor's argument check failed, and that failure
        // is reported here because no listener existed then.
        if (this.activity == null && Listener != null) {
            Listener.onNoAd("有必须参数为空");
        }
    }


    public void showAd() {
        Log.d(TAG, "showAd: "+type);
        switch (type) {
            case 0:
                if (interAd != null) {
                    // For Baidu, showing an unready ad turns into a load, so showAd must be called
                    // again once loading finishes to display it.
                    if (!interAd.isAdReady()) {
                        interAd.loadAd();
                    } else {
                        interAd.showAd(activity);
                    }
                }
                break;



            case 1:
                if (iad != null) {
                    // The Tencent ad is shown without a readiness check.
                    iad.show();
                }
                break;

            case 2:
                if (wmAd != null) {
                    wmAd.showAd();
                }
                break;

        }

    }

}
