/*
 * Holds an ad title and a click URL as two plain strings, each with a getter and setter; nothing
 * checks or transforms them.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class AdReadAwardBean extends Basebean {
    private String ad_title;
    private String click_url;

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
