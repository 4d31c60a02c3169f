/*
 * Reacts to connectivity broadcasts by posting the string "getQueryID" on the RxBus so that
 * subscribers can query again. The post happens only when the ConnectivityManager exists and both
 * the Wi-Fi and mobile NetworkInfo objects are non-null. Then every combination of their connected
 * states posts the same message. Exceptions are printed and reported to Umeng with the application
 * context.
 */
package com.mellevio.shop.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置网络状态监听广播
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // If either network type is unsupported on the device, getNetworkInfo returns null
                // and nothing is posted, even when the other network is connected.
                if (wifiNetworkInfo != null && mobileNetworkInfo != null) {
                    if (wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()) {
                        RxBus.getDefault().post("getQueryID");
                    } else if (wifiNetworkInfo.isConnected() && !mobileNetworkInfo.isConnected()) {
                        RxBus.getDefault().post("getQueryID");
                    } else if (!wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()) {
                        RxBus.getDefault().post("getQueryID");
                    } else {
                        RxBus.getDefault().post("getQueryID");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(BaseApplication.mApplication, e);
        }
    }

}
