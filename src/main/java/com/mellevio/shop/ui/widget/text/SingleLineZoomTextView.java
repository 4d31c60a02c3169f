/*
 * Keeps single-line text within the view's width by compressing it horizontally with textScaleX.
 * fitText runs after every layout and every text change. It measures the text at scale 1 and picks
 * a scale no lower than 0.5.
 */
package com.mellevio.shop.ui.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that narrows its text (down to half width) when the text would not fit.
 */
public class SingleLineZoomTextView extends TextView {

    public SingleLineZoomTextView(Context context) {
        this(context, null);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        // This is the width between the compound paddings. Before the first layout the width is 0,
        // so the method returns early and the later onLayout does the fit.
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || getText() == null) {
            return;
        }
        float oldScale = getTextScaleX();
        // Measuring at scale 1 gives the text's natural width, so an earlier shrink cannot hide
        // that the text would now fit.
        getPaint().setTextScaleX(1f);
        float width = getPaint().measureText(getText().toString());
        // Example: text 300 px wide in 240 px gives 0.8. In 120 px the ratio 0.4 is raised to 0.5,
        // and the text still overflows.
        float scale = width > available ? Math.max(0.5f, available / width) : 1f;
        // The paint's scale is restored so that setTextScaleX compares against the real current
        // value.
        getPaint().setTextScaleX(oldScale);
        // setTextScaleX requests a new layout when the value changes. Calling it only on a real
        // change keeps onLayout from looping.
        if (scale != oldScale) {
            setTextScaleX(scale);
        }
    }
}
