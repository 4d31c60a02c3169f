/*
 * Drops BaseQuickAdapter item taps that come within CheckDoubleClickListener.MIN_CLICK_DELAY_TIME
 * ms of the last tap let through, then hands the rest to onItemClickListener.
 */
package com.mellevio.shop.ui.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A BaseQuickAdapter item click that is passed on at most once a second.
 */
public abstract class DoubleRecycleItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Starts at 0, so the first tap always passes; it is shared by all rows, so a quick tap on
     * another row is dropped too.
     */
    private long lastClickTime;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        // Dropped taps leave lastClickTime as it is, so the wait counts from the last tap passed
        // on.
        if (now - lastClickTime > CheckDoubleClickListener.MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onItemClickListener(adapter, view, position);
        }
    }

    public abstract void onItemClickListener(BaseQuickAdapter adapter, View view, int position);
}
