/*
 * Stores one row per user id holding that user's channel selection as a raw JSON string; the text
 * is neither parsed nor checked here, so readers must decode it themselves.
 */
package com.mellevio.shop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The picked video channels of one user, as JSON.
 */
@Entity
public class VideoChannel {
    @Id
    private String userId;
    private String selectJson;

    public VideoChannel(String userId, String selectJson) {
        this.userId = userId;
        this.selectJson = selectJson;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSelectJson() {
        return selectJson;
    }

    public void setSelectJson(String selectJson) {
        this.selectJson = selectJson;
    }

}
