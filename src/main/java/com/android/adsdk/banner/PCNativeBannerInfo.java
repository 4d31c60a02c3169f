package com.android.adsdk.banner;

import android.content.Context;

import com.android.adsdk.Constant;
import com.android.adsdk.admin.PCAdSlotBean;
import com.android.adsdk.admin.SdkBuilder;
import com.android.adsdk.admin.SdkDirector;
import com.android.adsdk.flowinfo.PCNativeADResponseBean;
import com.android.adsdk.flowinfo.PCNativeAdData;
import com.android.adsdk.flowinfo.PCNativeAdError;
import com.android.adsdk.flowinfo.PCNativeAdRequestBean;
import com.android.adsdk.myokhttp.MyOkHttp;
import com.android.adsdk.myokhttp.response.JsonResponseHandler;
import com.android.adsdk.util.AdUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Banner builder. It builds the same request as PCNativeFlowInfo, except that dtype is 0 and
 * Imgtype is left unset.
 */
public class PCNativeBannerInfo extends SdkBuilder {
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
            // Both builders always send trctype as the single value 1.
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
            // Banner slots send dtype 0, where the flow-info builder sends 8. Imgtype is never set
            // here, so it goes out as 0.
            slotBean.setDtype(0);
            slotBean.setH(adSlotBean.getH());
            slotBean.setW(adSlotBean.getW());
            slotBean.setScreeno(adSlotBean.getScreeno());
            slotBean.setStoken(adSlotBean.getAdId());
            pcNativeAdRequest.setSlot(slotBean);
            // By default Gson leaves out null fields, so idfa and mac, which are never set, are
            // not sent. Unset int fields are still written, as 0.
            String postBody = new Gson().toJson(pcNativeAdRequest);
            MyOkHttp.get().post(Constant.adUrl, postBody, new JsonResponseHandler() {
                @Override
                public void onSuccess(int i, JSONObject jsonObject) {
                    // Only 200, 204 and 500 reach the listener. Any other status passed to
                    // onSuccess is dropped, and the caller never gets a callback.
                    switch (i) {
                        //广告返回
                        case 200:
                            // The body is parsed again from its string form into the response
                            // bean. Field names in that bean must match the response keys.
                            PCNativeADResponseBean pcNativeADResponseBean = new Gson().fromJson(jsonObject.toString(), PCNativeADResponseBean.class);
                            PCNativeAdData pcNativeAdData = new PCNativeAdData(context, pcNativeADResponseBean);
                            adListener.onADSuccess(pcNativeAdData);
                            break;
                        // Both 204 and 500 count as "no ad" and pass the raw body to onNoAD, not
                        // to onADFailure.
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
                    // Failures from the HTTP layer go to onADFailure with the code and message it
                    // supplies.
                    adListener.onADFailure(new PCNativeAdError(i, s));
                }
            });

        } catch (Exception e) {
            // If building or sending the request throws, the exception is logged and reported to
            // the listener as a failure.
            e.printStackTrace();
            adListener.onADFailure(new PCNativeAdError(-1, e.toString()));
        }
    }
}
