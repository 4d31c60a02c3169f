/*
 * Holds one withdrawal page payload: a DataBean with cashDesc and cashMoney strings, a configList,
 * and a userAccount that nests an ali bean and a wechat bean. Callers go from data to userAccount
 * and then to ali or wechat, and any step can be null when that part was never set.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class CashRecordFourBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String cashDesc;
        /**
         * Kept as a String; a caller doing arithmetic must parse it and decide what to do with
         * null or with text that is not a number.
         */
        private String cashMoney;
        /**
         * Elements are ConfigListBean, which declares no fields, so an entry carries nothing
         * beyond what Basebean holds.
         */
        private List<ConfigListBean> configList;
        /**
         * Null until setUserAccount runs; getUserAccount().getAli() then throws
         * NullPointerException.
         */
        private UserAccountBean userAccount;

        public String getCashDesc() {
            return cashDesc;
        }

        public void setCashDesc(String cashDesc) {
            this.cashDesc = cashDesc;
        }

        public String getCashMoney() {
            return cashMoney;
        }

        public void setCashMoney(String cashMoney) {
            this.cashMoney = cashMoney;
        }

        public List<ConfigListBean> getConfigList() {
            return configList;
        }

        public void setConfigList(List<ConfigListBean> configList) {
            this.configList = configList;
        }

        public UserAccountBean getUserAccount() {
            return userAccount;
        }

        public void setUserAccount(UserAccountBean userAccount) {
            this.userAccount = userAccount;
        }

        public static class ConfigListBean extends Basebean {
        }

        /**
         * Holds the two account kinds side by side; either can be null while the other is set, so
         * check each one before use.
         */
        public static class UserAccountBean extends Basebean {
            private AliBean ali;
            private WechatBean wechat;

            public AliBean getAli() {
                return ali;
            }

            public void setAli(AliBean ali) {
                this.ali = ali;
            }

            public WechatBean getWechat() {
                return wechat;
            }

            public void setWechat(WechatBean wechat) {
                this.wechat = wechat;
            }

            /**
             * account and realName are plain strings with no format checks.
             */
            public static class AliBean extends Basebean {
                private String account;
                private String realName;

                public String getAccount() {
                    return account;
                }

                public void setAccount(String account) {
                    this.account = account;
                }

                public String getRealName() {
                    return realName;
                }

                public void setRealName(String realName) {
                    this.realName = realName;
                }
            }

            /**
             * This bean and AliBean each have a realName field, but they are separate values, so
             * reading one does not give the other.
             */
            public static class WechatBean extends Basebean {
                private String alias;
                private String headPortrait;
                private String openId;
                private String realName;

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }

                public String getHeadPortrait() {
                    return headPortrait;
                }

                public void setHeadPortrait(String headPortrait) {
                    this.headPortrait = headPortrait;
                }

                public String getOpenId() {
                    return openId;
                }

                public void setOpenId(String openId) {
                    this.openId = openId;
                }

                public String getRealName() {
                    return realName;
                }

                public void setRealName(String realName) {
                    this.realName = realName;
                }
            }
        }
    }
}
