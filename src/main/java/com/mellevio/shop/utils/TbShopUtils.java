/*
 * Wraps the Baichuan trade SDK for Taobao logout and for opening coupon and order pages, and
 * reports to the app's server. uploadTbOpenId posts the Taobao openId and, depending on the
 * server's isContinue flag, opens the product detail screen or logs the user out of Taobao.
 * goTbCoupon opens a coupon page and forwards paid order ids to uploadTbOrderId. Server calls go
 * through ServerControlNew, and each sets its listener before calling startVolley so the response
 * is handled.
 */
package com.mellevio.shop.utils;

import android.app.Activity;
import android.util.Log;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.android.volley.Request;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.shop.CommodityDetailNewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TbShopUtils {

    //淘宝退出
    public static void tbLogout(Activity mContext) {
        // The logout outcome is only logged; callers get no callback.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
                Log.e("tb", "退出成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("tb", "退出失败");
            }
        });
    }

    //将获取的后台openId返回给自己后台
    public static void uploadTbOpenId(final Activity mContext, String mProductId, String openId) {
        Map<String, String> timesParams = new HashMap<String, String>();
        timesParams.put("openId", openId);
        // Posts the openId parameter to the member server's api/Taobao/authorization endpoint.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Taobao/authorization", timesParams);
        scn.serverListener = (ServerResult result) -> {
            try {
                // A true isContinue opens the product detail through startCodActivity with
                // mProductId; false logs the user out of Taobao.
                if (result.isContinue) {
                    CommodityDetailNewActivity.startCodActivity(mContext, mProductId);
                } else {
                    tbLogout(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        scn.startVolley();
    }

    //跳转淘宝优惠券
    public static void goTbCoupon(Activity mContext, String couponUrl) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        // 传入Uri，使用百川默认的webview打开页面.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
        AlibcTrade.show(mContext, new AlibcPage(couponUrl), showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
                // Ids of the orders paid in this session are sent to the server; a failure only
                // logs the code and message.
                List<String> orderIdList = result.payResult.paySuccessOrders;
                uploadTbOrderId(orderIdList);
                Log.e("tbBuy", "打开电商组件，用户操作中成功信息回调" + orderIdList);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("tbBuy", "用户操作中错误信息回调" + code + "错误信息：" + msg);
            }
        });
    }

    //上传订单id
    public static void uploadTbOrderId(List orderIdList) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderIdList", orderIdList);
        // Posts the list as the orderIdList parameter to the content server's sync/createTbkOrder
        // endpoint; the response changes no state here.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "sync/createTbkOrder", params);
        scn.serverListener = (ServerResult result) -> {
            try {
                boolean isOrder = result.isContinue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        scn.startVolley();
    }
    //跳转淘宝订单
    public static void goTbOrder(Activity mContext) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        // 传入Uri，使用百川默认的webview打开页面.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
        // Opens the fixed Taobao order list page in the SDK web view; unlike goTbCoupon, paid
        // order ids are only logged, not uploaded.
        AlibcTrade.show(mContext, new AlibcPage("https://h5.m.taobao.com/mlapp/olist.html"), showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
                List orderIdList = result.payResult.paySuccessOrders;
                Log.e("tbBuy", "打开电商组件，用户操作中成功信息回调" + orderIdList);

            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("tbBuy", "用户操作中错误信息回调" + code + "错误信息：" + msg);
            }
        });
    }
}
