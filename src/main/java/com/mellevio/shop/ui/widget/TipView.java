package com.mellevio.shop.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A one-line notice that slides in over the top of a list, stays for two seconds and goes.
 * isShowing is true from show() until it has gone.
 */
public class TipView extends TextView {
    private static final long SHOW_TIME = 2000;
    public boolean isShowing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            isShowing = false;
            setVisibility(View.GONE);
        }
    };

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#FFF3CD"));
            setTextColor(Color.parseColor("#8A6D3B"));
        }
        setVisibility(View.GONE);
    }

    /**
     * Shows text over the top rows of list.
     */
    public void show(LoadMoreListView list, String text) {
        setText(text);
        handler.removeCallbacks(hide);
        isShowing = true;
        setVisibility(View.VISIBLE);
        bringToFront();
        TranslateAnimation in = new TranslateAnimation(0, 0, -Math.max(getHeight(), 1), 0);
        in.setDuration(300);
        startAnimation(in);
        handler.postDelayed(hide, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hide);
        isShowing = false;
        super.onDetachedFromWindow();
    }
}
