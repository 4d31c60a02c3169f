package com.android.adsdk.admin;

import android.content.Context;

import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.adsdk.flowinfo.PCNativeAdError;
import com.android.adsdk.util.AdUtils;

/**
 * 指挥者
 */

public class SdkDirector {


    private SdkBuilder sdkBuilder = null;

    private static SdkDirector sdkDirector;

    private SdkDirector(SdkBuilder sdkBuilder) {
        this.sdkBuilder = sdkBuilder;
    }

    public static SdkDirector getInstance(Context context, SdkBuilder sdkBuilder) {

        AdUtils.getInstance(context);

        // Each call builds a new director and overwrites the static field, so this is not a
        // singleton. The field holds whichever builder was passed most recently.
        sdkDirector = new SdkDirector(sdkBuilder);

        return sdkDirector;

    }

    public void getAd(Context context, PCAdSlotBean adSlotBean, pcAdListener adListener) {
        sdkBuilder.getAd(context, adSlotBean, adListener);
    }

    public interface pcAdListener {

        //获取广告成功
        void onADSuccess(PCNativeAd nativeAd);

        //获取广告失败
        void onADFailure(PCNativeAdError pcNativeAdError);

        //无广告返回(204,500)
        void onNoAD(PCNativeAdError pcNativeAdError);
    }
}
