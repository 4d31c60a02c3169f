package com.mellevio.shop.server.bean;

import android.webkit.JavascriptInterface;

import com.mellevio.shop.ui.base.Basebean;

/** Handed to the H5 page as the JavaScript object "dataInfo": the page reads its data. */
public class ArticleParameterData extends Basebean {
    private String data;

    @JavascriptInterface
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
