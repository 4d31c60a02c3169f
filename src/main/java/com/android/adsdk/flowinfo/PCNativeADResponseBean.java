/*
 * Gson reads the ad server's answer into these beans: the top object holds one ad, and that ad
 * splits into creative-and-link data and feed text. A field stays null when its key is missing
 * from the JSON, so callers must check each level before reading deeper.
 */
package com.android.adsdk.flowinfo;

import java.util.List;

/**
 * 广告返回bean: {"ad":{"ad_info":{...},"flow_info":{...}}}. Gson reads the field names as keys.
 */
public class PCNativeADResponseBean {

    private AdBean ad;

    public AdBean getAd() {
        return ad;
    }

    public static class AdBean {

        /**
         * Gson maps by field name, so these snake_case names must match the JSON keys exactly;
         * renaming a field silently leaves it null.
         */
        private AdInfoBean ad_info;
        private FlowInfoBean flow_info;

        public AdInfoBean getAd_info() {
            return ad_info;
        }

        public FlowInfoBean getFlow_info() {
            return flow_info;
        }
    }

    public static class AdInfoBean {

        private String img_url;
        private String lpg_url;
        private List<String> pv_url;
        private List<String> cli_url;

        public String getImg_url() {
            return img_url;
        }

        public String getLpg_url() {
            return lpg_url;
        }

        public List<String> getPv_url() {
            return pv_url;
        }

        public List<String> getCli_url() {
            return cli_url;
        }
    }

    public static class FlowInfoBean {

        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
