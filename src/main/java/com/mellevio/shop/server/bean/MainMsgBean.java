/*
 * Holds a list of message entries directly as data, with no wrapper object between the outer bean
 * and the entries; each DataBean keeps seven strings.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class MainMsgBean extends Basebean {
    /**
     * getData returns the stored list itself, so null and an empty list are distinct states for a
     * caller to handle, and changes made through the returned list show up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String ac_url;
        private String alias;
        /**
         * c_time is kept as text and nothing here parses it, so sorting entries by it compares
         * strings, not times.
         */
        private String c_time;
        private String content;
        private String headPortrait;
        private String title;
        private String type;

        public String getAc_url() {
            return ac_url;
        }

        public void setAc_url(String ac_url) {
            this.ac_url = ac_url;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getC_time() {
            return c_time;
        }

        public void setC_time(String c_time) {
            this.c_time = c_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
