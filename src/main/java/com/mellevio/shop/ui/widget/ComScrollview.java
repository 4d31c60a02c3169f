/*
 * Passes every scroll offset change of the ScrollView to one settable listener, together with
 * itself and the new and old offsets.
 */
package com.mellevio.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll position change to its listener.
 */
public class ComScrollview extends ScrollView {
    private OnScrollChangeListener onScrollChangeListener;

    public ComScrollview(Context context) {
        super(context);
    }

    public ComScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener: a later call replaces the earlier one and null stops the reports. Its
     * parameter type differs from View's listener, so this overloads rather than overrides.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The listener is called after the ScrollView has handled the change.
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(ComScrollview scrollView, int x, int y, int oldx, int oldy);
    }
}
