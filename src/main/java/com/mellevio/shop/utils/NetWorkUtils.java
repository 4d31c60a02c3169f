package com.mellevio.shop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 网络状态与服务端提示
 */
public class NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the server's message of a refused request: msg.msg of the envelope, or a plain msg.
     * A missing body (no answer) shows the network hint.
     */
    public static void showToastTips(Context context, JSONObject bodyData) {
        String tips;
        if (bodyData == null) {
            tips = "网络异常，请稍后重试";
        } else {
            JSONObject msg = bodyData.optJSONObject("msg");
            tips = msg != null ? msg.optString("msg") : bodyData.optString("msg");
        }
        if (!TextUtils.isEmpty(tips)) {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        }
    }
}
