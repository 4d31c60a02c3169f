/*
 * Holds the shop home page: data is one DataBean with six section lists and a single
 * PromotionBean. Several nested types share fields through inheritance. BoxList2Bean reuses
 * BoxListBean, MoveRegionsBean.GoodsListBean and ShopHomeSecondBean's ListBean reuse
 * ActivitysBean.GoodsBean, and PromListBean reuses ShopClassifyBannerBean's ClassBannerBean, so
 * editing a base type changes every section built on it. StayRegionsBean.GoodsListBeanX stands
 * apart with its own copy of the goods fields. Nothing is computed; every leaf field is a string,
 * and each field starts null.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class ShopHomePageBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * Each section is independent, so any one can be null or empty while the others are
         * filled; a screen built from this bean must check each section before using it.
         */
        private List<ActivitysBean> activitys;
        private List<BannerBean> banner;
        /**
         * box_list and box_list2 hold the same kind of entry, since BoxList2Bean adds nothing to
         * BoxListBean, yet the two lists are typed apart. Because Java generic lists are not
         * covariant, a List<BoxList2Bean> can't be assigned to a List<BoxListBean> without a cast
         * or a copy.
         */
        private List<BoxListBean> box_list;
        private List<BoxList2Bean> box_list2;
        private List<MoveRegionsBean> move_regions;
        /**
         * promotion is a single PromotionBean, not a list; its entries sit one level further down,
         * in prom_list.
         */
        private PromotionBean promotion;
        private List<StayRegionsBean> stay_regions;

        public List<ActivitysBean> getActivitys() {
            return activitys;
        }

        public void setActivitys(List<ActivitysBean> activitys) {
            this.activitys = activitys;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<BoxListBean> getBox_list() {
            return box_list;
        }

        public void setBox_list(List<BoxListBean> box_list) {
            this.box_list = box_list;
        }

        public List<BoxList2Bean> getBox_list2() {
            return box_list2;
        }

        public void setBox_list2(List<BoxList2Bean> box_list2) {
            this.box_list2 = box_list2;
        }

        public List<MoveRegionsBean> getMove_regions() {
            return move_regions;
        }

        public void setMove_regions(List<MoveRegionsBean> move_regions) {
            this.move_regions = move_regions;
        }

        public PromotionBean getPromotion() {
            return promotion;
        }

        public void setPromotion(PromotionBean promotion) {
            this.promotion = promotion;
        }

        public List<StayRegionsBean> getStay_regions() {
            return stay_regions;
        }

        public void setStay_regions(List<StayRegionsBean> stay_regions) {
            this.stay_regions = stay_regions;
        }

        /**
         * An activity pairs header strings (icon, target, title, type) with its own list of goods
         * cards, so a reader loops over activitys and then over goods within each one.
         */
        public static class ActivitysBean extends Basebean {
            private List<GoodsBean> goods;
            private String icon;
            private String target;
            private String title;
            private String type;

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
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

            /**
             * GoodsBean is the base goods card. MoveRegionsBean.GoodsListBean and
             * ShopHomeSecondBean.DataBean.GoodsListBean.ListBean inherit all eight of its fields,
             * so a field added here also appears in move regions and in the second-level goods
             * list.
             */
            public static class GoodsBean extends Basebean {
                /**
                 * goods_check_price, market_price and pec_price are all strings, so they must be
                 * parsed before they can be compared or sorted as numbers: as text, "9.5" sorts
                 * after "10" because '9' comes after '1'.
                 */
                private String goods_check_price;
                private String goods_id;
                private String goods_name;
                private String goods_thumb;
                private String market_price;
                private String pec_price;
                /**
                 * sell_number is a string too, so an empty or non-numeric value passes through
                 * unchanged and must be handled by whoever parses it.
                 */
                private String sell_number;
                /**
                 * source is stored as given; nothing here limits it to a fixed set of values.
                 */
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

        /**
         * A banner entry has the four strings of ClassBannerBean plus banner_id, yet it is a
         * separate type, so neither one can stand in for the other.
         */
        public static class BannerBean extends Basebean {
            /**
             * banner_id is a string id, and nothing here checks that ids are unique across the
             * banner list.
             */
            private String banner_id;
            private String icon;
            private String target;
            private String title;
            private String type;

            public String getBanner_id() {
                return banner_id;
            }

            public void setBanner_id(String banner_id) {
                this.banner_id = banner_id;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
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

        /**
         * BoxListBean names its link fields spread_target and spread_type, where banners and
         * activities use target and type, so code that handles both kinds must call different
         * getters.
         */
        public static class BoxListBean extends Basebean {
            private String icon;
            private String spread_target;
            private String spread_type;
            private String title;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSpread_target() {
                return spread_target;
            }

            public void setSpread_target(String spread_target) {
                this.spread_target = spread_target;
            }

            public String getSpread_type() {
                return spread_type;
            }

            public void setSpread_type(String spread_type) {
                this.spread_type = spread_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * box_list2 entries carry the same fields as box_list ones.
         */
        public static class BoxList2Bean extends BoxListBean {
        }

        /**
         * A move region holds a description, an id, a URL and its own goods list. The goods are
         * GoodsListBean, which adds nothing to ActivitysBean.GoodsBean, so each element can be
         * passed wherever a GoodsBean is expected.
         */
        public static class MoveRegionsBean extends Basebean {
            private String desc_zh;
            private List<GoodsListBean> goods_list;
            private String reg_id;
            /**
             * reg_url is a plain string kept next to reg_id; nothing checks that it is a
             * well-formed URL or that it matches the id.
             */
            private String reg_url;

            public String getDesc_zh() {
                return desc_zh;
            }

            public void setDesc_zh(String desc_zh) {
                this.desc_zh = desc_zh;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            public String getReg_id() {
                return reg_id;
            }

            public void setReg_id(String reg_id) {
                this.reg_id = reg_id;
            }

            public String getReg_url() {
                return reg_url;
            }

            public void setReg_url(String reg_url) {
                this.reg_url = reg_url;
            }

            // The same goods card as ActivitysBean.GoodsBean.
            public static class GoodsListBean extends ActivitysBean.GoodsBean {
            }
        }

        /**
         * PromotionBean only wraps prom_list. Its entries are PromListBean, which extends
         * ClassBannerBean, so they carry icon, target, title and type and can be handled by code
         * written for class banners.
         */
        public static class PromotionBean extends Basebean {
            private List<PromListBean> prom_list;

            public List<PromListBean> getProm_list() {
                return prom_list;
            }

            public void setProm_list(List<PromListBean> prom_list) {
                this.prom_list = prom_list;
            }

            // The same entry as a category banner.
            public static class PromListBean extends ShopClassifyBannerBean.DataBean.ClassBannerBean {
            }
        }

        /**
         * A stay region carries only a goods list, with no title, id or URL of its own, unlike a
         * move region.
         */
        public static class StayRegionsBean extends Basebean {
            private List<GoodsListBeanX> goods_list;

            public List<GoodsListBeanX> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBeanX> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * GoodsListBeanX repeats six of GoodsBean's eight fields, leaving out market_price and
             * sell_number, and does not extend it. It can't be passed where a GoodsBean is
             * expected, and a field added to GoodsBean does not reach it.
             */
            public static class GoodsListBeanX extends Basebean {
                /**
                 * These prices are strings as well, so goods_check_price and pec_price need
                 * parsing before any arithmetic, and the caller must handle a null or empty value.
                 */
                private String goods_check_price;
                private String goods_id;
                private String goods_name;
                private String goods_thumb;
                private String pec_price;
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

                public String getPec_price() {
                    return pec_price;
                }

                public void setPec_price(String pec_price) {
                    this.pec_price = pec_price;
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
