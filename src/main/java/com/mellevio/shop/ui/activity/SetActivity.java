/*
 * Settings screen that shows whether a user is logged in, the current cache size and whether
 * notifications are on, and lets the user open the app's system details page, clear the cache or
 * log out. Logout takes one of two paths. When the stored app channel is not "0", a confirmation
 * dialog is shown and the confirmation comes back over RxBus as the string "dialogSureExitLogin".
 * Otherwise outLogin runs directly. outLogin posts to the member logout endpoint and, on success,
 * clears local login data, posts "exitLogin" on the bus and closes the screen. The bus
 * subscription is created in onCreate and removed in onDestroy.
 */
package com.mellevio.shop.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.dialog.IsnoExitFragmentDialog;
import com.mellevio.shop.utils.DataCleanManager;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.TbShopUtils;
import com.mellevio.shop.utils.UserLoginOut;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.functions.Func1;

/**
 * @Description: 设置类
 */
public class SetActivity extends BaseActivity {
    /**
     * Logout entry, visible only while SetData holds a non-empty user ID.
     */
    private TextView mExitTv;
    private RelativeLayout mAcSetClean;
    private TextView mCleanCache;
    /**
     * Cache size text read once in initView; stays null if reading throws, and the label then
     * keeps its layout text.
     */
    private String totalCacheSize;
    /**
     * Bus subscription, registered in RxSubscriptions so it can be removed when resubscribing and
     * in onDestroy.
     */
    private Subscription subscription;
    private RelativeLayout mNotification;
    private TextView mTvOpenNotification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_activity);
        setTitle("设置");
        initSubscription();
    }

    /**
     * Removes any previous subscription before creating a new one, so only one listener reacts to
     * the dialog event even after resubscribing from onError.
     */
    private void initSubscription() {
        RxSubscriptions.remove(subscription);
        subscription =
                RxBus.getDefault()
                        .toObservable(String.class)
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        })
                        .subscribe(new RxBusSubscriber<String>() {
                            @Override
                            protected void onEvent(String s) {
                                Log.i("RxBus", "onNext--->" + s);
                                // Only "dialogSureExitLogin" is acted on; every other String
                                // posted on the bus is logged and ignored.
                                switch (s) {
                                    case "dialogSureExitLogin":
                                        // Checks the stored user ID again, so the server is called
                                        // only when one exists; an empty ID shows a "not logged
                                        // in" toast instead.
                                        if (!TextUtils.isEmpty(SetData.getUserID())) {
                                            LoadDialog.show(mContext, "正在退出登录");
                                            outLogin();
                                        } else {
                                            NToast.shortToast(mContext, "暂未登录");
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Log.e("RxBus", "onError");
                                // An Rx subscriber gets no further events after onError, so a
                                // fresh subscription is built to keep receiving the dialog event.
                                initSubscription();
                            }
                        });
        RxSubscriptions.add(subscription);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        super.initView();

        mExitTv = (TextView) findViewById(R.id.user_unlogin);
        mAcSetClean = (RelativeLayout) findViewById(R.id.ac_set_clean);
        mCleanCache = (TextView) findViewById(R.id.clean_cache);
        mNotification = (RelativeLayout) findViewById(R.id.systematic_notification);
        mTvOpenNotification = (TextView) findViewById(R.id.tv_open_notification);

        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.about_us).setOnClickListener(this);
        mNotification.setOnClickListener(this);
        mExitTv.setOnClickListener(this);
        mAcSetClean.setOnClickListener(this);
        //登录展示
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            mExitTv.setVisibility(View.VISIBLE);
        } else {
            mExitTv.setVisibility(View.GONE);
        }
        // Reading the cache size can throw; the exception is only logged, and totalCacheSize stays
        // null.
        try {

            totalCacheSize = DataCleanManager.getTotalCacheSize(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification label is refreshed only here, so a change made on the system settings
        // page shows the next time initView runs.
        if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            //开关已开
            mTvOpenNotification.setVisibility(View.VISIBLE);
        } else {
            //开关已关
            mTvOpenNotification.setVisibility(View.GONE);
        }



        if (!TextUtils.isEmpty(totalCacheSize)) {
            // "0.0Byte" is shown as "0B" because onClick compares the label with "0B" to decide
            // there is nothing to clear; any other size string is shown as returned.
            if (totalCacheSize.equals("0.0Byte")) {
                mCleanCache.setText("0B");
            } else {
                mCleanCache.setText(totalCacheSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_version://检测版本
                break;
            case R.id.about_us:// 关于我们
                startActivity(AboutActivity.class);
                break;
            case R.id.systematic_notification://系统通知
                // 打开本应用的系统详情设置页
                Intent intent = new Intent();
                // Builds a package: URI from getPackageName and opens this app's system details
                // page, where notification permission can be changed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                break;

            case R.id.ac_set_clean: //清理缓存
                // Compares against the "0B" text set in initView and after clearing. If the size
                // could not be read, the label still holds its layout text, so the confirmation
                // dialog is shown.
                if (mCleanCache.getText().equals("0B")) {
                    NToast.shortToast(mContext, "当前无缓存");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("确定要删除所有缓存吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {

                            // 清理缓存
                            DataCleanManager.clearAllCache(mContext);
                            NToast.shortToast(mContext, "清除成功");
                            // Re-reads the size after clearing and applies the same "0.0Byte" to
                            // "0B" mapping as initView; if reading fails, the old text stays. The
                            // success toast is shown before this check.
                            String totalCacheSize2 = null;
                            try {
                                totalCacheSize2 = DataCleanManager.getTotalCacheSize(mContext);

                                if (!TextUtils.isEmpty(totalCacheSize2)) {
                                    if (totalCacheSize2.equals("0.0Byte")) {
                                        mCleanCache.setText("0B");
                                    } else {
                                        mCleanCache.setText(totalCacheSize2);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // Cancel only closes the dialog; nothing is cleared.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.user_unlogin://退出登录
                // The app channel holds the isShow value that SplashNewTopActivity.getAppChannel
                // stores from the server; "0" skips the confirmation dialog.
                if (!SetData.getAppChannel().equals("0")) {
                    // The subscription's "dialogSureExitLogin" case runs the same check-and-logout
                    // steps as the else branch below.
                    IsnoExitFragmentDialog isnoExitFragmentDialog = IsnoExitFragmentDialog.newInstance();
                    isnoExitFragmentDialog.show(getFragmentManager(), "IsNoExitDialog");
                } else {
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        LoadDialog.show(mContext, "正在退出登录");
                        outLogin();
                    } else {
                        NToast.shortToast(mContext, "暂未登录");
                    }
                }
                break;
        }
    }

    /**
     * 退出登录
     */
    public void outLogin() {
        // Callers show LoadDialog first, and serverFinish dismisses it on both outcomes.
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "passport/logout");
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                LoadDialog.dismiss(mContext);
                // On success, local data is cleared, then the logout helper runs, then "exitLogin"
                // is posted for other subscribers, then the screen finishes. If any step throws,
                // the error is sent to the analytics error report and the screen stays open.
                if (serverResult.isContinue) {
                    try {
                        UserLoginOut.getInstance().CleanData();
                        TbShopUtils.tbLogout(SetActivity.this);
                        RxBus.getDefault().post("exitLogin");
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {
                    // A failed request leaves all local login data in place.
                    NToast.shortToast(mContext, "退出登录失败，请稍后重试");
                }
            }
        };
        serverControl.startVolley();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the subscription here stops bus events from reaching the destroyed activity.
        RxSubscriptions.remove(subscription);
    }
}
