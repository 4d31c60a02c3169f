/*
 * Holds one person's profile: data wraps a DatumBean with seven profile strings and, next to it, a
 * list of interest strings. Nothing is computed here. Each getter returns the stored reference,
 * and no constructor fills anything, so a reader going from data to datum must check each level
 * for null.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class PersonNewBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private DatumBean datum;
        /**
         * Kept apart from DatumBean.interest: this one is a list at the DataBean level and that
         * one is a single string. Nothing here keeps the two in step.
         */
        private List<String> interestList;

        public DatumBean getDatum() {
            return datum;
        }

        public void setDatum(DatumBean datum) {
            this.datum = datum;
        }

        public List<String> getInterestList() {
            return interestList;
        }

        public void setInterestList(List<String> interestList) {
            this.interestList = interestList;
        }

        public static class DatumBean extends Basebean {
            private String alias;
            private String area;
            /**
             * Birthday, sex, education and the other profile fields are plain strings, and no
             * format or allowed value is checked, so any parsing is left to the reader.
             */
            private String birthday;
            private String education;
            /**
             * headPortrait is stored as given; nothing here checks that it is a URL or a path.
             */
            private String headPortrait;
            private String interest;
            private String sex;

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getInterest() {
                return interest;
            }

            public void setInterest(String interest) {
                this.interest = interest;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }
    }
}
