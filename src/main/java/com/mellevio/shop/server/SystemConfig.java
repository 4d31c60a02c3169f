/*
 * Collects device and app facts once per application object. The constructor reads version name
 * and code, screen size and the current network type into public fields. getInstance rebuilds the
 * object when BaseApplication.mApplication has changed. The other methods ask the system on each
 * call, while the installation id and the session cookie are read from one private
 * SharedPreferences file, so they persist across launches.
 */
package com.mellevio.shop.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.mellevio.shop.ui.base.BaseApplication;

import java.util.UUID;

/**
 * Device and app facts that every request sends, and the session cookie of the login response.
 * Read from the application context (BaseApplication.mApplication).
 */
public class SystemConfig {

    private static final String PREFS = "system_config";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_LIKE_ID = "like_device_id";

    private static SystemConfig instance;

    /** The app's id on the server. */
    public String appId = "6";
    public String os = "android";
    public String version = "";
    public String versionCode = "";
    public String device_name = Build.MODEL;
    public String device_system_version = Build.VERSION.RELEASE;
    /** width*height in pixels */
    public String screenRate = "";
    public String network_type = "";

    private final Context context;

    public SystemConfig() {
        // BaseApplication.mApplication must be set before the first getInstance call, since every
        // lookup below goes through this context.
        context = BaseApplication.mApplication;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            // If the package lookup fails, both version fields stay empty strings.
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 pixel display gives "1080*1920".
        screenRate = dm.widthPixels + "*" + dm.heightPixels;
        // Fills network_type once; later network changes show in that field only after another
        // GetNetworkType call.
        GetNetworkType();
    }

    public static synchronized SystemConfig getInstance() {
        // Comparing by identity rebuilds the config when the application object changes, so the
        // returned instance always uses the current application object.
        if (instance == null || instance.context != BaseApplication.mApplication) {
            instance = new SystemConfig();
        }
        return instance;
    }

    /** A meta-data value of the application in the manifest, or null. */
    public static String getAppMetaData(Context ctx, String key) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object value = ai.metaData.get(key);
                // Any meta-data type is turned to text, e.g. an integer value 12 gives "12"; a
                // missing key, no meta-data or an unknown package gives null.
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "WIFI", "2G", "3G", "4G", or "" when offline; also kept in network_type. */
    public String GetNetworkType() {
        NetworkInfo info = activeNetwork();
        String type = "";
        // A network that exists but is not connected counts as offline and gives "", as does a
        // connected network that is neither Wi-Fi nor mobile.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = "4G";
                        break;
                    // Every mobile subtype not named above, including unknown ones, is reported as
                    // "3G"; e.g. LTE gives "4G" and EDGE gives "2G".
                    default:
                        type = "3G";
                        break;
                }
            }
        }
        network_type = type;
        return type;
    }

    public boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Unlike GetNetworkType, this leaves network_type unchanged.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** SSID of the connected Wi-Fi network, or "". */
    public String getWifiSid() {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /** The IMEI, or "" when the system does not give it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        // A missing phone-state permission or a platform restriction surfaces as
        // SecurityException, which is turned into an empty string like a null result.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The device id (Android id), or "". */
    @SuppressLint("HardwareIds")
    public String getAppID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A device-like id made once for this installation and kept. */
    public String getLikeAppID() {
        SharedPreferences sp = prefs();
        String id = sp.getString(KEY_LIKE_ID, "");
        // The first call stores a random UUID; later calls return that same value until the app's
        // data is cleared.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_LIKE_ID, id).apply();
        }
        return id;
    }

    /** The stored session cookie, "" when there is none. */
    public String getCookie() {
        return prefs().getString(KEY_COOKIE, "");
    }

    public void setCookie(String cookie) {
        // A null cookie is stored as "", so getCookie cannot tell a cleared cookie from one never
        // set.
        prefs().edit().putString(KEY_COOKIE, cookie == null ? "" : cookie).apply();
    }

    private SharedPreferences prefs() {
        // The cookie and the installation id share this private preferences file.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
