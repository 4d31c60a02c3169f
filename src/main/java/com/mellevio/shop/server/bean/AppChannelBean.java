/*
 * Holds one settings payload: the outer bean carries a DataBean, which keeps six plain strings
 * plus two nested beans, BjTimeVideoBean with one key and ShowLoginTypeBean with phone, qq and
 * wechat strings. Callers read through getData and then the nested getters, so each step can
 * return null when that part was never set.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class AppChannelBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every flag here, such as isShow or againOpenTime, is stored as a String, so a caller that
     * needs a number or a boolean must parse the text itself and handle null or malformed input.
     */
    public static class DataBean extends Basebean {
        private String againOpenTime;
        private String baiduContent;
        /**
         * Null until setBjTimeVideo runs.
         */
        private BjTimeVideoBean bjTimeVideo;
        private String isShow;
        private String newsStyle;
        private String shareShowForm;
        private String shareType;
        /**
         * Null until setShowLoginType runs; check it before reading phone, qq or wechat.
         */
        private ShowLoginTypeBean showLoginType;

        public String getAgainOpenTime() {
            return againOpenTime;
        }

        public void setAgainOpenTime(String againOpenTime) {
            this.againOpenTime = againOpenTime;
        }

        public String getBaiduContent() {
            return baiduContent;
        }

        public void setBaiduContent(String baiduContent) {
            this.baiduContent = baiduContent;
        }

        public BjTimeVideoBean getBjTimeVideo() {
            return bjTimeVideo;
        }

        public void setBjTimeVideo(BjTimeVideoBean bjTimeVideo) {
            this.bjTimeVideo = bjTimeVideo;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getNewsStyle() {
            return newsStyle;
        }

        public void setNewsStyle(String newsStyle) {
            this.newsStyle = newsStyle;
        }

        public String getShareShowForm() {
            return shareShowForm;
        }

        public void setShareShowForm(String shareShowForm) {
            this.shareShowForm = shareShowForm;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public ShowLoginTypeBean getShowLoginType() {
            return showLoginType;
        }

        public void setShowLoginType(ShowLoginTypeBean showLoginType) {
            this.showLoginType = showLoginType;
        }

        /**
         * Wraps only key, so getBjTimeVideo().getKey() throws a NullPointerException when the
         * nested bean was never set.
         */
        public static class BjTimeVideoBean extends Basebean {
            private String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }

        /**
         * All three entries are strings with no defaults; reading any of them gives null when that
         * value was never set.
         */
        public static class ShowLoginTypeBean extends Basebean {
            private String phone;
            private String qq;
            private String wechat;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getWechat() {
                return wechat;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }
        }
    }
}
