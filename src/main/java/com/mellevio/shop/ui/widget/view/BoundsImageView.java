/*
 * Darkens its image while pressed, using a translucent black SRC_ATOP filter, and removes the
 * filter when released.
 */
package com.mellevio.shop.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that darkens its picture while it is pressed.
 */
public class BoundsImageView extends ImageView {

    public BoundsImageView(Context context) {
        super(context);
    }

    public BoundsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // An alpha of 80 out of 255 is about 31 percent black, drawn only over the image's
            // non-transparent pixels.
            setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            // This clears any color filter, including one set elsewhere.
            clearColorFilter();
        }
    }
}
