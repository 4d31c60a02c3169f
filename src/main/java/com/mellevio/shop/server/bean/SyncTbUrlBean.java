/*
 * Wraps one DataBean whose only value is the int pec, which reads 0 when unset. The outer data
 * stays null until setData is called.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class SyncTbUrlBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private int pec;

        public int getPec() {
            return pec;
        }

        public void setPec(int pec) {
            this.pec = pec;
        }
    }
}
