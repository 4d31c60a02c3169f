/*
 * The AdapterView form of DoubleRecycleItemClickListener: taps within
 * CheckDoubleClickListener.MIN_CLICK_DELAY_TIME ms of the last one let through are dropped, and
 * the rest go to the abstract method.
 */
package com.mellevio.shop.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * An AdapterView item click that is passed on at most once a second.
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Starts at 0, so the first tap always passes; one value serves all rows.
     */
    private long lastClickTime;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        // Dropped taps keep the old time, so the wait counts from the last tap passed on.
        if (now - lastClickTime > CheckDoubleClickListener.MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            NoDoubleItemClickListener(parent, view, position, id);
        }
    }

    public abstract void NoDoubleItemClickListener(AdapterView<?> parent, View view, int position, long id);
}
