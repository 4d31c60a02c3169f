/*
 * Holds data as a list of strings. The getter returns the stored list itself, so changes made to
 * it show up in the bean.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class SearchKeyword extends Basebean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
