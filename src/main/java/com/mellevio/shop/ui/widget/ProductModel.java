package com.mellevio.shop.ui.widget;

import com.mellevio.shop.server.bean.BaseSkuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product's specifications for the spec picker: one AttributesEntity per spec row, each with its
 * values, and the stock of each full combination keyed by its value ids joined with ";" in row
 * order (for example "2;13").
 */
public class ProductModel {
    private final List<AttributesEntity> attributes = new ArrayList<>();
    private final Map<String, BaseSkuModel> productStocks = new HashMap<>();

    public List<AttributesEntity> getAttributes() {
        return attributes;
    }

    public Map<String, BaseSkuModel> getProductStocks() {
        return productStocks;
    }

    public static class AttributesEntity {
        private final List<AttributeMembersEntity> attributeMembers = new ArrayList<>();

        public List<AttributeMembersEntity> getAttributeMembers() {
            return attributeMembers;
        }

        /**
         * One value of a spec row. status is STATUS_NORMAL, STATUS_SELECTED or STATUS_DISABLED
         * (no stock for it with the values picked in the other rows).
         */
        public static class AttributeMembersEntity {
            public static final int STATUS_NORMAL = 0;
            public static final int STATUS_SELECTED = 1;
            public static final int STATUS_DISABLED = 2;
            private final int attributeGroupId;
            private final int attributeMemberId;
            private final String name;
            private int status = STATUS_NORMAL;

            public AttributeMembersEntity(int attributeGroupId, int attributeMemberId, String name) {
                this.attributeGroupId = attributeGroupId;
                this.attributeMemberId = attributeMemberId;
                this.name = name;
            }

            public int getAttributeGroupId() {
                return attributeGroupId;
            }

            public int getAttributeMemberId() {
                return attributeMemberId;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
