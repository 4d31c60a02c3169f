package com.mellevio.shop.utils.img;

import android.view.View;

/**
 * 图片生成
 */
public class ImageUtils {

    /**
     * Measures and lays out a view that is not attached to a window at exactly width x height, so
     * that it can be drawn into a bitmap.
     */
    public static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
