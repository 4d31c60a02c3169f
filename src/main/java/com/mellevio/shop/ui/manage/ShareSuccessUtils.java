/*
 * Tells the member server's activityShare endpoint that a share succeeded, with no request
 * parameters. Nothing is read back from the response.
 */
package com.mellevio.shop.ui.manage;

import android.content.Context;

import com.android.volley.Request;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;

/**
 * Describe:分享成功，领免费话费加入羽翼
 */

public class ShareSuccessUtils {
    public static void phoneCardShareSuccessAddWing(final Context context) {
        //直接更新后台

        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Share/activityShare");
        scn.serverListener = new ServerControlNew.ServerListener() {

            @Override
            public void serverFinish(ServerResult result) {

                if (result.isContinue) {
                }
            }
        };
        // Nothing is done in the callback whether the request succeeds or fails, so callers get no
        // sign of the outcome.
        scn.startVolley();
    }
}
