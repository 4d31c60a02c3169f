// Plain stand-in for the AMap location service (not rebuilt): hands on to android.location on this device.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * startLocation takes the newest last known location of the device's LocationManager, looks its
 * address up with android.location.Geocoder when the option asks for it, and reports once to the
 * listener on the main looper. No permission, no location or no address give AMap's error codes.
 */
public class AMapLocationClient {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private volatile boolean mStarted;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mStarted = true;
        // Each call reports once, from a fix the device already holds, on a new thread. AMap
        // instead keeps reporting at the option's interval unless once-location is set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = locate();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mStarted && mListener != null) {
                            mListener.onLocationChanged(location);
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    /** A location still being looked up is not reported. */
    public void stopLocation() {
        mStarted = false;
    }

    public void onDestroy() {
        mStarted = false;
        mListener = null;
    }

    private boolean granted(String permission) {
        return mContext.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private AMapLocation locate() {
        AMapLocationQualityReport report = qualityReport();
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "missing location permission", report);
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location last;
            try {
                last = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no location from any provider", report);
        }
        // Latitude and longitude are copied unchanged from android.location. AMap gives GCJ-02
        // coordinates within China.
        AMapLocation location = new AMapLocation(best);
        location.qualityReport = report;
        // Every provider other than GPS is labelled as cell here. AMap gives Wi-Fi and its other
        // sources types of their own.
        location.locationType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_CELL;
        if (mOption.needAddress && !fillAddress(location)) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_CONNECTION;
            location.errorInfo = "reverse geocoding gave no city";
        }
        return location;
    }

    private boolean fillAddress(AMapLocation location) {
        long start = System.currentTimeMillis();
        try {
            if (!Geocoder.isPresent()) {
                return false;
            }
            List<Address> found = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return false;
            }
            Address a = found.get(0);
            location.country = nonNull(a.getCountryName());
            location.province = nonNull(a.getAdminArea());
            location.city = nonNull(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
            location.district = nonNull(a.getSubLocality());
            // The postal code fills adCode here. In AMap, adCode is the administrative district
            // code.
            location.adCode = nonNull(a.getPostalCode());
            location.address = nonNull(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
            location.poiName = nonNull(a.getFeatureName());
            return !TextUtils.isEmpty(location.city);
        } catch (Exception e) {
            return false;
        } finally {
            location.qualityReport.netUseTime = System.currentTimeMillis() - start;
        }
    }

    private AMapLocationQualityReport qualityReport() {
        AMapLocationQualityReport report = new AMapLocationQualityReport();
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                report.gpsStatus = AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION;
            } else if (!manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                report.gpsStatus = AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER;
            } else {
                report.gpsStatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        ? AMapLocationQualityReport.GPS_STATUS_OK : AMapLocationQualityReport.GPS_STATUS_OFF;
            }
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            report.wifiAble = wifi != null && wifi.isWifiEnabled();
            NetworkInfo active = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            report.networkType = active == null ? "" : active.getTypeName();
        } catch (SecurityException e) {
            // a source the app may not read stays at its default
        }
        return report;
    }

    private static AMapLocation failure(int code, String info, AMapLocationQualityReport report) {
        AMapLocation location = new AMapLocation("");
        location.errorCode = code;
        location.errorInfo = info;
        location.locationDetail = info;
        location.qualityReport = report;
        return location;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
