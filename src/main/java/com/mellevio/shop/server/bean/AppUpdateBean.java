/*
 * Holds one update check result: a DataBean with isUpdate, versionName and url strings and a
 * content list of text lines.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class AppUpdateBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * Kept as text; compare or parse it rather than treating it as a boolean.
         */
        private String isUpdate;
        private String versionName;
        private String url;
        /**
         * Holds the very list passed to setContent, so changes the caller makes to that list
         * afterwards show through getContent; it is null until set.
         */
        private List<String> content;

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
