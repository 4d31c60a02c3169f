package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** A tab of the orders screen: its type (the title) and the order state it lists. */
public class OrderFormBean extends Basebean {
    private String orderId;
    private String orderType;

    public OrderFormBean(String orderType, String orderId) {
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
