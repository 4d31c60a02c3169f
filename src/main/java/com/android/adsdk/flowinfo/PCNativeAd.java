/*
 * Gives the host app read access to one loaded ad, plus the two actions it calls: report a show,
 * and report a click and then open the landing page.
 */
package com.android.adsdk.flowinfo;

import java.util.List;

/**
 * 自有广告数据接口
 */
public interface PCNativeAd {

    String getTitle();

    String getDesc();

    String getImgUrl();

    String getJumpUrl();

    List<String> getImgList();

    String getIconUrl();

    //展示上报地址
    List<String> getPvUrl();

    //点击上报地址
    List<String> getCliUrl();

    //展示上报
    void onAdExposure(List<String> pvUrl);

    //点击上报并打开落地页
    void onAdClicked(List<String> cliUrl, String jumpUrl);
}
