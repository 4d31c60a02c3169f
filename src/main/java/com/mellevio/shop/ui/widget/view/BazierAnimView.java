package com.mellevio.shop.ui.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The frame of the coin toast: it flies a view along a curve (BezierCurve) from one view to
 * another, both inside this frame.
 */
public class BazierAnimView extends FrameLayout {
    private static final long DURATION = 800;

    public BazierAnimView(Context context) {
        super(context);
    }

    public BazierAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves coin from where startView is to where endView is, arcing above the straight line.
     * Positions are taken once the views have been laid out.
     */
    public void startCartAnim(final LinearLayout startView, final ImageView endView, final LinearLayout coin) {
        post(new Runnable() {
            @Override
            public void run() {
                final PointF start = centerIn(startView);
                final PointF end = centerIn(endView);
                final PointF control = new PointF((start.x + end.x) / 2, Math.min(start.y, end.y) - getHeight() / 3f);
                final PointF coinCenter = centerIn(coin);
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(DURATION);
                animator.addUpdateListener(a -> {
                    PointF p = BezierCurve.bezier((float) a.getAnimatedValue(), start, control, end);
                    coin.setTranslationX(p.x - coinCenter.x);
                    coin.setTranslationY(p.y - coinCenter.y);
                });
                animator.start();
            }
        });
    }

    /**
     * The centre of v in this frame's coordinates, without v's own translation.
     */
    private PointF centerIn(View v) {
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        View parent = (View) v.getParent();
        while (parent != null && parent != this) {
            x += parent.getLeft() + parent.getTranslationX();
            y += parent.getTop() + parent.getTranslationY();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return new PointF(x, y);
    }
}
