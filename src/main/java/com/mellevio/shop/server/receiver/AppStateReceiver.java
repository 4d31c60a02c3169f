/*
 * Turns package broadcasts into AppStateEvent posts on the RxBus. Only the two install broadcasts
 * with a non-empty package name produce an "addApp" event. Removal, change, replacement and
 * restart broadcasts are received and ignored. Any failure, including a missing data string or
 * action, is printed and reported to Umeng analytics instead of propagating.
 */
package com.mellevio.shop.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mellevio.shop.others.rxbus.AppStateEvent;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.utils.SplashAdWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

public class AppStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Package broadcasts carry data of the form "package:com.example.app", and
            // substring(8) drops the eight-character "package:" prefix. requireNonNull throws when
            // the data is absent, which lands in the catch below.
            String packageName = Objects.requireNonNull(intent.getDataString()).substring(8);
            switch (Objects.requireNonNull(intent.getAction())) {
                case Intent.ACTION_PACKAGE_ADDED: //应用安装
                    if (!TextUtils.isEmpty(packageName)) {
                        int mActivityCount = SplashAdWrapper.mActivityCount;
                        RxBus.getDefault().post(new AppStateEvent("addApp", packageName));
                    }
                    break;
                case Intent.ACTION_PACKAGE_INSTALL://应用安装
                    if (!TextUtils.isEmpty(packageName))
                        RxBus.getDefault().post(new AppStateEvent("addApp", packageName));
                    break;
                case Intent.ACTION_PACKAGE_REMOVED://应用卸载
                    break;
                case Intent.ACTION_PACKAGE_CHANGED://包名的组建状态改变
                    break;
                case Intent.ACTION_PACKAGE_REPLACED://一个存在的应用程序包已经被替换
                    break;
                case Intent.ACTION_PACKAGE_RESTARTED://用户重新启动包
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
    }
}
