// Plain stand-in for the Umeng share and sign-in service (not rebuilt); no stand-in calls the internet.
package com.umeng.socialize;

/** Platform keys: kept by no one, as no platform is called. */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
