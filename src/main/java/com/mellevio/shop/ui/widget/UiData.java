package com.mellevio.shop.ui.widget;

import com.mellevio.shop.server.bean.BaseSkuModel;
import com.mellevio.shop.ui.adapter.SkuAdapter;
import com.mellevio.shop.ui.widget.dialog.BabyPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of one product's SKU popup: the adapter of each spec row with the row's name, the values
 * picked, the stock of every value combination by key, the product's own stock entry, the entry
 * of the current choice, and the popup itself.
 */
public class UiData {
    private final List<SkuAdapter> adapters = new ArrayList<>();
    private final List<String> projecttype = new ArrayList<>();
    private final List<ProductModel.AttributesEntity.AttributeMembersEntity> selectedEntities = new ArrayList<>();
    private Map<String, BaseSkuModel> result = new HashMap<>();
    private BaseSkuModel baseSkuModel;
    private BaseSkuModel currentskumodel;
    private BabyPopWindow mBottomSheetDialog;

    public List<SkuAdapter> getAdapters() {
        return adapters;
    }

    public List<String> getProjecttype() {
        return projecttype;
    }

    public List<ProductModel.AttributesEntity.AttributeMembersEntity> getSelectedEntities() {
        return selectedEntities;
    }

    public Map<String, BaseSkuModel> getResult() {
        return result;
    }

    public void setResult(Map<String, BaseSkuModel> result) {
        this.result = result;
    }

    public BaseSkuModel getBaseSkuModel() {
        return baseSkuModel;
    }

    public void setBaseSkuModel(BaseSkuModel baseSkuModel) {
        this.baseSkuModel = baseSkuModel;
    }

    public BaseSkuModel getCurrentskumodel() {
        return currentskumodel;
    }

    public void setCurrentskumodel(BaseSkuModel currentskumodel) {
        this.currentskumodel = currentskumodel;
    }

    public BabyPopWindow getmBottomSheetDialog() {
        return mBottomSheetDialog;
    }

    public void setmBottomSheetDialog(BabyPopWindow mBottomSheetDialog) {
        this.mBottomSheetDialog = mBottomSheetDialog;
    }
}
