/*
 * Each ad form subclasses this and implements getAd, which answers through the given listener.
 */
package com.android.adsdk.admin;

import android.content.Context;

/**
 * 建造者：每种广告形式（信息流、横幅、开屏）各自实现请求
 */
public abstract class SdkBuilder {

    public abstract void getAd(Context context, PCAdSlotBean adSlotBean, SdkDirector.pcAdListener adListener);
}
