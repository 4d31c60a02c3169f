/*
 * Holds one collected article for greenDAO. The article id is the primary key, and the user id and
 * time are kept as text as given. The whole TitleBean sits in one text column through the nested
 * converter, which writes it with fastjson and parses it back when a row is read.
 */
package com.mellevio.shop.db;

import com.alibaba.fastjson.JSON;
import com.mellevio.shop.server.bean.TitleBean;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A collected article, stored after the server confirms; the article is kept as JSON.
 */
@Entity
public class Collect {
    /**
     * Keyed by article id alone, so the table holds at most one row per article whatever the
     * userId.
     */
    @Id
    private String articleId;
    private String userId;
    private String time;
    @Convert(converter = TitleBeanConverter.class, columnType = String.class)
    private TitleBean article;

    public Collect(String articleId, String userId, String time, TitleBean article) {
        this.articleId = articleId;
        this.userId = userId;
        this.time = time;
        this.article = article;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public TitleBean getArticle() {
        return article;
    }

    public void setArticle(TitleBean article) {
        this.article = article;
    }

    /** Keeps the article as fastjson JSON in its column. */
    public static class TitleBeanConverter implements PropertyConverter<TitleBean, String> {
        /**
         * CollectDao calls this only for non-null column values, so a NULL article column reads
         * back as a null article.
         */
        @Override
        public TitleBean convertToEntityProperty(String databaseValue) {
            return JSON.parseObject(databaseValue, TitleBean.class);
        }

        @Override
        public String convertToDatabaseValue(TitleBean entityProperty) {
            return JSON.toJSONString(entityProperty);
        }
    }

}
