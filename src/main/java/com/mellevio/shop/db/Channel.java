package com.mellevio.shop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The news channels of one user (or of "" before login), as Gson JSON of the picked and the other channels.
 */
@Entity
public class Channel {
    @Id
    private String userId;
    private String selectJson;
    private String unSelectJson;

    public Channel(String userId, String selectJson, String unSelectJson) {
        this.userId = userId;
        this.selectJson = selectJson;
        this.unSelectJson = unSelectJson;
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

    public String getUnSelectJson() {
        return unSelectJson;
    }

    public void setUnSelectJson(String unSelectJson) {
        this.unSelectJson = unSelectJson;
    }

}
