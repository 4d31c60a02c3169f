// Plain stand-in for the AMap location service (not rebuilt): hands on to android.location on this device.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
