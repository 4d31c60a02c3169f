package com.android.adsdk.admin;

import java.util.List;

/**
 * 广告位参数
 */
public class PCAdSlotBean {

    private String appId;
    private String adId;
    private List<Integer> atype;
    private int act;
    private int adcount;
    private int cont;
    private int w;
    private int h;
    private int screeno;

    /**
     * @param appId   the app's id at the ad server (sent as app.pid)
     * @param adId    the slot's id (sent as slot.stoken)
     * @param atype   accepted ad types
     * @param act     interaction type
     * @param adcount number of ads asked for
     * @param cont    content type
     * @param w       slot width in px
     * @param h       slot height in px
     * @param screeno screen number of the slot
     */
    public PCAdSlotBean(String appId, String adId, List<Integer> atype, int act, int adcount, int cont, int w, int h, int screeno) {
        this.appId = appId;
        this.adId = adId;
        this.atype = atype;
        this.act = act;
        this.adcount = adcount;
        this.cont = cont;
        this.w = w;
        this.h = h;
        this.screeno = screeno;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdId() {
        return adId;
    }

    public List<Integer> getAtype() {
        return atype;
    }

    public int getAct() {
        return act;
    }

    public int getAdcount() {
        return adcount;
    }

    public int getCont() {
        return cont;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getScreeno() {
        return screeno;
    }
}
