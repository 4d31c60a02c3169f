/*
 * Carries an order id together with the WeChat fields a client needs to start an app payment: app
 * id, partner id, prepay id, package value, nonce, timestamp and sign. The outer bean wraps one
 * DataBean, which holds the order id and one WechatBean. Every value is a String stored as given,
 * with no conversion or checks. Both nested levels stay null until their setters run.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class WXPayBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String orderId;
        /**
         * Null until setWechat is called, so callers reading the pay fields must check both
         * getData() and this.
         */
        private WechatBean wechat;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public void setWechat(WechatBean wechat) {
            this.wechat = wechat;
        }

        public static class WechatBean extends Basebean {
            private String appId;
            private String partnerId;
            private String prepayId;
            /**
             * package is a Java keyword, so it can't be a field name.
             */
            private String packageValue;
            private String nonceStr;
            /**
             * A String, not a number, kept exactly as given with no conversion.
             */
            private String timeStamp;
            /**
             * The sign belongs to the other six values as they were given. Altering any of them
             * after they are set leaves the sign no longer matching.
             */
            private String sign;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public void setPartnerId(String partnerId) {
                this.partnerId = partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public void setPrepayId(String prepayId) {
                this.prepayId = prepayId;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public void setPackageValue(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public void setNonceStr(String nonceStr) {
                this.nonceStr = nonceStr;
            }

            public String getTimeStamp() {
                return timeStamp;
            }

            public void setTimeStamp(String timeStamp) {
                this.timeStamp = timeStamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
