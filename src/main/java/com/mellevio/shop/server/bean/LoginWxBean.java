/*
 * Holds one DataBean with mobile and newUser, both strings and both null until set.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class LoginWxBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String mobile;
        /**
         * newUser is text, not a boolean, so testing it means comparing strings with equals rather
         * than ==.
         */
        private String newUser;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNewUser() {
            return newUser;
        }

        public void setNewUser(String newUser) {
            this.newUser = newUser;
        }
    }
}
