/*
 * Holds one order's detail as a DataBean that groups four separate parts: an AddressBean, an
 * ExpressBean, a GoodsBean and an OrderBean. Each part is a static nested class that is read and
 * written only through plain getters and setters, and no code here links values across parts.
 * Every field is a String or a nested bean, so anything unset reads null.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class OrderDetailBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * Each of the four parts is null until its setter is called, so a chain like
         * getData().getExpress().getExpressName() throws NullPointerException when express was
         * never set.
         */
        private AddressBean address;
        private ExpressBean express;
        private GoodsBean goods;
        private OrderBean order;

        public AddressBean getAddress() {
            return address;
        }

        /**
         * Setters like this one store the reference they are given, null included, and do not copy
         * the bean, so later changes to the passed AddressBean show up here.
         */
        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public ExpressBean getExpress() {
            return express;
        }

        public void setExpress(ExpressBean express) {
            this.express = express;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * AddressBean has its own String field named address, so the text is read as
         * getData().getAddress().getAddress(): the first call returns this bean and the second
         * returns its String.
         */
        public static class AddressBean extends Basebean {
            private String address;
            private String consignee;
            private String mobile;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * ExpressBean keeps four strings; expressPhone and expressCardNum are stored as given,
         * with no format check here.
         */
        public static class ExpressBean extends Basebean {
            private String expressCardNum;
            private String expressHeadImg;
            private String expressName;
            private String expressPhone;

            public String getExpressCardNum() {
                return expressCardNum;
            }

            public void setExpressCardNum(String expressCardNum) {
                this.expressCardNum = expressCardNum;
            }

            public String getExpressHeadImg() {
                return expressHeadImg;
            }

            public void setExpressHeadImg(String expressHeadImg) {
                this.expressHeadImg = expressHeadImg;
            }

            public String getExpressName() {
                return expressName;
            }

            public void setExpressName(String expressName) {
                this.expressName = expressName;
            }

            public String getExpressPhone() {
                return expressPhone;
            }

            public void setExpressPhone(String expressPhone) {
                this.expressPhone = expressPhone;
            }
        }

        public static class GoodsBean extends Basebean {
            /**
             * goods_id is text as well, so any lookup with it compares strings, and "7" and "07"
             * count as different ids.
             */
            private String goods_id;
            private String goods_name;
            /**
             * goods_number and pay_fee are text, so any arithmetic on them needs parsing first,
             * and null or non-numeric text fails at that step.
             */
            private String goods_number;
            private String goods_thumb;
            private String pay_fee;
            /**
             * source is free text, and nothing in this class restricts it to a set of values.
             */
            private String source;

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

            public String getPay_fee() {
                return pay_fee;
            }

            public void setPay_fee(String pay_fee) {
                this.pay_fee = pay_fee;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }

        /**
         * OrderBean keeps its times as strings, so ordering orders by order_time compares text,
         * not times; shipping_status is text too, so tests on it use equals rather than ==.
         */
        public static class OrderBean extends Basebean {
            /**
             * The same key name order_sn also appears in OrderListBean.ListBean and
             * OrderNoPayDetailBean.DataBean, each time as a String.
             */
            private String order_sn;
            private String order_time;
            private String pay_time;
            private String send_time;
            private String shipping_status;

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getOrder_time() {
                return order_time;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getSend_time() {
                return send_time;
            }

            public void setSend_time(String send_time) {
                this.send_time = send_time;
            }

            public String getShipping_status() {
                return shipping_status;
            }

            public void setShipping_status(String shipping_status) {
                this.shipping_status = shipping_status;
            }
        }
    }
}
