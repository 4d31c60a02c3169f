package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** A search in the contacts screens: the text typed and the invitation text to send. */
public class AddressBookSearchText extends Basebean {
    private String searchText;
    private String sendContext;

    public String getSearchText() {
        return searchText;
    }

    public String getSendContext() {
        return sendContext;
    }
}
