package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** A contact sent to the server with an invitation: name and phone number. */
public class ContactVo extends Basebean {
    private String name;
    private String phone;

    public ContactVo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
