/*
 * ScrollView that passes every scroll position change to one optional listener, giving it the view
 * itself with the new and old offsets.
 */
package com.mellevio.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ArticleScrollview extends ScrollView {

    /**
     * Holds one listener only. Setting another replaces it, and null turns forwarding off.
     */
    private OnScrollChangeListener mOnScrollChangeListener;

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener{
        public void onScrollChanged(ArticleScrollview scrollView,
                                        int x, int y, int oldx, int oldy);
    }


    public ArticleScrollview(Context context) {
        super(context);
    }

    public ArticleScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The base handling runs first. The listener then gets the new and old left and top scroll
        // offsets in pixels.
        if(mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChanged(this,l,t,oldl,oldt);
        }
    }
}
