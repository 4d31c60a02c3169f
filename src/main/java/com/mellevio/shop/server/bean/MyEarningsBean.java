/*
 * Holds one DataBean of four text values, each null until its setter is called.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class MyEarningsBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * cash_money, money and total are text, and no code here relates total to the other two,
         * so any sum or comparison among them is left to the caller and needs parsing; null or
         * non-numeric text fails when parsed.
         */
        private String cash_money;
        private String money;
        private String moneyDescUrl;
        private String total;

        public String getCash_money() {
            return cash_money;
        }

        public void setCash_money(String cash_money) {
            this.cash_money = cash_money;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoneyDescUrl() {
            return moneyDescUrl;
        }

        public void setMoneyDescUrl(String moneyDescUrl) {
            this.moneyDescUrl = moneyDescUrl;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
