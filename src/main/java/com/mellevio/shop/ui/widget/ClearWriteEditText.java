/*
 * Shows a clear mark at the right end only while the field has focus and text. The text watcher
 * and the focus listener both call updateClearMark, which rebuilds the right drawable slot, and
 * onTouchEvent turns a finger lifted over that slot into emptying the field.
 */
package com.mellevio.shop.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear mark at its end while it has focus and text; tapping the mark empties
 * the field.
 */
public class ClearWriteEditText extends EditText {
    private final Drawable clearDrawable;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the bounds set here, so the mark appears at half its
        // intrinsic size, and that width also sets the tap strip measured in onTouchEvent.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth() / 2, clearDrawable.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearMark();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnFocusChangeListener((v, hasFocus) -> updateClearMark());
        // Run once at construction so the mark starts hidden, since the field has no focus yet.
        updateClearMark();
    }

    private void updateClearMark() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Slot 2 is the right end; the left, top and bottom drawables are passed back as they are
        // so they survive.
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The strip between width minus total right padding and width minus plain right padding is
        // the drawable and its gap. setText("") fires onTextChanged, which hides the mark again.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
