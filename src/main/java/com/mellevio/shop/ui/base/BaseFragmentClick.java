/*
 * Callback contract: fClick receives a clicked view's id, and onItemClick receives the standard
 * list-item click arguments.
 */
package com.mellevio.shop.ui.base;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击回调接口
 */
public interface BaseFragmentClick {
    void fClick(int id);

    void onItemClick(AdapterView<?> parent, View view, int position, long id);

}
