/*
 * Converts dp to screen pixels by the display density, rounded to the nearest pixel.
 */
package com.mellevio.shop.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UIUtils {

    public static int dip2Px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
