/*
 * Holds one goods detail payload: the outer bean wraps a DataBean with thirteen string fields for
 * names, prices, links and counts, a banner image list, and two nested lists, GoodsSkuBean name
 * and value pairs and GoodsTagBean tag names. Every field stays null until its setter runs, and
 * nothing here computes or checks a value.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.ArrayList;
import java.util.List;

public class CodDetailBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * Declared as ArrayList rather than List, so setBanner_image accepts only an ArrayList and
         * getBanner_image hands back that concrete type; changing it to List changes both
         * signatures for every caller.
         */
        private ArrayList<String> banner_image;
        /**
         * Prices, postage and counts are all Strings, so callers must parse them before
         * arithmetic; for example, comparing market_price "10" with check_price "9.5" as text
         * gives the wrong order, since "10" sorts before "9.5".
         */
        private String check_price;
        private String coupon_click_url;
        private String desc_url;
        private String exchange_explain;
        private String goods_name;
        /**
         * Each entry pairs sku_name with sku_value as two strings; nothing groups entries by name,
         * so several values for one name appear as separate entries.
         */
        private List<GoodsSkuBean> goods_sku;
        private String goods_sn;
        private List<GoodsTagBean> goods_tag;
        private String market_price;
        private String pec_price;
        private String pec_target_num;
        private String postage;
        /**
         * A count kept as text; parse it with a null check, since an unset value reads null, not
         * zero.
         */
        private String sell_number;
        private String source;
        private String tm_price_url;

        /**
         * Returns the stored list itself, not a copy; edits by a caller change this bean's banner
         * list too.
         */
        public ArrayList<String> getBanner_image() {
            return banner_image;
        }

        public void setBanner_image(ArrayList<String> banner_image) {
            this.banner_image = banner_image;
        }

        public String getCheck_price() {
            return check_price;
        }

        public void setCheck_price(String check_price) {
            this.check_price = check_price;
        }

        public String getCoupon_click_url() {
            return coupon_click_url;
        }

        public void setCoupon_click_url(String coupon_click_url) {
            this.coupon_click_url = coupon_click_url;
        }

        public String getDesc_url() {
            return desc_url;
        }

        public void setDesc_url(String desc_url) {
            this.desc_url = desc_url;
        }

        public String getExchange_explain() {
            return exchange_explain;
        }

        public void setExchange_explain(String exchange_explain) {
            this.exchange_explain = exchange_explain;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public List<GoodsSkuBean> getGoods_sku() {
            return goods_sku;
        }

        public void setGoods_sku(List<GoodsSkuBean> goods_sku) {
            this.goods_sku = goods_sku;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public List<GoodsTagBean> getGoods_tag() {
            return goods_tag;
        }

        public void setGoods_tag(List<GoodsTagBean> goods_tag) {
            this.goods_tag = goods_tag;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getPec_price() {
            return pec_price;
        }

        public void setPec_price(String pec_price) {
            this.pec_price = pec_price;
        }

        public String getPec_target_num() {
            return pec_target_num;
        }

        public void setPec_target_num(String pec_target_num) {
            this.pec_target_num = pec_target_num;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getSell_number() {
            return sell_number;
        }

        public void setSell_number(String sell_number) {
            this.sell_number = sell_number;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTm_price_url() {
            return tm_price_url;
        }

        public void setTm_price_url(String tm_price_url) {
            this.tm_price_url = tm_price_url;
        }

        /**
         * sku_value is kept as text whatever the option, so numeric options must be parsed by the
         * caller.
         */
        public static class GoodsSkuBean extends Basebean {
            private String sku_name;
            private String sku_value;

            public String getSku_name() {
                return sku_name;
            }

            public void setSku_name(String sku_name) {
                this.sku_name = sku_name;
            }

            public String getSku_value() {
                return sku_value;
            }

            public void setSku_value(String sku_value) {
                this.sku_value = sku_value;
            }
        }

        /**
         * Wraps one tag_name string per entry; an empty or null goods_tag list means there are no
         * tag entries.
         */
        public static class GoodsTagBean extends Basebean {
            private String tag_name;

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
