/*
 * A centred TextView used as a loading indicator. setBitmap places a drawable above the text, and
 * start runs an endless fade. Hiding the view stops the fade, so start must be called again after
 * the view is shown.
 */
package com.mellevio.shop.ui.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The loading indicator of the list pages: a picture above "加载中..." that pulses while shown.
 */
public class LoadIngTextView extends TextView {

    public LoadIngTextView(Context context) {
        this(context, null);
    }

    public LoadIngTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Text set in the layout XML is kept; only an empty text gets the default label.
        if (TextUtils.isEmpty(getText())) {
            setText("加载中...");
        }
    }

    /**
     * The picture shown above the text.
     */
    public void setBitmap(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void start() {
        // Opacity goes from 1 to 0.3 over 600 ms, and REVERSE plays it back up, so one full pulse
        // takes 1200 ms.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE and GONE both clear the animation. VISIBLE leaves it alone and does not
        // restart it.
        if (visibility != View.VISIBLE) {
            clearAnimation();
        }
        super.setVisibility(visibility);
    }
}
