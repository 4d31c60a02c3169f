/*
 * Carries a tab's channel code and a home-tab flag as a Basebean; the constructor takes the
 * channel code first and the flag second.
 */
package com.mellevio.shop.others.rxbus;

import com.mellevio.shop.ui.base.Basebean;

public class TabRefreshEvent extends Basebean {
    /**
     * The flag is held as a String, not a boolean, so callers compare its text value.
     */
    private String isHomeTab;
    private String channelCode;

    /**
     * @param channelCode 该tab的标识
     * @param isHomeTab 是否为首页tab
     */
    public TabRefreshEvent(String channelCode,String isHomeTab) {
        this.channelCode = channelCode;
        this.isHomeTab = isHomeTab;
    }
    public String getIsHomeTab() {
        return isHomeTab;
    }

    public void setIsHomeTab(String isHomeTab) {
        this.isHomeTab = isHomeTab;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
