/*
 * Runs the app's four-tab main screen and the startup work around it. onCreate asks for storage,
 * location and phone-state permissions, builds the tab fragments, starts AMap location, subscribes
 * to RxBus and fetches the home popup settings. The notification step runs here when all four
 * permissions are already granted, otherwise from onRequestPermissionsResult, and the version
 * check follows it. Location fixes go from locationListener through RxBus to subscription2 and
 * then to handler, which stores the city through SetData. Tab clicks and the tab-switching bus
 * commands go through showFragment, which keeps fragments, isAdd and index in step.
 */
package com.mellevio.shop.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.shuzilm.core.Main;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.LocalCityEvent;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.AppUpdateBean;
import com.mellevio.shop.server.bean.HomeDialogUrlBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.base.ActivityManagers;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.base.BaseActivityManager;
import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.fragment.ArticleFragment;
import com.mellevio.shop.ui.fragment.ShopClassifyNewFragment;
import com.mellevio.shop.ui.fragment.ShopHomeNewFragment;
import com.mellevio.shop.ui.fragment.UserCenterFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.manage.PrimaryClipUtils;
import com.mellevio.shop.ui.manage.ShopAdClickUtils;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.dialog.CheckVersionDialog;
import com.mellevio.shop.ui.widget.dialog.NotificationDialog;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.PublicShowDialog;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.functions.Func1;

@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab fragments in bottom-bar order: 0 home, 1 classify, 2 article, 3 user center. The same
     * position is the fragment tag, the isAdd slot and the value of index.
     */
    private Fragment[] fragments;
    /**
     * Marks fragments already passed to ft.add. The commit is asynchronous, so isAdded() can stay
     * false for a moment after an add, and without this flag a fast second tap would add the same
     * fragment twice.
     */
    private boolean[] isAdd;
    /**
     * Position of the tab being shown. showFragment hides every fragment whose position differs
     * from this field, so it must be set before showFragment is called.
     */
    private int index = 0;

    private TextView mTitle;
    private ImageView mCoinIcon;

    /**
     * 首页
     */
    private ImageView mTabImgFoundation;
    private TextView mTabTextFoundation;

    /**
     * 分类
     */
    private ImageView mTabImgTask;
    private TextView mTabTextTask;

    /**
     * 头条
     */
    private ImageView mTabImgPandect;
    private TextView mTabTextPandect;

    /**
     * 我的
     */
    private ImageView mTabImgResident;
    private TextView mTabTextResident;
    private ImageView mIvRedMine;
    private RelativeLayout mSealResident;
    private GifImageView mGifWing;
    private ImageView mIvGifClose;
    /**
     * Holds the home popup entry GIF; the close button shifts it 100 px to the right, and a tap on
     * the GIF moves it back to 0.
     */
    private RelativeLayout mRlGif;
    private GifImageView mGifNewsShare;
    private View mViewLine;
    private ImageView mIvLuckyDrawClose;
    private GifImageView mGifLuckyDraw;
    /**
     * Holds the lucky-draw GIF. Its visibility comes from the isShow flag in the setHomeDialog
     * response, and it slides like mRlGif.
     */
    private RelativeLayout mRlLuckyDraw;

    /**
     * At most one client is kept: initLocations destroys the previous one before creating another,
     * and onDestroy releases it and sets it to null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * subscription1 carries String commands and subscription2 carries LocalCityEvent. Both are
     * registered in RxSubscriptions so that initSubscription and onDestroy can remove them.
     */
    private Subscription subscription1;
    private Subscription subscription2;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    /**
     * Lucky-draw page address from the latest setHomeDialog response. While it is null or empty, a
     * tap on the lucky-draw GIF refetches instead of opening a page.
     */
    private String luckyDrawUrl;

    /**
     * Starts this screen with a link in the "jumpUrl" extra. initEvent reads that extra and hands
     * any non-empty value to ShopAdClickUtils.adClick.
     */
    public static void startAdHomeActivity(Context mContext, String jumpUrl) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("jumpUrl", jumpUrl);
        mContext.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        ActivityManagers.getInstance().clean();
        PrimaryClipUtils.initPrimaryClip(mContext);
        mandatoryIsLogin();
        /*
         * 未获得全部权限时，弹出权限提示框
         */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1001 routes the answer to onRequestPermissionsResult. The order of this
            // array fixes the grantResults positions read there, with fine location at index 2.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE},
                    1001);
        }
        // The registration ID is stored only when it is not null, so an earlier stored value is
        // kept otherwise.
        String registrationId = JPushInterface.getRegistrationID(mContext);
        if (registrationId != null) {
            SetData.setRegistrationId(registrationId);
        }
        // arrayFragment ends in changeHome, which uses the tab views found in initView, so those
        // views must already be bound here.
        arrayFragment();
        initEvent();
        // initDialog starts the notification step now only when every permission is granted.
        // Otherwise that step waits for onRequestPermissionsResult, so it runs once either way.
        initDialog();
        setSwipeBackEnable(false);
        // Fetches the popup and lucky-draw settings. The same call runs again on "userLoginYes"
        // and from a lucky-draw tap made before an address has arrived.
        setHomeDialog();
    }

    /**
     * Sends the user to the login flow when the stored flag equals "1". The same check runs again
     * on the "userLoginTime" bus event.
     */
    private void mandatoryIsLogin() {
        if (SetData.getMandatoryIsLogin().equals("1")) {
            StartIntentUtils.startLoginWx(mContext, "mandatoryIsLogin");
        }
    }

    private void initDialog() {
        // Checks the same four permissions that onCreate checks, and returns without action when
        // any of them is missing.
        boolean permissionsMissing = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
        if (!permissionsMissing) {
            initNotification();
        }
    }

    /**
     * Shows the notification-permission dialog at most once every three days while system
     * notifications are off. The version check starts after that dialog is dismissed, or straight
     * away, so the version dialog does not open on top of it.
     */
    private void initNotification() {
        // The day the dialog was last shown is kept under "notification" in the "notificationEd"
        // preferences as a yyyy-MM-dd string.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("notificationEd", MODE_PRIVATE);
        String notification = mSharedPreferences.getString("notification", "");
        SimpleDateFormat formatMon = new SimpleDateFormat("yyyy-MM-dd");
        String today = formatMon.format(new Date(System.currentTimeMillis()));
        // Example: a stored day three days before today gives 3, and with notifications off the
        // dialog shows and today is stored; a gap of 2 goes straight to versionUpdating. What an
        // empty stored value yields depends on DateUtil.getIntervalDays.
        int daysSinceShown = DateUtil.getIntervalDays(notification, today);
        if (!NotificationManagerCompat.from(mContext).areNotificationsEnabled() && daysSinceShown >= 3) {
            // Today is saved before the dialog appears, so the three-day count restarts even if
            // the user dismisses it without acting.
            mSharedPreferences.edit().putString("notification", today).apply();
            final NotificationDialog dialogFragment = NotificationDialog.newInstance();
            dialogFragment.show(getFragmentManager(), "openNotification");
            dialogFragment.setOnNotificationDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    versionUpdating();
                }
            });
        } else {
            versionUpdating();
        }
    }

    /**
     * Stops and destroys any existing client first, because this runs from initEvent and again
     * once fine location is granted. Without this step two clients would both keep reporting to
     * locationListener.
     */
    private void initLocations() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        // Options come from FunctionManage.getDefaultOption, and each fix is delivered to
        // locationListener.
        locationOption = FunctionManage.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // An exception in the steps below is printed and not rethrown, and the super call is then
        // skipped.
        try {
            if (requestCode == 1001) {
                // 定位权限已授予时，获取经纬度
                if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    initLocations();
                }
                initNotification();
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        /*
         * 开始定位
         */
        initLocations();
        initSubscription();

        //处理启动时传入的跳转链接
        if (getIntent() != null) {
            // Reads the link placed by startAdHomeActivity; null and empty values are skipped.
            String jumpUrl = getIntent().getStringExtra("jumpUrl");
            if (jumpUrl != null && !jumpUrl.isEmpty()) {
                ShopAdClickUtils.adClick(this, jumpUrl);
            }
        }


    }

    private void initSubscription() {
        // Drops the previous subscriptions first, because both onError handlers call this method
        // again to resubscribe after a stream has ended in error.
        RxSubscriptions.remove(subscription1);
        RxSubscriptions.remove(subscription2);
        // The map step passes each value through unchanged. The subscriber switches on fixed
        // command strings posted on the bus, and logs and ignores any other string.
        subscription1 = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String msg) {
                        return msg;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String msg) {
                        Log.i("RxBus", "onNext--->" + msg);
                        switch (msg) {
                            // "changeFra" and "exitLogin" both return to the home tab, and
                            // "dismissCheckDialog" is accepted but does nothing.
                            case "changeFra":
                                changeHome();
                                break;
                            case "getQueryID":
                                getSzlmDeviceId();
                                break;
                            case "changeHomeUser":
                                changeHomeUser();
                                break;
                            case "exitLogin":
                                changeHome();
                                break;
                            case "dismissCheckDialog":
                                break;
                            case "userLoginYes":
                                setHomeDialog();
                                break;
                            case "userLoginTime":
                                PrimaryClipUtils.initPrimaryClip(mContext);
                                mandatoryIsLogin();
                                break;
                            case "againOpenTime":
                                // Opens SplashNewTopActivity with "HomeActivity" as the caller
                                // name.
                                SplashNewTopActivity.goSplashNewTopActivity(mContext,"HomeActivity");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // An Rx subscription is finished once onError fires, so a new one is built
                        // to keep receiving commands.
                        initSubscription();
                    }
                });

        // Receives the city posted by locationListener and passes it to handler as message 0,
        // which does the storing and the lookup.
        subscription2 = RxBus.getDefault().toObservable(LocalCityEvent.class)
                .map(new Func1<LocalCityEvent, LocalCityEvent>() {
                    @Override
                    public LocalCityEvent call(LocalCityEvent localCityEvent) {
                        return localCityEvent;
                    }
                })
                .subscribe(new RxBusSubscriber<LocalCityEvent>() {
                    @Override
                    protected void onEvent(LocalCityEvent msg) {
                        Log.i("RxBus", "onNext--->" + msg);
                        String city = msg.getCity();
                        Message message = new Message();
                        message.what = 0;
                        message.obj = city;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        // Registering both subscriptions lets the remove calls at the top of this method and in
        // onDestroy find them.
        RxSubscriptions.add(subscription1);
        RxSubscriptions.add(subscription2);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String city = (String) msg.obj;
                if (city != null && !TextUtils.isEmpty(city)) {
                    SetData.setAddress(city);
                    // A city such as "杭州市" is stored whole as the address and, with its last
                    // character dropped, as "杭州" for the location city and the lookup.
                    String currCity = city.substring(0, city.length() - 1);
                    SetData.setLocationCity(currCity);
                    // When no city code is stored yet, "refreshChannelCity" is posted to the bus
                    // 1000 ms later through this same handler.
                    if (TextUtils.isEmpty(SetData.getLocationCityCode())) {
                        handler.postDelayed(() -> RxBus.getDefault().post("refreshChannelCity")
                                ,1000);
                    }
                    FunctionManage.getCity(mContext, currCity);
                } else {
                    // When no city arrives, the location city falls back to "北京" with the stored
                    // code "101010100", and the lookup runs for "北京".
                    SetData.setLocationCity("北京");
                    SetData.setLocationCityCode("101010100");
                    FunctionManage.getCity(mContext, "北京");
                }
            }
        }
    };

    private void arrayFragment() {
        // Builds one instance per tab, then swaps in any fragment the manager restored under the
        // tags "0" to "3". This lets a recreated activity reuse those fragments instead of
        // stacking new copies over them.
        fragments = new Fragment[]{new ShopHomeNewFragment(),
                new ShopClassifyNewFragment(),
                new ArticleFragment(),
                new UserCenterFragment()
        };
        // After a recreate the fragment manager has put the tabs back; they are reused by tag.
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        // Every flag starts false, even for restored fragments. Restored fragments report
        // isAdded() true, so showFragment still does not add them a second time.
        isAdd = new boolean[]{false, false, false, false};
        // The screen always opens on the home tab.
        changeHome();
    }

    /**
     * Triggered by the "getQueryID" bus command. The device-ID query runs on a new background
     * thread, and the result is saved only when it is non-empty, so a failed query leaves any
     * earlier ID in place.
     */
    private void getSzlmDeviceId() {
        new Thread() {
            @Override
            public void run() {
                // The API key is set on Main before getQueryID is called; the last argument passed
                // is an empty string.
                Main.setConfig("apikey", TopAction.SZLM_APIKEY);
                String szlmqueryid = Main.getQueryID(mContext, // context
                        AnalyticsConfig.getChannel(BaseApplication.mApplication), // 渠道名称
                        "");
                if (!TextUtils.isEmpty(szlmqueryid)) {
                    SetData.setQueryID(szlmqueryid);//获取到的设备ID，注意此处是在子线程，非UI线程
                }
            }
        }.start();
    }

    @Override
    public void initView() {
        // Binds the tab bar and the floating GIF panels, then makes this activity the click
        // listener for the nine views that onClick handles.
        mTitle = findViewById(R.id.title);
        mCoinIcon = findViewById(R.id.coin_icon);

        /**
         * 头条
         */
        mTabImgPandect = findViewById(R.id.tab_img_pandect);
        mTabTextPandect = findViewById(R.id.tab_text_pandect);
        ImageView mIvMindRed = findViewById(R.id.pandect_red);
        RelativeLayout mSealPandect = findViewById(R.id.seal_pandect);

        /**
         * 首页
         */
        mTabImgFoundation = findViewById(R.id.tab_img_foundation);
        mTabTextFoundation = findViewById(R.id.tab_text_foundation);
        ImageView mIvFoundationRed = findViewById(R.id.foundation_red);
        RelativeLayout mSealFoundation = findViewById(R.id.seal_foundation);

        /**
         * 商品分类
         */
        mTabImgTask = findViewById(R.id.tab_img_task);
        mTabTextTask = findViewById(R.id.tab_text_task);
        RelativeLayout mRlTask = findViewById(R.id.rl_home_task);

        /**
         * 个人中心
         */
        mTabImgResident = findViewById(R.id.tab_img_resident);
        mTabTextResident = findViewById(R.id.tab_text_resident);
        mIvRedMine = findViewById(R.id.resident_red);
        mSealResident = findViewById(R.id.seal_resident);
        /**
         * 首页弹窗入口广告
         */
        mGifWing = findViewById(R.id.gif_wing);
        mIvGifClose = findViewById(R.id.iv_gif_close);
        mRlGif = findViewById(R.id.rl_gif);
        /**
         *资讯分享 广告
         */
        mGifNewsShare = findViewById(R.id.gif_news_share);
        mViewLine = findViewById(R.id.com_top_view);
        /**
         * 幸运大抽奖
         */
        mIvLuckyDrawClose = findViewById(R.id.iv_lucky_draw_close);
        mGifLuckyDraw = findViewById(R.id.gif_lucky_draw);
        mRlLuckyDraw = findViewById(R.id.rl_lucky_draw);

        mSealFoundation.setOnClickListener(this);
        mSealPandect.setOnClickListener(this);
        mSealResident.setOnClickListener(this);
        mRlTask.setOnClickListener(this);
        mGifWing.setOnClickListener(this);
        mIvGifClose.setOnClickListener(this);
        mGifNewsShare.setOnClickListener(this);
        mIvLuckyDrawClose.setOnClickListener(this);
        mGifLuckyDraw.setOnClickListener(this);

        // Both GIFs get their drawables here, and each tab's click code decides which of the two
        // is visible.
        mGifWing.setImageResource(R.drawable.gif_wing);
        mGifNewsShare.setImageResource(R.drawable.gif_news_share);
    }

    public void changeHome() {
        // Selects tab 0. showFragment first greys out every tab, then this method colours the home
        // tab, sets a white status bar with dark icons and shows the wing GIF instead of the
        // news-share GIF.
        mTitle.setVisibility(View.GONE);
        index = 0;
        showFragment(index);
        mTabImgFoundation.setBackgroundResource(R.drawable.iv_home_page_yes);
        mTabTextFoundation.setTextColor(getResources().getColor(R.color.theme_blue));
        mTabTextFoundation.setText("首页");

        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .init();
        mGifWing.setVisibility(View.VISIBLE);
        mGifNewsShare.setVisibility(View.GONE);
    }

    public void changeHomeUser() {
        // Selects tab 3, with the status bar in color_2BBABD. Called from the "changeHomeUser" bus
        // command, and from the user-tab click only when a phone number is stored.
        index = 3;
        mTitle.setVisibility(View.GONE);
        showFragment(index);
        mTabTextResident.setText("我的");
        mTabTextResident.setTextColor(getResources().getColor(R.color.theme_blue));
        mTabImgResident.setBackgroundResource(R.drawable.iv_home_user_yes);

        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.color_2BBABD)
                .init();
        mGifWing.setVisibility(View.VISIBLE);
        mGifNewsShare.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gif_lucky_draw:
                // When the lucky-draw panel is slid out, the first tap only brings it back, with
                // the close icon visible and offset 0. Once the panel is in place, a tap goes on
                // to the login and address checks.
                if (mIvLuckyDrawClose.getVisibility() == View.GONE) {
                    mIvLuckyDrawClose.setVisibility(View.VISIBLE);
                    mRlLuckyDraw.setTranslationX(0);
                } else {
                    // Both a user ID and a phone number must be stored. With no address yet, the
                    // tap refetches through setHomeDialog and opens nothing, so the user taps
                    // again after the response arrives.
                    if (SetData.getUserID().isEmpty() || SetData.getUserPhone().isEmpty()) {
                        StartIntentUtils.startLoginWx(mContext, "");
                    } else if (luckyDrawUrl == null || luckyDrawUrl.isEmpty()) {
                        setHomeDialog();
                    } else {
                        LuckDrawWebViewActivity.goFoundWebView(mContext, luckyDrawUrl);
                    }
                }
                break;
            case R.id.iv_lucky_draw_close:
                mIvLuckyDrawClose.setVisibility(View.GONE);
                // Hides the close icon and slides the panel 100 px to the right; the hidden icon
                // tells the next GIF tap that the panel is collapsed.
                mRlLuckyDraw.setTranslationX(100);
                break;
            case R.id.gif_news_share:
                // The news share page requires a stored phone number; otherwise the login flow
                // opens.
                if (!SetData.getUserPhone().isEmpty()) {
                    startActivity(EveryDayNewsActivity.class);
                } else {
                    StartIntentUtils.startLoginWx(mContext, "");
                }
                break;
            case R.id.gif_wing:
                // The "yes" flag is set by the close button. A tap while collapsed only restores
                // the GIF and clears the flag, and the popup opens on a later tap.
                if (SetData.getHomeDialogClose().equals("yes")) {
                    if (mIvGifClose.getVisibility() == View.GONE) {
                        mIvGifClose.setVisibility(View.VISIBLE);
                        mRlGif.setTranslationX(0);
                    }
                    SetData.setHomeDialogClose("no");
                } else {
                    PublicShowDialog.setHomeDialogShow(this);
                }
                break;
            case R.id.iv_gif_close:
                mIvGifClose.setVisibility(View.GONE);
                mRlGif.setTranslationX(100);
                // Saving "yes" tells the wing click that the panel was collapsed.
                SetData.setHomeDialogClose("yes");
                break;
            case R.id.seal_foundation:
                changeHome();
                break;
            case R.id.seal_pandect:
                // Tab 2 gets its own status bar colour and shows the news-share GIF instead of the
                // wing GIF.
                index = 2;
                mTitle.setVisibility(View.GONE);
                showFragment(index);
                mTabTextPandect.setText("头条");
                mTabTextPandect.setTextColor(getResources().getColor(R.color.theme_blue));
                mTabImgPandect.setBackgroundResource(R.drawable.iv_home_found_yes);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .statusBarColor(R.color.tvRedNoChange)
                        .init();
                mGifWing.setVisibility(View.GONE);
                mGifNewsShare.setVisibility(View.VISIBLE);
                break;
            case R.id.seal_resident:
                // The user tab opens only when a phone number is stored. Otherwise the login flow
                // starts and the current tab stays selected.
                if (!TextUtils.isEmpty(SetData.getUserPhone())) {
                    changeHomeUser();
                } else {
                    StartIntentUtils.startLoginWx(mContext, "");
                }
                break;
            case R.id.rl_home_task:
                // Tab 1 uses the same white status bar and wing GIF as the home tab.
                index = 1;
                mTitle.setVisibility(View.GONE);
                showFragment(index);
                mTabTextTask.setText("分类");
                mTabTextTask.setTextColor(getResources().getColor(R.color.theme_blue));
                mTabImgTask.setBackgroundResource(R.drawable.iv_home_classification_yes);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .statusBarColor(R.color.white)
                        .init();
                mGifWing.setVisibility(View.VISIBLE);
                mGifNewsShare.setVisibility(View.GONE);
                break;
        }
    }

    private void showFragment(int index) {
        // Resets all four tab labels, colours and icons to the unselected state, so callers style
        // only the chosen tab after this returns. The chosen fragment is then added on first use,
        // tagged with its position, shown, and every other fragment is hidden in the same
        // transaction.
        mTabTextFoundation.setText("首页");
        mTabTextPandect.setText("头条");
        mTabTextTask.setText("分类");
        mTabTextResident.setText("我的");
        mTabTextResident.setTextColor(Color.parseColor("#676767"));
        mTabTextFoundation.setTextColor(Color.parseColor("#676767"));
        mTabTextPandect.setTextColor(Color.parseColor("#676767"));
        mTabTextTask.setTextColor(Color.parseColor("#676767"));
        mTabImgFoundation.setBackgroundResource(R.drawable.iv_home_page_no);
        mTabImgTask.setBackgroundResource(R.drawable.iv_home_classification_no);
        mTabImgPandect.setBackgroundResource(R.drawable.iv_home_found_no);
        mTabImgResident.setBackgroundResource(R.drawable.iv_home_user_no);
        // 获取FragmentTransaction对象
        try {
            // commitAllowingStateLoss lets a tab switch made after the state is saved, for example
            // from a bus event, go through instead of throwing. Such a change may not survive a
            // restore.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //如果这个fragment还未添加才添加进去
            if (!fragments[index].isAdded() && !isAdd[index]) {
                ft.add(R.id.contentFra, fragments[index], String.valueOf(index));
                isAdd[index] = true;
            }
            ft.show(fragments[index]);
            // Sets the visible hint on the shown fragment; hidden fragments keep whatever hint
            // they had.
            fragments[index].setUserVisibleHint(true);
            int length = fragments.length;
            for (int i = 0; i < length; i++) {
                // Compares against the field, not the parameter, which is why callers set index
                // before calling.
                if (this.index != i) {
                    ft.hide(fragments[i]);
                }
            }
            //防抛出异常
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // A failure is printed and reported through MobclickAgent.reportError instead of
            // crashing the tab switch.
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    public void versionUpdating() {
        // Posts to "Policy/appUpdate/" on the member server and shows CheckVersionDialog only when
        // the parsed data has isUpdate "1". A failed call, a null body or a parse error shows
        // nothing; exceptions are reported through MobclickAgent.
        final ServerControl scn = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Policy/appUpdate/");
        scn.serverListener = result -> {
            if (result.isContinue) {
                try {
                    if (result.bodyData != null) {
                        AppUpdateBean appUpdateBean = JSON.parseObject(result.bodyData.toString(), AppUpdateBean.class);
                        if (appUpdateBean != null && appUpdateBean.getData() != null && appUpdateBean.getData().getIsUpdate().equals("1")) {
                            final CheckVersionDialog newFragment = CheckVersionDialog.newInstance(appUpdateBean);
                            newFragment.show(getFragmentManager(), "CheckVersionDialog");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    /**
     * 首页弹窗
     */
    public void setHomeDialog() {
        // Posts isNewversion=1 to the popup endpoint. From the response it stores the popup logo,
        // shows the popup on the first fetch only, toggles the lucky-draw panel and keeps the
        // lucky-draw address.
        Map<String, String> param = new WeakHashMap<>();
        param.put("isNewversion", "1");
        final ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Newsshare/ElasticFrame", param);
        scn.serverListener = (result) -> {
            if (result.isContinue) {
                try {
                    if (result.bodyData != null) {
                        HomeDialogUrlBean homeDialogUrlBean = JSON.parseObject(result.bodyData.toString(), HomeDialogUrlBean.class);
                        HomeDialogUrlBean.DataBean data = homeDialogUrlBean.getData();
                        if (data != null) {
                            SetData.setHomeDialogUrl(data.getLogo());
                            // The first-time flag stays empty until the popup has been shown once.
                            // Setting it to "yes" stops later fetches from showing it, which
                            // leaves the wing GIF as the way to reopen it.
                            if (TextUtils.isEmpty(SetData.getHomeDialogFirst())) {
                                PublicShowDialog.setHomeDialogShow(this);
                                SetData.setHomeDialogFirst("yes");
                            }
                            // An isShow of 1 shows the lucky-draw panel, and any other value hides
                            // it.
                            if (data.getIsShow() == 1) {
                                mRlLuckyDraw.setVisibility(View.VISIBLE);
                            } else {
                                mRlLuckyDraw.setVisibility(View.GONE);
                            }
                            // The address is stored even when null or empty, and in that case the
                            // next lucky-draw tap refetches.
                            luckyDrawUrl = data.getTurntable();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    @Override
    public void onBackPressed() {
        // Example: a press 1500 ms after the toast exits the app through BaseActivityManager and
        // finishes this screen. A press 2500 ms after it shows the toast again and restarts the
        // two-second window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            NToast.shortToast(this, "再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            BaseActivityManager.getInstance().AppExit(this);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the bus subscriptions so their handlers stop touching this activity's views,
        // stops and frees the location client, and releases the share API for this activity.
        super.onDestroy();
        RxSubscriptions.remove(subscription1);
        RxSubscriptions.remove(subscription2);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed on to both UMShareAPI and
        // CallbackContext after the base class has handled it.
        super.onActivityResult(requestCode, resultCode, data);
        // 分享及第三方授权回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs for each fix from the AMap client. The long text is only logged; the one lasting effect
     * is posting a LocalCityEvent with the city, which subscription2 hands to handler. A failed
     * fix still posts, and if the city comes back empty, handler falls back to "北京".
     */
    AMapLocationListener locationListener = location -> {
        if (null != location) {
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                sb.append("定位成功" + "\n");
                sb.append("定位类型: " + location.getLocationType() + "\n");
                sb.append("经    度    : " + location.getLongitude() + "\n");
                sb.append("纬    度    : " + location.getLatitude() + "\n");
                sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                sb.append("提供者    : " + location.getProvider() + "\n");

                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + location.getSatellites() + "\n");
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
                //定位完成的时间
                sb.append("定位时间: " + DateUtil.formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
            } else {
                //定位失败
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + location.getErrorCode() + "\n");
                sb.append("错误信息:" + location.getErrorInfo() + "\n");
                sb.append("错误描述:" + location.getLocationDetail() + "\n");
            }

            //解析定位结果，
            sb.append("***定位质量报告***").append("\n");
            // The quality report is read on both the success path and the failure path.
            sb.append("* WIFI开关：").append(location.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
            sb.append("* GPS状态：").append(getGPSStatusString(location.getLocationQualityReport().getGPSStatus())).append("\n");
            sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites()).append("\n");
            sb.append("* 网络类型：" + location.getLocationQualityReport().getNetworkType()).append("\n");
            sb.append("* 网络耗时：" + location.getLocationQualityReport().getNetUseTime()).append("\n");
            sb.append("****************").append("\n");
            //定位之后的回调时间
            sb.append("回调时间: " + DateUtil.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
            //添加到Rxbus事件总线
            RxBus.getDefault().post(new LocalCityEvent(location.getCity(),"local"));

            String result = sb.toString();
            Log.e("location", result);
        } else {
            Log.e("location", "定位失败，loc is null");
        }
    };

    //根据GPS状态码返回说明字符串
    private String getGPSStatusString(int statusCode) {
        // Turns an AMap GPS status code into a Chinese description for the log; any other code
        // yields an empty string.
        String str = "";
        switch (statusCode) {
            case AMapLocationQualityReport.GPS_STATUS_OK:
                str = "GPS状态正常";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

}
