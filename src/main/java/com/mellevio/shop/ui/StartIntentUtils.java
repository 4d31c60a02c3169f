/*
 * Static navigation helpers that each check for a non-null context and, where needed, a stored
 * user ID or phone before starting a screen. When there is no stored ID or phone, they send the
 * user to the WeChat login page instead. The invitation path records a tracking event by source
 * before opening the web page. The goods-detail path may first run an Alibc login, and on success
 * hands the session openId and goods ID to TbShopUtils.
 */
package com.mellevio.shop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.JsHtmlUrl;
import com.mellevio.shop.ui.activity.CashWithdrawalFiveActivity;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.HomeActivity;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.ui.activity.shop.CommodityDetailNewActivity;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.TbShopUtils;

/**
 * 跳转intent 具体判断抽离 具体可以直接调用此类的方法
 * */

public class StartIntentUtils {

    //好友邀请
    public static void startInvitationFriends(Context context,String from) {

        // A null context makes the call do nothing at all, so no screen opens and no event is
        // recorded.
        if (context!=null){
            //用户未登录 则登录
            if (TextUtils.isEmpty(SetData.getUserID())){
                context.startActivity(new Intent(context, LoginWxActivity.class)) ;
                return;
            }
            //按来源埋点
            if (from.equals("dialog")){
                FunctionManage.foundBuriedPoint(context,
                        "plat","弹框","EnterInvitationVCSource");
            }else {
                // Only "dialog" and "banner" record a source event, and any other value skips
                // tracking but still opens the page.
                if (from.equals("banner")){
                    FunctionManage.foundBuriedPoint(context,
                            "plat","横幅","EnterInvitationVCSource");
                }
            }
            //跳转页面
            FoundWebViewActivity.goFoundWebView(context
                    , JsHtmlUrl.invitationFriendUrl(),"invitationFriend");
        }
    }

    public static void startWithdrawal(Context context,String from) {

        if (context!=null){
            // from is passed on unchanged, so the withdrawal screen can tell where the user came
            // from.
            CashWithdrawalFiveActivity.startCashWithActivity(context,from);
        }
    }

    //跳转 shop
    public static void startHomeShop(Context context, String from) {

        if (context!=null){
            context.startActivity(new Intent(context, HomeActivity.class));
        }
    }

    //跳转 user
    public static void startHomeUser(Context context, String from) {

        if (context!=null){
            context.startActivity(new Intent(context, HomeActivity.class));
            //通知切换到 user 页
            RxBus.getDefault().post("changeHomeUser");
        }
    }

    //跳转 登录页面
    public static void startLoginWx(Context context, String from) {

        if (context!=null){
            context.startActivity(new Intent(context,LoginWxActivity.class));
        }
    }

    //跳转商品详情
    public static void startShopDetail(Activity mContext, String goodId, String isWebOpen) {

        // Goods detail is gated on a stored phone rather than the user ID checked in
        // startInvitationFriends.
        if (!TextUtils.isEmpty(SetData.getUserPhone())) {
            // isWebOpen must be non-null; only the exact string "1" needs an Alibc session, and
            // any other value opens the detail screen directly.
            if (isWebOpen.equals("1")) {
                if (!AlibcLogin.getInstance().isLogin()) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int loginResult) {
                            //登录成功
                            Log.e("tb", "成功授权");
                            // On success the goods ID and the new session's openId go to
                            // TbShopUtils; the detail activity is not started from this callback.
                            TbShopUtils.uploadTbOpenId(mContext, goodId, AlibcLogin.getInstance()
                                    .getSession().openId);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            //登录失败
                            Log.e("tb", "失败授权" + code);
                        }
                    });
                } else {
                    CommodityDetailNewActivity.startCodActivity(mContext, goodId);
                }
            } else {
                CommodityDetailNewActivity.startCodActivity(mContext, goodId);
            }
        } else {
            // The empty source string is accepted because startLoginWx does not read from.
            startLoginWx(mContext,"");
        }

    }
}
