/*
 * Holds one nested DataBean that carries three strings (coin, coinEqMoney, desc) and two ints
 * (multi, rate), each reached only through a plain getter and setter.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class PecChangeCoinBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String coin;
        private String coinEqMoney;
        private String desc;
        /**
         * multi and rate are ints while the amounts are strings, so an unset factor reads as 0 and
         * an unset amount as null; a caller that divides by rate must handle 0 itself.
         */
        private int multi;
        private int rate;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getCoinEqMoney() {
            return coinEqMoney;
        }

        public void setCoinEqMoney(String coinEqMoney) {
            this.coinEqMoney = coinEqMoney;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getMulti() {
            return multi;
        }

        public void setMulti(int multi) {
            this.multi = multi;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
