/*
 * Holds a goods list reply as nested holders. The outer bean keeps one DataBean, which keeps a
 * description string and one GoodsListBean, whose list holds cards. Each card inherits every
 * member of the shop home page goods type and adds none. Each level is a plain getter and setter
 * pair with no checks, so any level may be null until it is set.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class ShopListNewBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private GoodsListBean goods_list;
        private String list_desc;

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

        public static class GoodsListBean extends Basebean {
            /**
             * Null until setList is called. getList returns this same list object, so a caller
             * that changes it changes this bean.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            // The goods card of shop home.
            public static class ListBean extends ShopHomePageBean.DataBean.ActivitysBean.GoodsBean {
            }
        }
    }
}
