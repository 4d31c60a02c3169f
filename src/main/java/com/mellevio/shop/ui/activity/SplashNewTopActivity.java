/*
 * Launch splash screen that shows one of two splash ads, or the static splash image, and then
 * moves on to HomeActivity. onCreate starts a server fetch of channel settings and a background
 * device query-ID lookup, arms a 5-second no-ad countdown (handler message 2), and picks an ad
 * source. When both location permissions and the phone-state permission are granted, 4 in 10
 * launches use the SplashAD SDK and the rest request a PCNativeAd through SdkDirector. Without
 * those permissions, SplashAD is always used. A PCNativeAd success switches to a 5-second ad
 * countdown (message 1) shown on the skip label. SplashAD drives its own ticker and dismissal,
 * which go through next and the onPause/onResume flags. Leaving always goes through
 * startActivityBoolean, which either finishes this screen or starts HomeActivity, depending on
 * startType.
 */
package com.mellevio.shop.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.shuzilm.core.Main;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.manager.AdViewSplashManager;
import com.android.adsdk.admin.PCAdSlotBean;
import com.android.adsdk.admin.SdkDirector;
import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.adsdk.flowinfo.PCNativeAdError;
import com.android.adsdk.splash.PCNativeSplashInfo;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.AppChannelBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.manage.ShopAdClickUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.AdConstant;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.img.GlideUtils;
import com.mellevio.shop.utils.update.UpdateService;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页。
 */
public class SplashNewTopActivity extends BaseActivity implements SdkDirector.pcAdListener, OnCheckDoubleClick, SplashADListener {
    private ImageView mImgSplash;
    private ImageView mIvAdPic;
    private ImageView mIvBottomAd;
    private TextView mSkipView;
    private PCAdSlotBean pcAdSlotBean;
    private SdkDirector sdkDirector;
    private RelativeLayout mSplashBdContainer;
    private String startType;
    /**
     * Drives both countdowns: message 1 is the ad countdown, message 2 the no-ad countdown.
     */
    private SplashNewTopActivity.MyHandler myHandler;
    private ViewGroup container;
    private SplashAD splashAD;

    private PCNativeAd splashResponse;
    private boolean touTiaoAD;
    /**
     * Two-step flag for jumpWhenCanClick, cleared in onPause and set in onResume.
     */
    private boolean canJumpImmediately = false;
    private boolean isDestory = false;
    private int adSecondsLeft = 5; // 广告显示时间
    private int noAdSecondsLeft = 5;  // 无广告显示时间
    /**
     * Two-step gate for next: the first call only sets it, and the jump happens on a later call.
     */
    public boolean canJump = false;
    private static final String SKIP_TEXT = "跳过 %d";
    private boolean isAdvertising;  // 是否正在显示广告
    private boolean isJump; // 是否正在跳转

    /**
     * startType "HomeActivity" marks a caller that is already HomeActivity. Leaving then only
     * finishes this screen, and ad clicks go through ShopAdClickUtils instead of starting a new
     * HomeActivity.
     */
    public static void goSplashNewTopActivity(Context context,String startType) {
        Intent intent = new Intent(context, SplashNewTopActivity.class);
        intent.putExtra("startType", startType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_top_new);
        setSwipeBackEnable(false);
        // startType is null when no extra was given; every comparison below checks for null and
        // treats null as "not HomeActivity".
        startType = getIntent().getStringExtra("startType");
        getAppChannel();
        getSzlmDeviceId();
        findView();
        myHandler = new SplashNewTopActivity.MyHandler(this);
        // No-ad fallback: message 2 fires after 1 s and repeats until it reaches 0. onADSuccess or
        // onADPresent removes it.
        myHandler.sendMessageDelayed(myHandler.obtainMessage(2), 1000);
        loadAd();
    }

    private void findView() {
        mImgSplash = (ImageView) findViewById(R.id.img_splash);
        mIvAdPic = (ImageView) findViewById(R.id.iv_ad_pic);
        mSkipView = (TextView) findViewById(R.id.skip_view);
        mSplashBdContainer = (RelativeLayout) findViewById(R.id.splash_bd_container);
        mIvBottomAd = (ImageView) findViewById(R.id.iv_bottom_ad);
        container = (ViewGroup) this.findViewById(R.id.splash_container);

        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mIvAdPic.setOnClickListener(listener);
        mSkipView.setOnClickListener(listener);
    }

    private void loadAd() {
        List<Integer> adTypeList = new ArrayList<>();
        adTypeList.add(13);
        //开屏广告
        pcAdSlotBean = new PCAdSlotBean("YOUR_AD_APP_ID", "YOUR_SPLASH_SLOT_ID",
                adTypeList, 1, 3,
                4, 1080, 1920, 1);// 开屏广告位
        sdkDirector = SdkDirector.getInstance(this, new PCNativeSplashInfo());
        //判断权限调取不同的广告
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // arg is uniform over 1..10, and only 7..10 exceed 6, so 4 in 10 launches take
            // SplashAD here.
            int arg = (int)(1+Math.random()*(10));
            if(arg > 6){ //优量汇
                this.fetchSplashAD(this, container, mSkipView, AdConstant.getAPPADID(), AdConstant.getSplashPosID(), this, 0);
            }else{
                sendAdRequest();
            }
        } else {//优量汇
            this.fetchSplashAD(this, container, mSkipView, AdConstant.getAPPADID(), AdConstant.getSplashPosID(), this, 0);
        }
    }

    /**
     * 获取设备查询ID
     */
    private void getSzlmDeviceId() {
        // Runs on a new thread so onCreate does not wait for the lookup. The ID is saved only when
        // non-empty, and any exception is only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    Main.setConfig("apikey", TopAction.SZLM_APIKEY);
                    String channel = AnalyticsConfig.getChannel(BaseApplication.mApplication);
                    String queryID = Main.getQueryID(mContext, channel, "");
                    if (!TextUtils.isEmpty(queryID)) {
                        SetData.setQueryID(queryID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 首页渠道接口
     */
    public void getAppChannel() {
        // Stores server settings in SetData for other screens; SetActivity reads the app channel
        // to decide whether logout needs confirmation.
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Policy/show");
        serverControl.serverListener = serverResult -> {
            try {
                if (serverResult.isContinue) {
                    // Share type and share form are reset to "1" on every successful call and
                    // overwritten only when data is present.
                    SetData.setShareType("1");
                    SetData.setShareShowForm("1");
                    AppChannelBean appChannelBean =
                            JSON.parseObject(serverResult.bodyData.toString(), AppChannelBean.class);
                    AppChannelBean.DataBean channelBeanData = appChannelBean.getData();
                    if (channelBeanData != null) {
                        SetData.setAppChannel(channelBeanData.getIsShow() + "");
                        SetData.setNewsStyle(channelBeanData.getNewsStyle());
                        // getBjTimeVideo or getShowLoginType returning null throws here. The
                        // exception is caught and reported, and the settings after that point keep
                        // their previous values.
                        SetData.setBJVideoKey(channelBeanData.getBjTimeVideo().getKey());
                        //显示的登录方式
                        SetData.setPhoneLogin(channelBeanData.getShowLoginType().getPhone() + "");
                        SetData.setWXLogin(channelBeanData.getShowLoginType().getWechat() + "");
                        SetData.setQQLogin(channelBeanData.getShowLoginType().getQq() + "");
                        SetData.setShareType(channelBeanData.getShareType() + "");
                        SetData.setShareShowForm(channelBeanData.getShareShowForm() + "");
                        SetData.setBaiduContent(channelBeanData.getBaiduContent() + "");
                        SetData.setAgainOpenTime(channelBeanData.getAgainOpenTime());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        serverControl.startVolley();
    }

    /**
     * 发送开屏广告请求
     */
    private void sendAdRequest() {
        // SdkDirector answers through onADSuccess, onNoAD(PCNativeAdError) or onADFailure on this
        // activity.
        sdkDirector.getAd(this, pcAdSlotBean, this);
    }

    private void goHomeActivity() {
        // isJump stops both countdowns from triggering a second jump once one has happened.
        isJump = true;
        isDestory = true;
        startActivityBoolean();
    }

    @Override
    public void onADSuccess(PCNativeAd ad) {
        // Starts the ad countdown and cancels the no-ad countdown, so only one timer leads to the
        // jump.
        Message message = myHandler.obtainMessage(1);
        myHandler.sendMessageDelayed(message, 1000);
        myHandler.removeMessages(2);
        isAdvertising = true;

        mSkipView.setVisibility(View.VISIBLE);
        mSkipView.setText(adSecondsLeft + " 跳过");
        mIvBottomAd.setVisibility(View.GONE);
        splashResponse = ad;
        GlideUtils.loadImageGlide(mContext, splashResponse.getImgUrl(), mIvAdPic);
        mImgSplash.setVisibility(View.GONE);
        //开屏广告成功显示，调用展示上报
        splashResponse.onAdExposure(splashResponse.getPvUrl());

    }

    @Override
    public void onNoAD(PCNativeAdError pcNativeAdError) {
        Log.e("error", "onNoAD---------" + pcNativeAdError.toString());
        // When no PCNativeAd is available, falls back to the SplashAD SDK. onADFailure does the
        // same.
        this.fetchSplashAD(this, container, mSkipView, AdConstant.getAPPADID(), AdConstant.getSplashPosID(), this, 0);
    }

    @Override
    public void onADFailure(PCNativeAdError pcNativeAdError) {
        Log.e("error", "onADFailure---------" + pcNativeAdError.toString());
        this.fetchSplashAD(this, container, mSkipView, AdConstant.getAPPADID(), AdConstant.getSplashPosID(), this, 0);
    }

    /**
     * 为了防止重复点击
     * @param v
     */
    @Override
    public void onCheckDoubleClick(View v) {
        // CheckDoubleClickListener filters out repeated taps before this runs.
        switch (v.getId()) {
            case R.id.iv_ad_pic:
                if (splashResponse != null) {
                    // Routes by jump URL. A URL containing "PIN_APP.COM" opens in the app, a URL
                    // ending in "apk" starts a download through UpdateService and then goes home,
                    // and anything else just goes home. The click report below is sent in all
                    // three cases, after routing.
                    if (splashResponse.getJumpUrl().contains("PIN_APP.COM")) {
                        isJump = true;
                        isDestory = true;
                        if(startType != null && startType.equals("HomeActivity")){
                            ShopAdClickUtils.adClick(this, splashResponse.getJumpUrl());
                        }else{
                            HomeActivity.startAdHomeActivity(mContext, splashResponse.getJumpUrl());
                        }
                        finish();
                    } else if (splashResponse.getJumpUrl().endsWith("apk")) {
                        UpdateService.Builder.create(splashResponse.getJumpUrl(), splashResponse.getTitle()).setStoreDir("update/flag").setDownloadSuccessNotificationFlag(-1).setDownloadErrorNotificationFlag(-1).build(mContext);
                        goHomeActivity();
                    } else {
                        goHomeActivity();
                    }

                    //开屏广告成功展示之后，调用点击上报
                    splashResponse.onAdClicked(splashResponse.getCliUrl(), splashResponse.getJumpUrl());
                }
                break;
            case R.id.skip_view:
                goHomeActivity();
                break;
        }
    }

    @Override
    public void onADDismissed() {
        // SplashAD dismissal goes through next, so the jump waits if the activity was paused, for
        // example while an ad landing page was open.
        next();
    }

    @Override
    public void onADPresent() {
        // SplashAD ticks the skip label itself through onADTick, so both handler countdowns are
        // cancelled.
        mSkipView.setVisibility(View.VISIBLE);
        mImgSplash.setVisibility(View.GONE);

        myHandler.removeMessages(1);
        myHandler.removeMessages(2);
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining milliseconds to whole seconds: 2400 ms gives 2.4, shown as 2; 2600
        // ms gives 3.
        mSkipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    private void next() {
        // In the foreground, onResume has already set canJump, so a dismissal jumps at once. After
        // onPause, a dismissal only sets canJump, and the next onResume calls next again to jump.
        if (canJump) {
            startActivityBoolean();
        } else {
            canJump = true;
        }
    }

    private void startActivityBoolean() {
        // If the caller is HomeActivity, finishing returns to it; otherwise a new HomeActivity is
        // started.
        if(startType != null && startType.equals("HomeActivity")){
            finish();
        }else{
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    private void fetchSplashAD(Activity activity, ViewGroup container, final View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Creating SplashAD starts loading with no delay (fetchDelay 0). The SDK container is
        // shown and the native ad image hidden.
        splashAD = new SplashAD(activity, container, skipContainer, appId, posId, adListener, fetchDelay);
        mSplashBdContainer.setVisibility(View.VISIBLE);
        mIvAdPic.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing both flags makes the next dismissal or jumpWhenCanClick call wait for onResume.
        canJumpImmediately = false;
        canJump = false;
    }

    /**
     * Same two-call pattern as next: the first call arms the flag, and the second one jumps.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            goHomeActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;

        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages so no jump is triggered after destruction. The splash
        // manager is also destroyed.
        myHandler.removeMessages(1);
        myHandler.removeMessages(2);
        isDestory = true;
        AdViewSplashManager.getInstance(this).destory();
    }

    class MyHandler extends Handler {
        /**
         * handleMessage ignores messages once the referenced activity has been collected.
         */
        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Activity activity = mWeakReference.get();
                if (activity != null) {
                    switch (msg.what) {
                        case 1:// 有广告页面
                            if (!touTiaoAD) {
                                // adSecondsLeft starts at 5 and drops once per second; after five
                                // ticks it reaches 0 and jumps, unless a jump has already
                                // happened.
                                adSecondsLeft -= 1;
                                if (adSecondsLeft > 0) {
                                    mSkipView.setText(adSecondsLeft + " 跳过");
                                    Message message = myHandler.obtainMessage(1);
                                    myHandler.sendMessageDelayed(message, 1000);
                                } else {
                                    if (!isJump){
                                        goHomeActivity();
                                    }
                                }
                            }
                            break;
                        case 2:// 无广告页面
                            // Stops counting once an ad is shown; the no-ad timer otherwise jumps
                            // after five ticks.
                            if (!isAdvertising) {
                                noAdSecondsLeft -= 1;
                                if (noAdSecondsLeft > 0) {
                                    Message message = myHandler.obtainMessage(2);
                                    myHandler.sendMessageDelayed(message, 1000);
                                } else {
                                    if (!isJump){
                                        goHomeActivity();
                                    }
                                }
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
