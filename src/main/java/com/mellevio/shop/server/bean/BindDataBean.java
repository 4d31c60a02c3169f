/*
 * Holds five plain strings, copyGoodsId, isLogin, keycode, plat and tid, with a getter and setter
 * each and no checks.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class BindDataBean extends Basebean {
    private String copyGoodsId;
    /**
     * Stored as text, not a boolean, so callers compare the string and must handle null when it
     * was never set.
     */
    private String isLogin;
    private String keycode;
    private String plat;
    private String tid;

    public String getCopyGoodsId() {
        return copyGoodsId;
    }

    public void setCopyGoodsId(String copyGoodsId) {
        this.copyGoodsId = copyGoodsId;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getKeycode() {
        return keycode;
    }

    public void setKeycode(String keycode) {
        this.keycode = keycode;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
