/*
 * Pairs two nested beans, AdInfoBean holding lpg_url and FlowInfoBean holding title, each reached
 * through its own getter on the outer bean.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class ArticleDetailADBean extends Basebean {
    private AdInfoBean ad_info;
    private FlowInfoBean flow_info;

    /**
     * Returns null until setAd_info runs, so a chained call such as getAd_info().getLpg_url()
     * needs a null check first; the same holds for getFlow_info.
     */
    public AdInfoBean getAd_info() {
        return ad_info;
    }

    public void setAd_info(AdInfoBean ad_info) {
        this.ad_info = ad_info;
    }

    public FlowInfoBean getFlow_info() {
        return flow_info;
    }

    public void setFlow_info(FlowInfoBean flow_info) {
        this.flow_info = flow_info;
    }

    public static class AdInfoBean extends Basebean {
        private String lpg_url;

        public String getLpg_url() {
            return lpg_url;
        }

        public void setLpg_url(String lpg_url) {
            this.lpg_url = lpg_url;
        }
    }

    public static class FlowInfoBean extends Basebean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
