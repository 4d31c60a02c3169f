/*
 * Draws the city picker's index column and turns touches into index changes. It works the same way
 * as the letter strip: the height is split into one cell per INDEX entry, onDraw highlights
 * current, and onTouchEvent maps y to a cell. A newly entered cell goes to the overlay and to the
 * listener, together with its position in INDEX. The setters return this, so the overlay and the
 * listener can be set in one chained call.
 */
package com.mellevio.shop.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The index strip of the city picker: "定位" (the located city at the top of the list) and A–Z.
 * Touching an entry reports it with its index and shows it in the overlay until the finger lifts.
 */
public class SideIndexBar extends View {
    /**
     * Entry 0 is the located-city entry, and I, O, U and V are left out, so listener positions are
     * indexes into this array, not letters of the alphabet.
     */
    private static final String[] INDEX = {"定位", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = -1;
    private TextView overlay;
    private OnIndexTouchedChangedListener listener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.overlay = overlay;
        return this;
    }

    public SideIndexBar setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) INDEX.length;
        // The text is 70% of the cell height or 45% of the width, whichever is smaller, so the
        // two-character first entry fits a narrow strip.
        paint.setTextSize(Math.min(cell * 0.7f, getWidth() * 0.45f));
        for (int i = 0; i < INDEX.length; i++) {
            paint.setColor(i == current ? Color.parseColor("#3399FF") : Color.DKGRAY);
            canvas.drawText(INDEX[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With 23 entries on a 460 px strip each cell is 20 px; y 25 gives 25 / 460 * 23 = 1.25,
        // truncated to 1, "A".
        int index = (int) (event.getY() / getHeight() * INDEX.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index >= 0 && index < INDEX.length && index != current) {
                    current = index;
                    if (overlay != null) {
                        overlay.setText(INDEX[index]);
                        overlay.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        // position 0 means the located entry; callers map it to their own list
                        // rows.
                        listener.onIndexChanged(INDEX[index], index);
                    }
                }
                break;
            // Every action other than DOWN and MOVE, such as UP or CANCEL, clears the highlight
            // and removes the overlay from layout with GONE.
            default:
                current = -1;
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                break;
        }
        invalidate();
        return true;
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
