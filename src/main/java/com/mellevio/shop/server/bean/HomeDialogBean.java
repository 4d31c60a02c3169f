/*
 * Holds the fields of a home dialog in the nested DataBean: five strings, each null until its
 * setter is called.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/**
 * The outer class declares no fields or accessors, so a HomeDialogBean instance carries none of
 * the DataBean values; DataBean is static and is created and used on its own.
 */
public class HomeDialogBean extends Basebean {

    public static class DataBean extends Basebean {
        /**
         * ac_type and small_img_type are plain text, and nothing here limits them to a fixed set
         * of values.
         */
        private String ac_type;
        private String ac_url;
        private String pop_id;
        private String small_img_type;
        private String small_img_url;

        public String getAc_type() {
            return ac_type;
        }

        public void setAc_type(String ac_type) {
            this.ac_type = ac_type;
        }

        public String getAc_url() {
            return ac_url;
        }

        public void setAc_url(String ac_url) {
            this.ac_url = ac_url;
        }

        public String getPop_id() {
            return pop_id;
        }

        public void setPop_id(String pop_id) {
            this.pop_id = pop_id;
        }

        public String getSmall_img_type() {
            return small_img_type;
        }

        public void setSmall_img_type(String small_img_type) {
            this.small_img_type = small_img_type;
        }

        public String getSmall_img_url() {
            return small_img_url;
        }

        public void setSmall_img_url(String small_img_url) {
            this.small_img_url = small_img_url;
        }
    }
}
