package com.mellevio.shop.utils;

import com.mellevio.shop.server.bean.BaseSkuModel;
import com.mellevio.shop.ui.widget.ProductModel.AttributesEntity.AttributeMembersEntity;
import com.mellevio.shop.ui.widget.UiData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品规格（SKU）：库存组合与弹窗显示
 */
public class SkuUtil {

    /**
     * The values of a spec combination, as showMatchDatas lists them: separated by ",", in the
     * order of the spec rows.
     */
    public static String[] convertStrToArray(String str) {
        return str.split(",");
    }

    /**
     * From the stock of each full combination, keyed by its value ids in row order joined by ";"
     * ("2;13"), makes the stock of every part of it as well ("2", "13"): a value or a partial
     * choice has the summed stock of all combinations that contain it, and the price and picture
     * of the first of them. A full combination keeps its own entry.
     */
    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> initData) {
        Map<String, BaseSkuModel> result = new HashMap<>();
        for (Map.Entry<String, BaseSkuModel> entry : initData.entrySet()) {
            String[] ids = entry.getKey().split(";");
            BaseSkuModel stock = entry.getValue();
            int all = (1 << ids.length) - 1;
            for (int mask = 1; mask < all; mask++) {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < ids.length; i++) {
                    if ((mask & (1 << i)) != 0) {
                        key.append(key.length() > 0 ? ";" : "").append(ids[i]);
                    }
                }
                BaseSkuModel part = result.get(key.toString());
                if (part == null) {
                    part = new BaseSkuModel();
                    part.setCheckPrice(stock.getCheckPrice());
                    part.setGoods_thumb(stock.getGoods_thumb());
                    result.put(key.toString(), part);
                }
                part.setGoodsNumber(part.getGoodsNumber() + stock.getGoodsNumber());
            }
            result.put(entry.getKey(), stock);
        }
        return result;
    }

    /**
     * Shows in the popup the price and stock of the values picked so far (the goods' own when
     * none are) and their names, and keeps that entry as the current one.
     */
    public static void setBabyShowData(UiData uiData) {
        List<AttributeMembersEntity> selected = new ArrayList<>(uiData.getSelectedEntities());
        Collections.sort(selected, new Comparator<AttributeMembersEntity>() {
            @Override
            public int compare(AttributeMembersEntity o1, AttributeMembersEntity o2) {
                return o1.getAttributeGroupId() - o2.getAttributeGroupId();
            }
        });
        StringBuilder key = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (AttributeMembersEntity entity : selected) {
            key.append(key.length() > 0 ? ";" : "").append(entity.getAttributeMemberId());
            names.append(names.length() > 0 ? " " : "").append(entity.getName());
        }
        BaseSkuModel current = selected.isEmpty() ? null : uiData.getResult().get(key.toString());
        uiData.setCurrentskumodel(current != null ? current : uiData.getBaseSkuModel());
        uiData.getmBottomSheetDialog().showPriceAndSku(uiData.getCurrentskumodel(), names.toString());
    }
}
