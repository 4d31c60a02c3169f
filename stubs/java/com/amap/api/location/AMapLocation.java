// Plain stand-in for the AMap location service (not rebuilt): hands on to android.location on this device.
package com.amap.api.location;

import android.location.Location;

/** A location with AMap's error code (0 = located) and its reverse-geocoded address. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_CELL = 6;

    int errorCode;
    String errorInfo = "success";
    String locationDetail = "";
    int locationType;
    /**
     * Nothing in this stub sets satellites or cityCode, so they stay 0 and empty; AMap gives the
     * satellite count for GPS fixes and a code for the city.
     */
    int satellites;
    String country = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String address = "";
    String poiName = "";
    AMapLocationQualityReport qualityReport = new AMapLocationQualityReport();

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }

    public String toStr() {
        return "errorCode=" + errorCode + "#errorInfo=" + errorInfo + "#locationDetail=" + locationDetail
                + "#latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#provider=" + getProvider()
                + "#locationType=" + locationType + "#country=" + country + "#province=" + province + "#city=" + city
                + "#district=" + district + "#address=" + address + "#time=" + getTime();
    }
}
