package com.android.adsdk;

/**
 * 广告SDK常量
 */
public class Constant {

    /**
     * The server's base address comes from the system property mellevio.server, read once, with no
     * trailing slash.
     */
    private static final String BASE = System.getProperty("mellevio.server", "http://127.0.0.1:8765");

    /**
     * Both builders POST the JSON ad request here.
     */
    public static final String adUrl = BASE + "/ad/get";
}
