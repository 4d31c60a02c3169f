/*
 * Holds one DataBean with an int isShowValidate and two strings, randomId and validateType.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class JiYanZhengBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        /**
         * isShowValidate is a primitive int, so an unset value reads 0; randomId and validateType
         * read null until set, and nothing here checks their content.
         */
        private int isShowValidate;
        private String randomId;
        private String validateType;

        public int getIsShowValidate() {
            return isShowValidate;
        }

        public void setIsShowValidate(int isShowValidate) {
            this.isShowValidate = isShowValidate;
        }

        public String getRandomId() {
            return randomId;
        }

        public void setRandomId(String randomId) {
            this.randomId = randomId;
        }

        public String getValidateType() {
            return validateType;
        }

        public void setValidateType(String validateType) {
            this.validateType = validateType;
        }
    }
}
