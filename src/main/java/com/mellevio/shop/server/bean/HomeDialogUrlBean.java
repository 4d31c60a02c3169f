/*
 * Holds one DataBean with an int isShow and two strings, logo and turntable, read and written
 * through plain getters and setters.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class HomeDialogUrlBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * isShow is a primitive int, so a value that was never set reads 0 rather than null; logo
         * and turntable read null when unset.
         */
        private int isShow;
        private String logo;
        private String turntable;

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTurntable() {
            return turntable;
        }

        public void setTurntable(String turntable) {
            this.turntable = turntable;
        }
    }
}
