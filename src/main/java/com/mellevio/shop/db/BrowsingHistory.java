package com.mellevio.shop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An article the user has opened; the news list marks these as read.
 */
@Entity
public class BrowsingHistory {
    @Id
    private String articleId;

    public BrowsingHistory(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

}
