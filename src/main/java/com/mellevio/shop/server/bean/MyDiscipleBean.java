/*
 * Holds one DataBean that pairs a list of ListBean entries with a count, a description string and
 * a single UpperBean. ListBean and UpperBean both carry alias and headPortrait but are separate
 * classes, so one cannot stand in for the other.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class MyDiscipleBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String descUrl;
        private List<ListBean> list;
        /**
         * num is text kept apart from list, and nothing here keeps it equal to list.size(), so a
         * list of 3 entries can sit beside any num value; using num as a number needs parsing.
         */
        private String num;
        /**
         * upper is a single object, not a list, and it is null until setUpper is called, so
         * getData().getUpper().getAlias() throws NullPointerException in that case.
         */
        private UpperBean upper;

        public String getDescUrl() {
            return descUrl;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public UpperBean getUpper() {
            return upper;
        }

        public void setUpper(UpperBean upper) {
            this.upper = upper;
        }

        public static class ListBean extends Basebean {
            private String alias;
            private String headPortrait;
            /**
             * inviCode and uid are stored as given, and no code here checks that they are unique
             * across the list.
             */
            private String inviCode;
            private String uid;
            /**
             * upperTime, like every ListBean field, is a string; nothing here parses or checks it.
             */
            private String upperTime;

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

            public String getInviCode() {
                return inviCode;
            }

            public void setInviCode(String inviCode) {
                this.inviCode = inviCode;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUpperTime() {
                return upperTime;
            }

            public void setUpperTime(String upperTime) {
                this.upperTime = upperTime;
            }
        }

        public static class UpperBean extends Basebean {
            private String alias;
            private String headPortrait;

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
        }
    }
}
