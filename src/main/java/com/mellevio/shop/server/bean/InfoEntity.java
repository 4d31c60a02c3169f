/*
 * Holds two lists under one DataBean, like and nolike, whose entries share one shape: NolikeBean
 * adds nothing to LikeBean, so both carry id, name, script, url and weight as strings.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class InfoEntity extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * Both lists are returned by reference, so a caller that adds to or clears getLike()
         * changes the list held here; either list may be null if it was never set.
         */
        private List<LikeBean> like;
        private List<NolikeBean> nolike;

        public List<LikeBean> getLike() {
            return like;
        }

        public void setLike(List<LikeBean> like) {
            this.like = like;
        }

        public List<NolikeBean> getNolike() {
            return nolike;
        }

        public void setNolike(List<NolikeBean> nolike) {
            this.nolike = nolike;
        }

        public static class LikeBean extends Basebean {
            private String id;
            private String name;
            private String script;
            private String url;
            /**
             * weight is text, so comparing two weights as strings orders "10" before "9"; numeric
             * order needs parsing.
             */
            private String weight;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getScript() {
                return script;
            }

            public void setScript(String script) {
                this.script = script;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }
        }

        /**
         * A NolikeBean can be passed where a LikeBean is expected, but a List<NolikeBean> is not a
         * List<LikeBean>, since Java generics do not follow subclassing.
         */
        public static class NolikeBean extends LikeBean {
        }
    }
}
