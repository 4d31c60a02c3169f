package com.mellevio.shop.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose filled arc shows the progress in degrees (0 to 360), starting at the top. The
 * first colour is the ring's track, the second the arc; a colour array, when set, paints the arc
 * as a sweep gradient instead.
 */
public class CircleProgressBar extends View {
    /**
     * An animated step takes as long as the reading step it shows (ten seconds).
     */
    private static final long ANIM_DURATION = 10000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int firstColor = Color.LTGRAY;
    private int secondColor = Color.RED;
    private int[] colorArray;
    private float progress;
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFirstColor(int color) {
        firstColor = color;
        invalidate();
    }

    public void setSecondColor(int color) {
        secondColor = color;
        invalidate();
    }

    public void setColorArray(int[] colors) {
        colorArray = colors;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * With animate, the arc grows from the current value to the new one.
     */
    public void setProgress(int progress, boolean animate) {
        setCancelAnimator(true);
        if (!animate) {
            this.progress = progress;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(a -> {
            CircleProgressBar.this.progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * true stops a running animation where it is.
     */
    public void setCancelAnimator(boolean cancel) {
        if (cancel && animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        setCancelAnimator(true);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);

        paint.setShader(null);
        paint.setColor(firstColor);
        canvas.drawArc(oval, 0, 360, false, paint);

        if (colorArray != null && colorArray.length > 1) {
            SweepGradient gradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, colorArray, null);
            paint.setShader(gradient);
        } else {
            paint.setColor(secondColor);
        }
        canvas.save();
        canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);
        canvas.drawArc(oval, 0, progress, false, paint);
        canvas.restore();
        paint.setShader(null);
    }
}
