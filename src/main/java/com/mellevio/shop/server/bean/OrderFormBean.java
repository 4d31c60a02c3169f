package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** A tab of the orders screen: its order id and type. */
public class OrderFormBean extends Basebean {
    private String orderId;
    private String orderType;

    public OrderFormBean(String orderId, String orderType) {
        this.orderId = orderId;
        this.orderType = orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }
}
