/*
 * Holds a response whose single data field nests a DataBean with two strings, alipay and orderId;
 * getData returns null until setData is called.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class AliShopPayBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both values are kept as raw text and passed on without checks.
     */
    public static class DataBean extends Basebean {
        private String alipay;
        private String orderId;

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
