/*
 * Holds per-state order counts: data wraps a list of StateListBean entries, and each entry carries
 * only an int state_num.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class GoodOrderCountBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private List<StateListBean> state_list;

        public List<StateListBean> getState_list() {
            return state_list;
        }

        public void setState_list(List<StateListBean> state_list) {
            this.state_list = state_list;
        }

        /**
         * An entry has no key of its own, so the state a count belongs to rests only on its place
         * in state_list; an unset count reads 0.
         */
        public static class StateListBean extends Basebean {
            private int state_num;

            public int getState_num() {
                return state_num;
            }

            public void setState_num(int state_num) {
                this.state_num = state_num;
            }
        }
    }
}
