// Plain stand-in for the Shuzilm device-id service (not rebuilt): the query id is made and kept on this device.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Main {

    public static void init(Context context, String apiKey) {
    }

    public static void setConfig(String key, String value) {
    }

    /** A query id made on this device the first time and the same ever after. */
    public static synchronized String getQueryID(Context context, String channel, String message) {
        SharedPreferences prefs = context.getSharedPreferences("shuzilm_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("query_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("query_id", id).apply();
        }
        return id;
    }
}
