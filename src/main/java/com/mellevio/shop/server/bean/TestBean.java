/*
 * Describes one goods item with selectable specifications. It has top-level prices, a goods
 * number, a thumbnail and a target, plus a list of specification names, each with its display
 * values. It also has a list of match entries, each pairing a showMatchDatas string with its own
 * values for those same fields. Nothing here links the lists together or checks them; choosing an
 * entry is left to callers. goods_number is an int that reads 0 when unset, while pec_target_num
 * is a String here, unlike the int field of the same name in ShopPayBean.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class TestBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String check_price;
        private String coin_price;
        /**
         * A primitive int, so an absent value and a real 0 both read as 0.
         */
        private int goods_number;
        private String goods_thumb;
        private String pec_price;
        /**
         * A String here. Callers that need a number must parse it and handle null.
         */
        private String pec_target_num;
        /**
         * Null until set. Entries keep the order of the list passed to the setter, and the getter
         * returns that same list object.
         */
        private List<SpecListsBean> specLists;
        /**
         * Each entry carries its own prices and count. The top-level values of DataBean are a
         * separate set and are never updated from these entries.
         */
        private List<SpecMatchDataBean> specMatchData;

        public String getCheck_price() {
            return check_price;
        }

        public void setCheck_price(String check_price) {
            this.check_price = check_price;
        }

        public String getCoin_price() {
            return coin_price;
        }

        public void setCoin_price(String coin_price) {
            this.coin_price = coin_price;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getPec_price() {
            return pec_price;
        }

        public void setPec_price(String pec_price) {
            this.pec_price = pec_price;
        }

        public String getPec_target_num() {
            return pec_target_num;
        }

        public void setPec_target_num(String pec_target_num) {
            this.pec_target_num = pec_target_num;
        }

        public List<SpecListsBean> getSpecLists() {
            return specLists;
        }

        public void setSpecLists(List<SpecListsBean> specLists) {
            this.specLists = specLists;
        }

        public List<SpecMatchDataBean> getSpecMatchData() {
            return specMatchData;
        }

        public void setSpecMatchData(List<SpecMatchDataBean> specMatchData) {
            this.specMatchData = specMatchData;
        }

        /**
         * One specification name with the values shown for it. specShowValues may be null or
         * empty, since the setter accepts any list.
         */
        public static class SpecListsBean extends Basebean {
            private String specShowName;
            private List<String> specShowValues;

            public String getSpecShowName() {
                return specShowName;
            }

            public void setSpecShowName(String specShowName) {
                this.specShowName = specShowName;
            }

            public List<String> getSpecShowValues() {
                return specShowValues;
            }

            public void setSpecShowValues(List<String> specShowValues) {
                this.specShowValues = specShowValues;
            }
        }

        /**
         * One combination entry. showMatchDatas is a single String, so how several chosen values
         * are joined into it is decided by whoever builds or reads it.
         */
        public static class SpecMatchDataBean extends Basebean {
            private String showMatchDatas;
            private String check_price;
            private String coin_price;
            /**
             * As at the top level, an int that reads 0 when unset.
             */
            private int goods_number;
            private String goods_thumb;
            private String pec_price;
            private String pec_target_num;

            public String getShowMatchDatas() {
                return showMatchDatas;
            }

            public void setShowMatchDatas(String showMatchDatas) {
                this.showMatchDatas = showMatchDatas;
            }

            public String getCheck_price() {
                return check_price;
            }

            public void setCheck_price(String check_price) {
                this.check_price = check_price;
            }

            public String getCoin_price() {
                return coin_price;
            }

            public void setCoin_price(String coin_price) {
                this.coin_price = coin_price;
            }

            public int getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(int goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getPec_price() {
                return pec_price;
            }

            public void setPec_price(String pec_price) {
                this.pec_price = pec_price;
            }

            public String getPec_target_num() {
                return pec_target_num;
            }

            public void setPec_target_num(String pec_target_num) {
                this.pec_target_num = pec_target_num;
            }
        }
    }
}
