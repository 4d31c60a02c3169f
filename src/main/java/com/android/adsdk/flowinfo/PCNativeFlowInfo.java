package com.android.adsdk.flowinfo;

import android.content.Context;

import com.android.adsdk.Constant;
import com.android.adsdk.admin.PCAdSlotBean;
import com.android.adsdk.admin.SdkBuilder;
import com.android.adsdk.admin.SdkDirector;
import com.android.adsdk.myokhttp.MyOkHttp;
import com.android.adsdk.myokhttp.response.JsonResponseHandler;
import com.android.adsdk.util.AdUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流
 */

public class PCNativeFlowInfo extends SdkBuilder {

    /**
     * Holds the most recently parsed response, and each 200 reply overwrites it. Every
     * PCNativeAdData keeps the bean it was built with.
     */
    private PCNativeADResponseBean pcNativeADResponseBean;

    /**
     * Flow-info builder. The request matches PCNativeBannerInfo except for dtype 8 and Imgtype 3,
     * so shared fields should be changed in both classes.
     */
    @Override
    public void getAd(Context context, PCAdSlotBean adSlotBean, SdkDirector.pcAdListener adListener) {
        getPcAd(context, adSlotBean, adListener);
    }

    private void getPcAd(final Context context, PCAdSlotBean adSlotBean, final SdkDirector.pcAdListener adListener) {
        try {
            final AdUtils adUtils = AdUtils.getInstance(context);
            PCNativeAdRequestBean pcNativeAdRequest = new PCNativeAdRequestBean();
            pcNativeAdRequest.setPv(adUtils.getPv());
            pcNativeAdRequest.setReqid(adUtils.getReqId());
            PCNativeAdRequestBean.AppBean appBean = new PCNativeAdRequestBean.AppBean();
            appBean.setAname(adUtils.getAppName());
            appBean.setAtype(adSlotBean.getAtype());
            appBean.setPid(adSlotBean.getAppId());
            List<Integer> typeList = new ArrayList<>();
            typeList.add(1);
            appBean.setTrctype(typeList);
            pcNativeAdRequest.setApp(appBean);
            PCNativeAdRequestBean.ClientBean clientBean = new PCNativeAdRequestBean.ClientBean();
            clientBean.setCip(adUtils.getCip());
            clientBean.setClienttype(adUtils.getClientType());
            clientBean.setLanguage(adUtils.getLanguage());
            clientBean.setPf(adUtils.getPf());
            clientBean.setUseragent(adUtils.getUseragent());
            pcNativeAdRequest.setClient(clientBean);
            PCNativeAdRequestBean.DeviceBean deviceBean = new PCNativeAdRequestBean.DeviceBean();
            deviceBean.setAndid(adUtils.getAndroidId());
            deviceBean.setBssid(adUtils.getWifiBSSID());
            deviceBean.setDensity(adUtils.getDensity());
            deviceBean.setDevt(adUtils.getDeviceType());
            deviceBean.setHor(adUtils.getIncludedAngle());
            deviceBean.setImei(adUtils.getIMEI());
            deviceBean.setIsbroken(adUtils.getIsRoot());
            deviceBean.setLoc(adUtils.getLocation());
            deviceBean.setNws(adUtils.getNetworkType());
            deviceBean.setOperators(adUtils.getOperators());
            deviceBean.setOsv(adUtils.getMobileVersion());
            deviceBean.setSimid(adUtils.getSimIccId());
            deviceBean.setSsid(adUtils.getWifiSSID());
            pcNativeAdRequest.setDevice(deviceBean);
            PCNativeAdRequestBean.SlotBean slotBean = new PCNativeAdRequestBean.SlotBean();
            slotBean.setAct(adSlotBean.getAct());
            slotBean.setAdcount(adSlotBean.getAdcount());
            slotBean.setCont(adSlotBean.getCont());
            // Flow-info slots send dtype 8 with Imgtype 3, where the banner builder sends dtype 0
            // and leaves Imgtype at 0.
            slotBean.setDtype(8);
            slotBean.setImgtype(3);
            slotBean.setH(adSlotBean.getH());
            slotBean.setW(adSlotBean.getW());
            slotBean.setScreeno(adSlotBean.getScreeno());
            slotBean.setStoken(adSlotBean.getAdId());
            pcNativeAdRequest.setSlot(slotBean);
            // Null fields such as idfa and mac are omitted from this JSON, while unset ints are
            // sent as 0.
            String postBody = new Gson().toJson(pcNativeAdRequest);
            MyOkHttp.get().post(Constant.adUrl, postBody, new JsonResponseHandler() {
                @Override
                public void onSuccess(int i, JSONObject jsonObject) {
                    // Statuses other than 200, 204 and 500 are dropped without notifying the
                    // listener.
                    switch (i) {
                        //广告返回
                        case 200:
                            // The reply is parsed through its string form. A body without ad,
                            // flow_info or ad_info only fails later, when a getter on
                            // PCNativeAdData is called.
                            pcNativeADResponseBean = new Gson().
                                    fromJson(jsonObject.toString(), PCNativeADResponseBean.class);
                            PCNativeAdData pcNativeAdData = new PCNativeAdData(context, pcNativeADResponseBean);
                            adListener.onADSuccess(pcNativeAdData);
                            break;
                        // 204 and 500 both go to onNoAD with the raw body.
                        case 204:
                            adListener.onNoAD(new PCNativeAdError(i, jsonObject.toString()));
                            break;
                        case 500:
                            adListener.onNoAD(new PCNativeAdError(i, jsonObject.toString()));
                            break;
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    // Transport failures go to onADFailure with the code and message given by the
                    // HTTP layer.
                    adListener.onADFailure(new PCNativeAdError(i, s));
                }
            });
        } catch (Exception e) {
            // Setup errors are logged and reported to the listener as a failure.
            e.printStackTrace();
            adListener.onADFailure(new PCNativeAdError(-1, e.toString()));
        }
    }

}
