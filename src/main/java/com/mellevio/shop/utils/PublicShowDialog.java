/*
 * Shows two home-screen dialogs on an activity's framework FragmentManager. setHomeDialogShow
 * opens HomeDialog with a URL previously saved through SetData, but only when one is stored.
 * userShopDialogIsno posts to the member server's lucky-draw push endpoint through
 * ServerControlNew. When the response flags a push, its listener opens UserShopHomeDialog with the
 * returned goods id and prize-log id.
 */
package com.mellevio.shop.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.UserShopHomeBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.widget.dialog.HomeDialog;
import com.mellevio.shop.ui.widget.dialog.UserShopHomeDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * main dialog
 *
 */

public class PublicShowDialog {


    /**
     * 首页弹框
     */
    public static void setHomeDialogShow(Activity activity) {
        // An unset preference reads as "", so no dialog appears until a URL has been saved. The
        // URL is read from preferences once for the check and again for the dialog.
        if (activity != null && !TextUtils.isEmpty(SetData.getHomeDialogUrl())) {
            HomeDialog.newInstance(SetData.getHomeDialogUrl()).show(activity.getFragmentManager(), "homeDialog");
        }
    }

    /**
     * 推送提示用户去抽奖的弹框
     */
    public static void userShopDialogIsno(final Activity activity) {
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Push/LuckDrawPush");
        scn.serverListener = new ServerControlNew.ServerListener() {

            @Override
            public void serverFinish(ServerResult sr) {
                // When isContinue is false the response is ignored completely.
                if (sr.isContinue) {
                    try {
                        if (sr.bodyData != null) {
                            UserShopHomeBean bean = JSON.parseObject(sr.bodyData.toString(), UserShopHomeBean.class);
                            UserShopHomeBean.DataBean dataBean = bean.getData();
                            // Only the value 1 shows the dialog; any other value is ignored.
                            if (dataBean.getIs_Push() == 1) {
                                // The response arrives asynchronously, so the activity may already
                                // be closing by the time it returns.
                                if (!activity.isFinishing()) {
                                    UserShopHomeDialog.newInstance(dataBean.getGoods_id(), dataBean.getPrize_log_id()).show(activity.getFragmentManager(), "userShopHomeDialog");
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or reading the bean, including missing data,
                        // is reported and no dialog appears.
                        e.printStackTrace();
                        MobclickAgent.reportError(activity, e);
                    }
                }
            }
        };
        // The request is sent only here, so the listener has to be assigned before this call.
        scn.startVolley();
    }
}
