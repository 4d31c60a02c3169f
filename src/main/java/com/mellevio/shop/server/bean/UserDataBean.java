/*
 * Holds a user's profile in three nested levels. The outer bean keeps one DataBean, which keeps
 * one InfoBean with alias, cash_money, friend, headPortrait, inviCode, mobile, pec and upper_uid.
 * Every value, money included, is a String stored as given, so callers parse numbers themselves.
 * No default objects are created, so callers must allow for null at each level.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class UserDataBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * Null until setInfo is called, so getData().getInfo() needs a null check at both steps.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean extends Basebean {
            private String alias;
            /**
             * Money as text. Its format, such as the number of decimal places, is kept exactly as
             * set; nothing here rounds or parses it.
             */
            private String cash_money;
            private String friend;
            private String headPortrait;
            private String inviCode;
            /**
             * Held as given. Nothing here checks or masks the number.
             */
            private String mobile;
            private String pec;
            private String upper_uid;

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getCash_money() {
                return cash_money;
            }

            public void setCash_money(String cash_money) {
                this.cash_money = cash_money;
            }

            public String getFriend() {
                return friend;
            }

            public void setFriend(String friend) {
                this.friend = friend;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getInviCode() {
                return inviCode;
            }

            public void setInviCode(String inviCode) {
                this.inviCode = inviCode;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getPec() {
                return pec;
            }

            public void setPec(String pec) {
                this.pec = pec;
            }

            public String getUpper_uid() {
                return upper_uid;
            }

            public void setUpper_uid(String upper_uid) {
                this.upper_uid = upper_uid;
            }
        }
    }
}
