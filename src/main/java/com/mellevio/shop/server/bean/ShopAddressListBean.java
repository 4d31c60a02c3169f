/*
 * Holds a list of addresses: data wraps a DataBean whose list holds one ListBean per address. Each
 * ListBean keeps province, city, district and street address, the consignee and mobile, an id and
 * a default flag, all as strings. Nothing is computed or validated, so callers walk data, then
 * list, then each entry, checking for null at every level.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class ShopAddressListBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * The list keeps whatever order it was set in; nothing here sorts the addresses or moves
         * the default one to the front.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean extends Basebean {
            private String address;
            /**
             * address_id is a string id, and nothing here checks that ids are unique within the
             * list.
             */
            private String address_id;
            private String city;
            private String consignee;
            /**
             * default_status is a string, not a boolean, so a reader has to compare text. Nothing
             * here stops more than one entry from being marked as the default.
             */
            private String default_status;
            private String district;
            /**
             * mobile is kept as a string with no format check; leading zeros and any separators
             * stay exactly as they were set.
             */
            private String mobile;
            private String province;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getDefault_status() {
                return default_status;
            }

            public void setDefault_status(String default_status) {
                this.default_status = default_status;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }
    }
}
