/*
 * Sets up the app process at startup. The instance initializer registers keys for three social
 * platforms, and it runs before onCreate. onCreate then stores the instance in a static field and
 * registers a lifecycle callback for splash ads. After that it initializes analytics, screen-size
 * adaptation, the X5 web kernel, the HTTP layers with a shared not-logged-in handler, push, QR
 * scanning, device identification, and the trade and login SDKs. The SDK callbacks only log their
 * outcome, so startup goes on without waiting for the asynchronous initializations.
 */
package com.mellevio.shop.ui.base;

import android.app.Activity;
import android.util.Log;

import cn.addapp.pickers.picker.WheelPicker;
import cn.jpush.android.api.JPushInterface;
import cn.shuzilm.core.Main;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.InitResultCallback;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.android.volley.ext.tools.HttpTools;
import com.android.volley.toolbox.Volley;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.unlogin.UnLogin;
import com.mellevio.shop.utils.SplashAdWrapper;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.external.ExternalAdaptInfo;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.LogUtils;

public class MyApplication  extends BaseApplication {
    /**
     * Static so code without a Context can reach the application. It stays null until onCreate has
     * run.
     */
    public static MyApplication mApplication;

    {
        // An instance initializer runs during construction, before onCreate, so these platform
        // keys are registered before anything in onCreate can use sharing or login.
        PlatformConfig.setWeixin( "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone( "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo( "YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // 开屏广告
        registerActivityLifecycleCallbacks(new SplashAdWrapper(this));
        initUmeng();
        initAutoSize();
        initX5Web();
        //网络请求
        HttpTools.init(this);
        // Each request layer gets its own UnLogin instance, so a not-logged-in response from
        // either client ends up in the same kind of handler.
        ServerControl.setUnloginListener(new UnLogin());
        ServerControlNew.setUnloginListener(new UnLogin());
        // The request queue is kept in a static field of ServerControl and shared by all of its
        // requests.
        ServerControl.mQueue = Volley.newRequestQueue(BaseApplication.mApplication);
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
         //二维码初始化
         ZXingLibrary.initDisplayOpinion(this);
         // 数盟设备标识
         Main.init(this, TopAction.SZLM_APIKEY);

        // Initialization runs asynchronously. Success or failure is only printed to standard
        // output, so startup continues even if it fails.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                System.out.println("初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                System.out.println("初始化失败,错误码="+code+" / 错误消息="+msg);
            }
        });

        // Both outcomes are only logged, at error level. A failed init is not retried here.
        MemberSDK.init(this, new InitResultCallback() {
            @Override
            public void onSuccess() {
                Log.e("淘宝","onSuccess:");
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Log.e("淘宝","onFailure:"+errCode+","+msg);
            }
        });
    }
    /**
     * 屏幕适配
     */
    private void initAutoSize() {
        // setCustomFragment(true) lets fragments be adapted on their own. The listener logs the
        // class name of each target before and after it is adapted.
        AutoSizeConfig.getInstance().setCustomFragment(true).setOnAdaptListener(new onAdaptListener() {

            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {
                LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
            }
        });
        // 支持多进程适配
        AutoSize.initCompatMultiProcess(this);
        // Activities of the picker class are adapted by width against a design size of 375,
        // instead of using the app-wide setting.
        AutoSizeConfig.getInstance().getExternalAdaptManager().addExternalAdaptInfoOfActivity(WheelPicker.class, new ExternalAdaptInfo(true, 375));
    }

    /**
     * 初始化友盟
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"");
    }

    /**
     * 腾讯x5内核浏览器
     */
    private void initX5Web() {
        // The callback only logs whether the view setup finished. Nothing in startup waits for the
        // kernel to finish loading.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg) {
                // x5内核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + arg);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
