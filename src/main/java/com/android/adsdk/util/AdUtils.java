/*
 * Gathers the device, network and client values that go into an ad request. One instance is kept
 * per application context, and each getter reads the system at the moment it is called rather than
 * caching. The getters guarded by a permission check, and the Wi-Fi getters, catch failures and
 * return "" instead of throwing, so a request can still be built when a value is unavailable.
 */
package com.android.adsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息：广告请求里的设备、网络与客户端字段
 */
public class AdUtils {

    /**
     * Version of the ad request protocol, sent as "pv".
     */
    private static final String PROTOCOL_VERSION = "1.0";
    /**
     * clienttype 1: a native app; pf 1: Android.
     */
    private static final int CLIENT_TYPE_APP = 1;
    private static final int PLATFORM_ANDROID = 1;

    private static AdUtils adUtils;

    private final Context context;

    private AdUtils(Context context) {
        // Keeps the application context, not the caller's, so the static instance never holds on
        // to a short-lived Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot build separate instances at once.
     */
    public static synchronized AdUtils getInstance(Context context) {
        // Built again when the application context is another one than the kept one.
        if (adUtils == null || adUtils.context != context.getApplicationContext()) {
            adUtils = new AdUtils(context);
        }
        return adUtils;
    }

    public String getPv() {
        return PROTOCOL_VERSION;
    }

    /**
     * A new id for every request.
     */
    public String getReqId() {
        // A random UUID with its four dashes removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getAppName() {
        // The application's label from its application info, resolved through the package manager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The device's first IPv4 address that is not a loopback one.
     */
    public String getCip() {
        try {
            // Walks interfaces and their addresses in enumeration order and stops at the first
            // match, so with both Wi-Fi and mobile up, the result depends on that order. Any
            // exception, or no match at all, yields "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getClientType() {
        return CLIENT_TYPE_APP;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getPf() {
        return PLATFORM_ANDROID;
    }

    public String getUseragent() {
        try {
            // If the WebView user agent cannot be obtained, the Java http.agent property is used
            // instead, or "" when that is unset.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        // Settings may return null; "" keeps the request field a string.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        try {
            // Without READ_PHONE_STATE the call is skipped and "" returned; any exception from the
            // telephony service also ends in "".
            if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                String imei = telephony().getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSimIccId() {
        try {
            if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                // Same permission guard and "" fallback as getIMEI, applied to the SIM serial
                // number.
                String iccId = telephony().getSimSerialNumber();
                return iccId == null ? "" : iccId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getWifiSSID() {
        WifiInfo wifiInfo = wifiInfo();
        // The platform wraps a named SSID in double quotes; these are stripped, so "\"home\""
        // becomes "home".
        return wifiInfo == null || wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replace("\"", "");
    }

    public String getWifiBSSID() {
        WifiInfo wifiInfo = wifiInfo();
        return wifiInfo == null || wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID();
    }

    /**
     * 1 phone, 2 tablet (a large or bigger screen).
     */
    public int getDeviceType() {
        // Masks out the size bits of screenLayout: LARGE and XLARGE count as tablet, while SMALL,
        // NORMAL and UNDEFINED (0) count as phone.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public String getMobileVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 1 when an su binary is found, else 0.
     */
    public int getIsRoot() {
        // Only these fixed paths are checked; an su binary elsewhere, or a path the app cannot
        // see, yields 0.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * "latitude,longitude" of the last known location, or "" without permission or fix.
     */
    @SuppressLint("MissingPermission")
    public String getLocation() {
        try {
            // Either location permission is enough. Enabled providers are tried in the order
            // getProviders returns them, and the first cached fix wins, e.g. "12.5,45.25". No new
            // fix is requested, so a device with no cached location gives "".
            if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                for (String provider : locationManager.getProviders(true)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        return location.getLatitude() + "," + location.getLongitude();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom, from the SIM's MCC+MNC.
     */
    public int getOperators() {
        // A null telephony service or null operator gives 0; otherwise the string is matched
        // exactly against the listed codes, and any other, including an empty string, falls to 0.
        String operator = telephony() == null ? null : telephony().getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 0 none or unknown, 1 wifi, 2 2G, 3 3G, 4 4G, 5 ethernet.
     */
    public int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_ETHERNET:
                return 5;
            case ConnectivityManager.TYPE_MOBILE:
                // Only the five listed subtypes count as 2G and only LTE as 4G; every other mobile
                // subtype, including unknown and newer ones, is reported as 3.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 4;
                    default:
                        return 3;
                }
            // Any other transport, such as Bluetooth or VPN, gives 0.
            default:
                return 0;
        }
    }

    /**
     * The screen's rotation from its natural orientation, in degrees: "0", "90", "180" or "270".
     */
    public String getIncludedAngle() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRotation returns 0 to 3 (ROTATION_0 to ROTATION_270); multiplying by 90 gives
        // degrees, e.g. ROTATION_90 = 1 gives "90".
        return windowManager == null ? "0" : String.valueOf(windowManager.getDefaultDisplay().getRotation() * 90);
    }

    public String getDensity() {
        // The density scale as text, e.g. "2.0" on a 320 dpi screen (320 / 160).
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint("MissingPermission")
    private WifiInfo wifiInfo() {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Any failure reading Wi-Fi info becomes null, which both Wi-Fi getters turn into "".
            return wifiManager == null ? null : wifiManager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
