/*
 * Holds three string fields, headimgurl, nickname and openid, each with a plain getter and setter;
 * it extends Basebean and has no logic, so each getter returns exactly what was last set, or null.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class WXUserinfoBean extends Basebean {
    private String headimgurl;
    private String nickname;
    private String openid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
