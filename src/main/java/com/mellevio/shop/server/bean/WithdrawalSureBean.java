/*
 * Holds one DataBean with four values: accountType, expectTime and tradeAmount as strings, and
 * tradeTime as a long. Getters return what the setters stored, with no parsing or checks.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class WithdrawalSureBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String accountType;
        private String expectTime;
        /**
         * Kept as text, so no rounding or number format is applied here.
         */
        private String tradeAmount;
        /**
         * Unlike expectTime, this is a long and reads 0 when never set.
         */
        private long tradeTime;

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getExpectTime() {
            return expectTime;
        }

        public void setExpectTime(String expectTime) {
            this.expectTime = expectTime;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(String tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public long getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(long tradeTime) {
            this.tradeTime = tradeTime;
        }
    }
}
