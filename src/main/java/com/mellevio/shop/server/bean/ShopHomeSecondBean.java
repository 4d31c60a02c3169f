package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class ShopHomeSecondBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private List<ChildCatesBean> child_cates;
        private GoodsListBean goods_list;
        private String list_desc;

        public List<ChildCatesBean> getChild_cates() {
            return child_cates;
        }

        public void setChild_cates(List<ChildCatesBean> child_cates) {
            this.child_cates = child_cates;
        }

        public GoodsListBean getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(GoodsListBean goods_list) {
            this.goods_list = goods_list;
        }

        public String getList_desc() {
            return list_desc;
        }

        public void setList_desc(String list_desc) {
            this.list_desc = list_desc;
        }

        public static class ChildCatesBean extends Basebean {
            private String cat_id;
            private String cat_name;

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }
        }

        public static class GoodsListBean extends Basebean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean extends Basebean {
                private String goods_check_price;
                private String goods_id;
                private String goods_name;
                private String goods_thumb;
                private String market_price;
                private String pec_price;
                private String sell_number;
                private String source;

                public String getGoods_check_price() {
                    return goods_check_price;
                }

                public void setGoods_check_price(String goods_check_price) {
                    this.goods_check_price = goods_check_price;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public void setGoods_thumb(String goods_thumb) {
                    this.goods_thumb = goods_thumb;
                }

                public String getMarket_price() {
                    return market_price;
                }

                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }

                public String getPec_price() {
                    return pec_price;
                }

                public void setPec_price(String pec_price) {
                    this.pec_price = pec_price;
                }

                public String getSell_number() {
                    return sell_number;
                }

                public void setSell_number(String sell_number) {
                    this.sell_number = sell_number;
                }

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }
            }
        }
    }
}
