/*
 * Handles JPush broadcasts by dispatching on the intent action. A registration broadcast stores
 * the push registration id locally and passes it to FunctionManage. A received notification whose
 * JSON extra has notificationId "1" is counted as a Umeng "jpush_news" event. An opened
 * notification is routed to a screen by the private startActivity helper. Every broadcast's extras
 * are first logged through printBundle, and any exception from the dispatch is reported to Umeng
 * instead of escaping the receiver.
 */
package com.mellevio.shop.others.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.activity.ArticleDetailActivity;
import com.mellevio.shop.ui.activity.HomeActivity;
import com.mellevio.shop.ui.activity.MyDiscipleActivity;
import com.mellevio.shop.ui.activity.shop.OrderFormActivity;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Set only by startActivity, and only for notification ids it recognizes; if it is still null
     * there, no screen is launched.
     */
    private Intent targetIntent;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Catches everything, including a null extras bundle or a missing extra, so a bad
        // broadcast is reported to Umeng rather than crashing the receiver.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every action before dispatch, so a bundle that fails while
            // being printed is also caught by the outer handler.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // The id is saved locally first and then handed to FunctionManage; both receive
                // the same value, which may be null if the extra is absent.
                SetData.setRegistrationId(regId);
                FunctionManage.putJPushRegistrationId(regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                try {
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                    // This is the system notification id from the bundle, separate from the
                    // "notificationId" field inside the JSON extra that is checked below.
                    int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                    String string = bundle.getString("cn.jpush.android.EXTRA");
                    // A malformed extra only prints a stack trace here; a null extra throws an
                    // exception that this catch does not handle, so it reaches the outer catch.
                    JSONObject jsonObject = new JSONObject(string);
                    // optString returns "" for a missing key, so only an extra whose
                    // notificationId is exactly "1" is counted, under the "show" key; the open
                    // path records the same event under "clicked".
                    if (jsonObject.optString("notificationId").equals("1")) {
                        final String newsId = jsonObject.optString("newsId");
                        Map<String, String> map = new HashMap<>();
                        map.put("show", newsId);
                        MobclickAgent.onEvent(context, "jpush_news", map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                startActivity(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra; the id and connection keys need getInt and getBoolean because
        // those values are not strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    // An empty or missing EXTRA adds nothing to the output, and continue moves
                    // straight on to the next bundle key.
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Log.i(TAG, "This message has no Extra data");
                        continue;
                    }

                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        // Each JSON field becomes its own line; for example, an extra
                        // {"newsId":"5"} gives "key:cn.jpush.android.EXTRA, value: [newsId - 5]".
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Get message extra JSON error!");
                    }

                    break;
                default:
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Maps notificationId to a screen: "1" with newsType "paper" opens the article (a notification
     * read), "3" opens MyDiscipleActivity, "10" opens OrderFormActivity, and "11" opens HomeActivity
     * with a "task" extra.
     */
    private void startActivity(Context context, Bundle bundle) {
        try {
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String text = bundle.getString("cn.jpush.android.ALERT");
            String string = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject jsonObject = new JSONObject(string);

            // optString gives "" for missing keys, so a notification without newsType matches no
            // inner case and builds no intent.
            String newsType = "";
            final String newsId;
            final String quota;
            String quota_des;
            // "4" and any unlisted id fall through with no intent set, so opening such a
            // notification launches nothing.
            switch (jsonObject.optString("notificationId")) {
                case "1":
                    newsType = jsonObject.optString("newsType");
                    newsId = jsonObject.optString("newsId");
                    quota = jsonObject.optString("quota");
                    quota_des = jsonObject.optString("quota_des");
                    Map<String, String> map = new HashMap<>();
                    map.put("clicked", newsId);
                    // The click event is sent before the newsType check, so it is counted even
                    // when no article screen opens.
                    MobclickAgent.onEvent(context, "jpush_news", map);
                    if (newsType != null && newsId != null) {


                        switch (newsType) {
                            case "paper":
                                targetIntent = new Intent(context, ArticleDetailActivity.class);
                                targetIntent.putExtra("newsId", newsId);
                                // The extra key is spelled "quoTa" here, and the receiving screen
                                // must read it with exactly this spelling.
                                targetIntent.putExtra("quoTa", quota);
                                targetIntent.putExtra("notification", true);
                                break;

                        }
                    }
                    break;
                case "3":
                    targetIntent = new Intent(context, MyDiscipleActivity.class);
                    break;

                case "4":
                    break;
                case "10":
                    targetIntent = new Intent(context, OrderFormActivity.class);
                    break;
                case "11":
                    targetIntent = new Intent(context, HomeActivity.class);
                    targetIntent.putExtra("task", "task");
                    // The "changeFra" event is posted on RxBus before HomeActivity is started, so
                    // any current subscribers receive it before the new intent is delivered.
                    RxBus.getDefault().post("changeFra");//切换
                    break;

            }
            if (targetIntent != null) {
                // A receiver context is not an Activity, so NEW_TASK is needed to start an
                // activity from it; CLEAR_TOP brings an existing instance forward and drops any
                // screens above it.
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(targetIntent);
            }
        } catch (Exception e) {
            // Failures here are printed and reported to Umeng, and no activity is started.
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
    }

}
