/*
 * Holds four independent strings: description, imgUrl, title and wwwUrl, each with a getter and a
 * setter and no checks. An unset one reads as null, and nothing here checks that imgUrl or wwwUrl
 * is a well-formed URL.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class ShareBean extends Basebean {
    private String description;
    private String imgUrl;
    private String title;
    private String wwwUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWwwUrl() {
        return wwwUrl;
    }

    public void setWwwUrl(String wwwUrl) {
        this.wwwUrl = wwwUrl;
    }
}
