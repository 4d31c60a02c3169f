/*
 * Mirrors a list result three levels deep: the outer bean holds a DataBean, whose list holds one
 * ListBean per record. Nothing here builds, sorts or filters the list; it keeps whatever was set,
 * and that list may be null or empty, so callers must check both cases.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class WinningRecordBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean extends Basebean {
            /**
             * add_time is the only numeric field, a long; it reads 0 when never set, which cannot
             * be told apart from a stored 0.
             */
            private long add_time;
            private String goods_id;
            /**
             * is_receive is a string, not a boolean, so any test on it compares text; no value is
             * checked here.
             */
            private String is_receive;
            private String prize_log_id;
            private String prize_name;

            public long getAdd_time() {
                return add_time;
            }

            public void setAdd_time(long add_time) {
                this.add_time = add_time;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getIs_receive() {
                return is_receive;
            }

            public void setIs_receive(String is_receive) {
                this.is_receive = is_receive;
            }

            public String getPrize_log_id() {
                return prize_log_id;
            }

            public void setPrize_log_id(String prize_log_id) {
                this.prize_log_id = prize_log_id;
            }

            public String getPrize_name() {
                return prize_name;
            }

            public void setPrize_name(String prize_name) {
                this.prize_name = prize_name;
            }
        }
    }
}
