/*
 * Holds a list of money records directly as data; each record keeps six text values and no numeric
 * fields, and each value reads null until set.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class MoneyDetailBean extends Basebean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * The three Amont fields are separate strings, and no code here computes one from the
         * others, so whether they agree depends on whoever sets them; arithmetic on them needs
         * parsing, which fails on null or non-numeric text.
         */
        private String afterAmont;
        private String amont;
        private String beforeAmont;
        private String createTime;
        /**
         * extra and type are free text with no checks here.
         */
        private String extra;
        private String type;

        public String getAfterAmont() {
            return afterAmont;
        }

        public void setAfterAmont(String afterAmont) {
            this.afterAmont = afterAmont;
        }

        public String getAmont() {
            return amont;
        }

        public void setAmont(String amont) {
            this.amont = amont;
        }

        public String getBeforeAmont() {
            return beforeAmont;
        }

        public void setBeforeAmont(String beforeAmont) {
            this.beforeAmont = beforeAmont;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
