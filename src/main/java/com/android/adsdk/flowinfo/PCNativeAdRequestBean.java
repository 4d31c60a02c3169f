package com.android.adsdk.flowinfo;

import java.util.List;

/**
 * 信息流请求参数bean
 */

public class PCNativeAdRequestBean {

    /**
     * Gson uses these field names as JSON keys, so renaming a field changes the request body sent
     * to Constant.adUrl.
     */
    private String pv;
    private String reqid;
    private AppBean app;
    private SlotBean slot;
    private ClientBean client;
    private DeviceBean device;

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public SlotBean getSlot() {
        return slot;
    }

    public void setSlot(SlotBean slot) {
        this.slot = slot;
    }

    public ClientBean getClient() {
        return client;
    }

    public void setClient(ClientBean client) {
        this.client = client;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    /**
     * atype is copied from the slot bean. trctype is always [1] from both builders.
     */
    public static class AppBean {

        private String aname;
        private String pid;
        private List<Integer> atype;
        private List<Integer> trctype;

        public String getAname() {
            return aname;
        }

        public void setAname(String aname) {
            this.aname = aname;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public List<Integer> getAtype() {
            return atype;
        }

        public void setAtype(List<Integer> atype) {
            this.atype = atype;
        }

        public List<Integer> getTrctype() {
            return trctype;
        }

        public void setTrctype(List<Integer> trctype) {
            this.trctype = trctype;
        }
    }

    /**
     * All int fields default to 0 and are always serialized. stoken carries the slot's ad id from
     * getAdId.
     */
    public static class SlotBean {

        private int act;
        private int adcount;
        private int cont;
        private int dtype;
        private int h;
        private int Imgtype;
        private int w;
        private int screeno;
        private String stoken;

        public int getImgtype() {
            return Imgtype;
        }

        public void setImgtype(int imgtype) {
            Imgtype = imgtype;
        }

        public String getStoken() {
            return stoken;
        }

        public void setStoken(String stoken) {
            this.stoken = stoken;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getDtype() {
            return dtype;
        }

        public void setDtype(int dtype) {
            this.dtype = dtype;
        }

        public int getScreeno() {
            return screeno;
        }

        public void setScreeno(int screeno) {
            this.screeno = screeno;
        }

        public int getAdcount() {
            return adcount;
        }

        public void setAdcount(int adcount) {
            this.adcount = adcount;
        }

        public int getAct() {
            return act;
        }

        public void setAct(int act) {
            this.act = act;
        }

        public int getCont() {
            return cont;
        }

        public void setCont(int cont) {
            this.cont = cont;
        }
    }

    /**
     * cip, clienttype, language, pf and useragent are all filled from AdUtils.
     */
    public static class ClientBean {

        private String cip;
        private int clienttype;
        private String language;
        private int pf;
        private String useragent;

        public String getCip() {
            return cip;
        }

        public void setCip(String cip) {
            this.cip = cip;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getPf() {
            return pf;
        }

        public void setPf(int pf) {
            this.pf = pf;
        }

        public int getClienttype() {
            return clienttype;
        }

        public void setClienttype(int clienttype) {
            this.clienttype = clienttype;
        }

        public String getUseragent() {
            return useragent;
        }

        public void setUseragent(String useragent) {
            this.useragent = useragent;
        }
    }

    public static class DeviceBean {

        /**
         * Neither builder sets idfa or mac. They stay null, and Gson's default settings leave them
         * out of the body.
         */
        private String idfa;
        private String mac;
        private String imei;
        private String andid;
        private String simid;
        private String ssid;
        private String bssid;
        private int devt;
        private String osv;
        /**
         * Filled from AdUtils.getIsRoot().
         */
        private int isbroken;
        private String loc;
        private int operators;
        private int nws;
        /**
         * hor is filled from getIncludedAngle and density from getDensity, both as strings.
         */
        private String hor;
        private String density;

        public String getIdfa() {
            return idfa;
        }

        public void setIdfa(String idfa) {
            this.idfa = idfa;
        }

        public String getMac() {
            return mac;
        }

        /**
         * Gson reads fields, not setters, so this method's name has no effect on the key "mac".
         */
        public void setmac(String mac) {
            this.mac = mac;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getAndid() {
            return andid;
        }

        public void setAndid(String andid) {
            this.andid = andid;
        }

        public String getSimid() {
            return simid;
        }

        public void setSimid(String simid) {
            this.simid = simid;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getBssid() {
            return bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public int getDevt() {
            return devt;
        }

        public void setDevt(int devt) {
            this.devt = devt;
        }

        public String getOsv() {
            return osv;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public int getIsbroken() {
            return isbroken;
        }

        public void setIsbroken(int isbroken) {
            this.isbroken = isbroken;
        }

        public String getLoc() {
            return loc;
        }

        public void setLoc(String loc) {
            this.loc = loc;
        }

        public int getOperators() {
            return operators;
        }

        public void setOperators(int operators) {
            this.operators = operators;
        }

        public int getNws() {
            return nws;
        }

        public void setNws(int nws) {
            this.nws = nws;
        }

        public String getHor() {
            return hor;
        }

        public void setHor(String hor) {
            this.hor = hor;
        }

        public String getDensity() {
            return density;
        }

        public void setDensity(String density) {
            this.density = density;
        }
    }
}
