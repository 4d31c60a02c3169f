/*
 * Holds a location lookup result as two levels of lists: results holds ResultsBean entries, and
 * each of those holds AddressComponentsBean entries that carry only long_name.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class GoogleLocationBean extends Basebean {
    private List<ResultsBean> results;

    /**
     * Reading the first name goes
     * getResults().get(0).getAddress_components().get(0).getLong_name(); a null list at either
     * level throws NullPointerException, and an empty one throws IndexOutOfBoundsException.
     */
    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean extends Basebean {
        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public void setAddress_components(List<AddressComponentsBean> address_components) {
            this.address_components = address_components;
        }

        public static class AddressComponentsBean extends Basebean {
            private String long_name;

            public String getLong_name() {
                return long_name;
            }

            public void setLong_name(String long_name) {
                this.long_name = long_name;
            }
        }
    }
}
