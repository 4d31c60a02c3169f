/*
 * Holds an order detail flat in a single DataBean: eleven strings and one long, order_time, with
 * no nested parts, unlike the grouped layout of OrderDetailBean.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class OrderNoPayDetailBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String address;
        private String alias;
        private String consignee;
        private String count_down;
        /**
         * goods_id is text, so equal ids must match character for character, and "7" and "07"
         * differ.
         */
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        /**
         * mobile, consignee and address are stored as given, with no format or length check.
         */
        private String mobile;
        /**
         * order_sn here is a String, as in OrderDetailBean.OrderBean and OrderListBean.ListBean,
         * so values from these beans are compared with equals.
         */
        private String order_sn;
        /**
         * order_time is a primitive long, so an unset value reads 0 rather than null, while
         * count_down beside it is text; arithmetic that mixes them needs count_down parsed first.
         */
        private long order_time;
        /**
         * pay_fee and pay_goods_number are strings, nothing here checks that they are numeric, and
         * parsing a null one throws.
         */
        private String pay_fee;
        private String pay_goods_number;

        /**
         * Every getter returns the stored value directly, so String fields read null until their
         * setters run.
         */
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getCount_down() {
            return count_down;
        }

        public void setCount_down(String count_down) {
            this.count_down = count_down;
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

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public long getOrder_time() {
            return order_time;
        }

        public void setOrder_time(long order_time) {
            this.order_time = order_time;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getPay_goods_number() {
            return pay_goods_number;
        }

        public void setPay_goods_number(String pay_goods_number) {
            this.pay_goods_number = pay_goods_number;
        }
    }
}
