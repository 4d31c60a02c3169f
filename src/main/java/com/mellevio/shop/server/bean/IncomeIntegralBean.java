/*
 * Holds one DataBean of four values: pec as a long, and lastProfitOfPec, profitOfPec and
 * useDescUrl as strings.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class IncomeIntegralBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private String lastProfitOfPec;
        /**
         * pec is a primitive long that defaults to 0, while the two profit fields beside it are
         * text, so adding a profit to pec needs parsing first, and a null or non-numeric profit
         * string fails at that step.
         */
        private long pec;
        private String profitOfPec;
        private String useDescUrl;

        public String getLastProfitOfPec() {
            return lastProfitOfPec;
        }

        public void setLastProfitOfPec(String lastProfitOfPec) {
            this.lastProfitOfPec = lastProfitOfPec;
        }

        public long getPec() {
            return pec;
        }

        public void setPec(long pec) {
            this.pec = pec;
        }

        public String getProfitOfPec() {
            return profitOfPec;
        }

        public void setProfitOfPec(String profitOfPec) {
            this.profitOfPec = profitOfPec;
        }

        public String getUseDescUrl() {
            return useDescUrl;
        }

        public void setUseDescUrl(String useDescUrl) {
            this.useDescUrl = useDescUrl;
        }
    }
}
