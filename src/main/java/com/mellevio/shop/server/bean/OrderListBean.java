/*
 * Holds a page of order rows: data wraps one list of ListBean entries, and each entry keeps eleven
 * strings and no other type. Nothing here computes or checks any value; every field is stored and
 * returned as given.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class OrderListBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * getList returns the stored list itself, so a caller must handle both a null data and a
         * null list, since getData().getList().size() throws NullPointerException at either level.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean extends Basebean {
            private String coin_or_pec;
            /**
             * count_down is text, not a number, so any arithmetic on it needs parsing each time,
             * and a null or non-numeric value fails at that step.
             */
            private String count_down;
            /**
             * The two price fields are separate strings, and nothing here picks one or relates
             * them to coin_or_pec, so that choice lies with the caller.
             */
            private String goods_check_price;
            private String goods_coin_price;
            private String goods_name;
            /**
             * goods_number is text as well, and nothing here checks that it is positive or even
             * numeric.
             */
            private String goods_number;
            private String goods_thumb;
            private String order_sn;
            /**
             * pay_status and shipping_status are independent strings, so a row can hold any pair
             * of them; compare them with equals, since == tests identity.
             */
            private String pay_status;
            private String shipping_status;
            private String source;

            public String getCoin_or_pec() {
                return coin_or_pec;
            }

            public void setCoin_or_pec(String coin_or_pec) {
                this.coin_or_pec = coin_or_pec;
            }

            public String getCount_down() {
                return count_down;
            }

            public void setCount_down(String count_down) {
                this.count_down = count_down;
            }

            public String getGoods_check_price() {
                return goods_check_price;
            }

            public void setGoods_check_price(String goods_check_price) {
                this.goods_check_price = goods_check_price;
            }

            public String getGoods_coin_price() {
                return goods_coin_price;
            }

            public void setGoods_coin_price(String goods_coin_price) {
                this.goods_coin_price = goods_coin_price;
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

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getPay_status() {
                return pay_status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public String getShipping_status() {
                return shipping_status;
            }

            public void setShipping_status(String shipping_status) {
                this.shipping_status = shipping_status;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }
    }
}
