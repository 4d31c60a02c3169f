/*
 * Carries what a pay screen needs for a single goods item: the goods id, name, number and
 * thumbnail, prices and postage, a minimum buy count, two explanation texts, two rule links, and a
 * now and a target count. The outer bean only wraps one DataBean, and DataBean stores each value
 * as given, with no parsing or checks. Only pec_now_num and pec_target_num are ints, so they read
 * 0 when unset. Every other value is a String, which callers must parse and which may be null.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class ShopPayBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * Kept as text, not a number. A caller that compares it with a quantity must parse it and
         * handle null or non-numeric text.
         */
        private String buy_min_num;
        private String check_price;
        /**
         * Its type adds nothing to the address list entry type, so this field has exactly the
         * fields of an entry from that list.
         */
        private DefaultAddressBean default_address;
        private String goods_id;
        private String goods_name;
        private String goods_number;
        private String goods_thumb;
        private String pec_account_explain;
        private String pec_mode_explain;
        /**
         * A primitive int, unlike the String fields, so a missing value reads as 0 and can't be
         * told apart from a real 0.
         */
        private int pec_now_num;
        /**
         * Prices are Strings, so their format, such as the number of decimal places, is whatever
         * the setter was given. Nothing here rounds or parses them.
         */
        private String pec_price;
        /**
         * Link strings are stored as given. Nothing here checks that they are well-formed.
         */
        private String pec_rule_url;
        /**
         * Also an int that reads 0 when unset. Any division by it, for example pec_now_num /
         * pec_target_num for a ratio, must guard against that 0.
         */
        private int pec_target_num;
        private String postage;
        private String prize_rule_url;

        public String getBuy_min_num() {
            return buy_min_num;
        }

        public void setBuy_min_num(String buy_min_num) {
            this.buy_min_num = buy_min_num;
        }

        public String getCheck_price() {
            return check_price;
        }

        public void setCheck_price(String check_price) {
            this.check_price = check_price;
        }

        public DefaultAddressBean getDefault_address() {
            return default_address;
        }

        public void setDefault_address(DefaultAddressBean default_address) {
            this.default_address = default_address;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getPec_account_explain() {
            return pec_account_explain;
        }

        public void setPec_account_explain(String pec_account_explain) {
            this.pec_account_explain = pec_account_explain;
        }

        public String getPec_mode_explain() {
            return pec_mode_explain;
        }

        public void setPec_mode_explain(String pec_mode_explain) {
            this.pec_mode_explain = pec_mode_explain;
        }

        public int getPec_now_num() {
            return pec_now_num;
        }

        public void setPec_now_num(int pec_now_num) {
            this.pec_now_num = pec_now_num;
        }

        public String getPec_price() {
            return pec_price;
        }

        public void setPec_price(String pec_price) {
            this.pec_price = pec_price;
        }

        public String getPec_rule_url() {
            return pec_rule_url;
        }

        public void setPec_rule_url(String pec_rule_url) {
            this.pec_rule_url = pec_rule_url;
        }

        public int getPec_target_num() {
            return pec_target_num;
        }

        public void setPec_target_num(int pec_target_num) {
            this.pec_target_num = pec_target_num;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getPrize_rule_url() {
            return prize_rule_url;
        }

        public void setPrize_rule_url(String prize_rule_url) {
            this.prize_rule_url = prize_rule_url;
        }

        // An address as the address list gives it.
        public static class DefaultAddressBean extends ShopAddressListBean.DataBean.ListBean {
        }
    }
}
