/*
 * After a successful login, sends the stored share tid and copied goods id to the member server's
 * lucky-draw push endpoint. When a body comes back, it clears both stored values and parses the
 * reply. When the reply marks a win, it opens the lucky-draw activity for the returned goods and
 * prize log.
 */
package com.mellevio.shop.ui.manage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.UserShopHomeBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.shop.ShopPayLuckyDrawActivity;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Describe:登录成功统一处理
 */

public class LoginSuccessManage {
    //登录后请求抽奖推送
    public static void userShopDialogIsno(final Context context) {
        Map<String, Object> map = new WeakHashMap<String, Object>();
        // Both values were stored earlier by the clipboard binding in PrimaryClipUtils, which
        // writes the tid to this second key as well.
        map.put("tid", SetData.getKeycodeTidTwo());
        map.put("copyGoodsId", SetData.getKeycodeCopyGoodsId());

        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Push/LuckDrawPush", map);
        scn.serverListener = new ServerControlNew.ServerListener() {

            @Override
            public void serverFinish(ServerResult result) {

                if (result.isContinue) {
                    try {
                        if (result.bodyData != null) {

                            // Cleared as soon as any body arrives and before parsing, so a parse
                            // failure still leaves them empty; a failed request keeps them, and
                            // the next call sends them again.
                            SetData.setKeycodeTidTwo("");
                            SetData.setKeycodeCopyGoodsId("");

                            UserShopHomeBean model = JSON.parseObject(result.bodyData.toString(), UserShopHomeBean.class);
                            UserShopHomeBean.DataBean data = model.getData();
                            if (data != null) {
                                // Only an is_Push value of 1 opens the prize page; any other
                                // value, or missing data, ends the call with nothing shown.
                                if (data.getIs_Push() == 1) {//中奖
                                    //中奖推荐页
                                    ShopPayLuckyDrawActivity.startPayActivity(context, data.getGoods_id(), data.getPrize_log_id());
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(context, e);
                    }
                }
            }
        };
        scn.startVolley();
    }


}
