/*
 * Callback that hands over a SKU model and the current SKU string.
 */
package com.mellevio.shop.ui.widget;

import com.mellevio.shop.server.bean.BaseSkuModel;

public interface onViewChange {
    public void showPriceAndSku(BaseSkuModel baseSkuModel, String currentSku);
}
