package com.mellevio.shop.ui.widget;

import android.view.View;

/**
 * A click that CheckDoubleClickListener lets through (at most one a second).
 */
public interface OnCheckDoubleClick {
    void onCheckDoubleClick(View view);
}
