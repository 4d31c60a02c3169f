/*
 * Click listener that forwards a click only when more than MIN_CLICK_DELAY_TIME ms have passed
 * since the last forwarded one.
 */
package com.mellevio.shop.ui.widget;

import android.view.View;

import java.util.Calendar;

public class CheckDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;  //点击间隔时间 当小于这个间隔的时候点击无效

    private long    lastClickTime = 0;
    private OnCheckDoubleClick checkDoubleClick;

    public CheckDoubleClickListener(OnCheckDoubleClick checkDoubleClick) {
        this.checkDoubleClick = checkDoubleClick;
    }

    @Override
    public void onClick(View view) {

        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // lastClickTime starts at 0, so the first click passes, and dropped clicks do not move it.
        // Example: after a click accepted at t, one at t+900 is dropped and one at t+1001 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            checkDoubleClick.onCheckDoubleClick(view);
        }


    }
}
