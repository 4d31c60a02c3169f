/*
 * Holds a list of transfer records under an outer DataBean. Each record has an amount and a
 * creation time, both kept as Strings and stored as given. The outer data, the list and each value
 * stay null until their setters run.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class TransferRecordBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean extends Basebean {
            /**
             * Spelled amont as it stands, and the getter and setter use the same spelling, so
             * renaming it means renaming all three. Because it is text, sums need parsing.
             */
            private String amont;
            private String createTime;

            public String getAmont() {
                return amont;
            }

            public void setAmont(String amont) {
                this.amont = amont;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
