/*
 * Holds one PlanformBean of app, device, network and login strings in the field planform. Both
 * classes have setters and no getters, so values go in field by field and nothing in this code
 * reads them back; any reader must reach the fields directly.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** The platform block that ServerControlNew puts in front of every JSON request. */
public class PublicParameter extends Basebean {
    /**
     * Stays null until setPlanform is called. With no getter, the block can only be reached
     * through the field itself.
     */
    private PlanformBean planform;

    public void setPlanform(PlanformBean planform) {
        this.planform = planform;
    }

    /**
     * Every field is a String, even versionCode and screenRate, and each one starts null. A caller
     * that skips a setter leaves that field null rather than empty.
     */
    public static class PlanformBean extends Basebean {
        private String appId;
        private String appVersion;
        private String channel;
        private String deviceId;
        private String likeDeviceId;
        private String deviceVersion;
        private String deviceName;
        private String mobileType;
        private String versionCode;
        /**
         * uid and token are set like every other field; nothing here ties them together or checks
         * that either one is present.
         */
        private String uid;
        private String token;
        private String platformId;
        private String netWorkType;
        private String wifiName;
        /**
         * IDEI and CDID keep their upper-case names as they stand. Anything that maps fields by
         * name would see a rename as a different key.
         */
        private String IDEI;
        private String CDID;
        private String screenRate;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setLikeDeviceId(String likeDeviceId) {
            this.likeDeviceId = likeDeviceId;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setMobileType(String mobileType) {
            this.mobileType = mobileType;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public void setNetWorkType(String netWorkType) {
            this.netWorkType = netWorkType;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public void setIDEI(String IDEI) {
            this.IDEI = IDEI;
        }

        public void setCDID(String CDID) {
            this.CDID = CDID;
        }

        public void setScreenRate(String screenRate) {
            this.screenRate = screenRate;
        }
    }
}
