// Plain stand-in for the AMap location service (not rebuilt): hands on to android.location on this device.
package com.amap.api.location;

/** The state of the device's location sources when the location was taken. */
public class AMapLocationQualityReport {
    public static final int GPS_STATUS_OK = 0;
    public static final int GPS_STATUS_NOGPSPROVIDER = 1;
    public static final int GPS_STATUS_OFF = 2;
    public static final int GPS_STATUS_MODE_SAVING = 3;
    public static final int GPS_STATUS_NOGPSPERMISSION = 4;

    boolean wifiAble;
    int gpsStatus = GPS_STATUS_NOGPSPROVIDER;
    int gpsSatellites;
    String networkType = "";
    long netUseTime;

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getNetUseTime() {
        return netUseTime;
    }
}
