/*
 * Opens the app's screens, each only when a context is given. startShopDetail puts the product
 * detail behind two checks. A non-empty stored user phone counts as logged in; without one,
 * LoginWxActivity opens for a result. When is_tbOrder is "1" and AlibcLogin has no session, its
 * login is shown instead of the detail.
 */
package com.mellevio.shop.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.PublicResultCode;
import com.mellevio.shop.ui.activity.CashWithdrawalFiveActivity;
import com.mellevio.shop.ui.activity.HomeActivity;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.ui.activity.shop.CommodityDetailNewActivity;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.TbShopUtils;

/**
 * 启动Intent的工具类
 */
public class StartIntentUtils {
    /**
     * 提现
     *
     * @param mContext mContext
     * @param todayNum 今日收益
     */
    public static void startWithdrawal(Context mContext, String todayNum) {
        if (mContext != null) {
            CashWithdrawalFiveActivity.startCashWithActivity(mContext, todayNum);
        }
    }

    /**
     * 跳转到商城主页
     *
     * @param mContext mContext
     */
    public static void startHomeShop(Context mContext, String position) {
        if (mContext != null) {
            mContext.startActivity(new Intent(mContext, HomeActivity.class));
        }
    }

    /**
     * 跳转到主页并切换到用户页
     *
     * @param mContext mContext
     */
    public static void startHomeUser(Context mContext, String position) {
        if (mContext != null) {
            mContext.startActivity(new Intent(mContext, HomeActivity.class));
            // Subscribers of the default RxBus get "changeHomeUser" right after the start request.
            // Switching to the user page depends on them.
            RxBus.getDefault().post("changeHomeUser");
        }
    }

    /*调转到wxLogin界面*/
    public static void startLoginWx(Context mContext, String intentType) {
        // mContext must be an Activity, because startActivityForResult is reached through a cast.
        // The result comes back under PublicResultCode.LOGIN_CODE.
        if (mContext != null) {
            Intent toLogin = new Intent(mContext, LoginWxActivity.class);
            toLogin.putExtra("intentType", intentType);
            // If LoginWxActivity is already in the task, CLEAR_TOP closes the screens above it and
            // SINGLE_TOP reuses that instance instead of stacking a new one.
            toLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Activity) mContext).startActivityForResult(toLogin, PublicResultCode.LOGIN_CODE);
        }
    }

    /**
     * 启动商品详情页
     *
     * @param codId      商品id
     * @param is_tbOrder 是否跳转淘宝
     */
    public static void startShopDetail(final Activity mContext, final String codId, final String is_tbOrder) {
        /**
         * 判断是否登陆
         * 判断是否淘宝授权登陆
         */
        if (!TextUtils.isEmpty(SetData.getUserPhone())) {
            // is_tbOrder must be non-null, since equals is called on it. Any value other than "1"
            // opens the detail at once.
            if (is_tbOrder.equals("1")){
                if (!AlibcLogin.getInstance().isLogin()) {
                    // The detail is not opened from this callback. onSuccess only uploads the
                    // session openId with codId through TbShopUtils, and a failure is just logged.
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i) {
                            Log.e("tb", "成功授权");
                            // 授权成功后上传淘宝openId
                            TbShopUtils.uploadTbOpenId(mContext, codId, AlibcLogin.getInstance().getSession().openId);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            Log.e("tb", "失败授权" + i);
                        }
                    });
                } else {
                    CommodityDetailNewActivity.startCodActivity(mContext, codId);
                }
            }else {
                CommodityDetailNewActivity.startCodActivity(mContext, codId);
            }

        } else {
            // Without a stored phone the login screen opens with an empty intentType, and no
            // detail is shown.
            StartIntentUtils.startLoginWx(mContext, "");
        }
    }
}
