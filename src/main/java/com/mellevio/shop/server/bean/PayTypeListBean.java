package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** A payment way of the pay screen: name, id and whether it is picked. */
public class PayTypeListBean extends Basebean {
    private String pay_id;
    private String pay_name;
    private boolean selected;

    public PayTypeListBean(String pay_name, String pay_id, boolean selected) {
        this.pay_id = pay_id;
        this.pay_name = pay_name;
        this.selected = selected;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
