/*
 * Wraps one DataBean with a goods id, an int is_Push value and a prize_log_id, each stored as
 * given with no checks.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class UserShopHomeBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String goods_id;
        /**
         * A primitive int, so a missing value reads 0. Callers test it against a number, not a
         * boolean.
         */
        private int is_Push;
        private String prize_log_id;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getIs_Push() {
            return is_Push;
        }

        public void setIs_Push(int is_Push) {
            this.is_Push = is_Push;
        }

        public String getPrize_log_id() {
            return prize_log_id;
        }

        public void setPrize_log_id(String prize_log_id) {
            this.prize_log_id = prize_log_id;
        }
    }
}
