/*
 * greenDAO entity for one followed author. mediaId is the primary key, so the table holds at most
 * one row per author; the other fields are display data and a time as text. AttentionDao reads and
 * writes it through the five-argument constructor and the setters.
 */
package com.mellevio.shop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A followed author (media), stored after the server confirms the follow.
 */
@Entity
public class Attention {
    /**
     * Text primary key; the DAO's hasKey treats a null mediaId as having no key.
     */
    @Id
    private String mediaId;
    private String userId;
    private String headimg;
    private String alias;
    private String time;

    /**
     * The argument order must match AttentionDao.readEntity, which passes columns 0 to 4 by
     * position.
     */
    public Attention(String mediaId, String userId, String headimg, String alias, String time) {
        this.mediaId = mediaId;
        this.userId = userId;
        this.headimg = headimg;
        this.alias = alias;
        this.time = time;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
