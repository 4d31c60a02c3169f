package com.android.adsdk.flowinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.adsdk.myokhttp.MyOkHttp;
import com.android.adsdk.myokhttp.response.RawResponseHandler;
import com.android.adsdk.view.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装广告数据 实现接口
 */

public class PCNativeAdData implements PCNativeAd {

    private PCNativeADResponseBean pcNativeADResponseBean;

    private Context context;

    public PCNativeAdData(Context context, PCNativeADResponseBean pcNativeADResponseBean) {
        this.pcNativeADResponseBean = pcNativeADResponseBean;
        this.context = context;
    }

    /**
     * Each getter walks getAd() and the nested beans on every call. A response without ad,
     * flow_info or ad_info throws NullPointerException here.
     */
    @Override
    public String getTitle() {
        return pcNativeADResponseBean.getAd().getFlow_info().getTitle();
    }

    @Override
    public String getDesc() {
        return pcNativeADResponseBean.getAd().getFlow_info().getDesc();
    }

    @Override
    public String getImgUrl() {
        return pcNativeADResponseBean.getAd().getAd_info().getImg_url();
    }

    @Override
    public String getJumpUrl() {
        return pcNativeADResponseBean.getAd().getAd_info().getLpg_url();
    }

    /**
     * Always returns a new, empty list; the response is not read here.
     */
    @Override
    public List<String> getImgList() {
        return new ArrayList<>();
    }

    @Override
    public String getIconUrl() {
        //暂无此数据
        return "";
    }


    @Override
    public List<String> getPvUrl() {
        return pcNativeADResponseBean.getAd().getAd_info().getPv_url();
    }

    @Override
    public List<String> getCliUrl() {
        return pcNativeADResponseBean.getAd().getAd_info().getCli_url();
    }


    @Override
    public void onAdExposure(List<String> pvUrl) {
        try {
            // Each exposure URL gets its own GET, and the result is ignored. A null list throws
            // inside the try and is only logged. An empty list sends nothing.
            for (int i = 0; i < pvUrl.size(); i++) {
                MyOkHttp.get().get(pvUrl.get(i), new RawResponseHandler() {
                    @Override
                    public void onSuccess(int i, String s) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(List<String> cliUrl, String jumpUrl) {
        try {
            // The in-app web view opens only for a non-empty jumpUrl that does not end in "apk"
            // and does not contain "PIN_APP.COM". The click URLs below are reported in every case.
            if (jumpUrl != null && !TextUtils.isEmpty(jumpUrl) && !jumpUrl.endsWith("apk") && !jumpUrl.contains("PIN_APP.COM")) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("jumpUrl", jumpUrl);
                context.startActivity(intent);
            }
            for (int i = 0; i < cliUrl.size(); i++) {
                MyOkHttp.get().get(cliUrl.get(i), new RawResponseHandler() {
                    @Override
                    public void onSuccess(int i, String s) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
