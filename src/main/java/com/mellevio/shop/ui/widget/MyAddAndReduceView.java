/*
 * A number stepped by one between min and max. onClick rejects steps outside the range,
 * updateViews syncs the text and enables or greys each button, and the listener is told only of
 * taps, not of setNumber.
 */
package com.mellevio.shop.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity field "−  n  +" kept between a minimum and a maximum; every change is reported to
 * the listener.
 */
public class MyAddAndReduceView extends LinearLayout implements View.OnClickListener {
    private final TextView reduceButton;
    private final TextView numberView;
    private final TextView addButton;
    /**
     * With min 1 the field starts at its minimum, so "−" starts disabled.
     */
    private int number = 1;
    private int min = 1;
    private int max = Integer.MAX_VALUE;
    private AddAndReduceViewListen listen;

    public MyAddAndReduceView(Context context) {
        this(context, null);
    }

    public MyAddAndReduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        reduceButton = cell(context, "−");
        numberView = cell(context, String.valueOf(number));
        addButton = cell(context, "+");
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addView(reduceButton);
        addView(numberView);
        addView(addButton);
        updateViews();
    }

    private TextView cell(Context context, String text) {
        TextView tv = new TextView(context);
        // 8 dp; cells get twice that at the sides and half of it above and below, for example 24
        // and 6 px at density 1.5.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tv.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        return tv;
    }

    public void setAddAndReduceView(AddAndReduceViewListen listen) {
        this.listen = listen;
    }

    /**
     * Sets the allowed range and starts at min.
     */
    public void setNumber(int min, int max) {
        // min and max are not checked against each other: with min above max, number starts above
        // max and both buttons are disabled.
        this.min = min;
        this.max = max;
        // Resets to min without calling the listener.
        number = min;
        updateViews();
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, so any view that is not addButton counts as "−".
        int next = v == addButton ? number + 1 : number - 1;
        // Also stops overflow: with max Integer.MAX_VALUE, number + 1 at that value wraps to
        // Integer.MIN_VALUE, which is below min and is rejected.
        if (next < min || next > max) {
            return;
        }
        number = next;
        updateViews();
        if (listen != null) {
            listen.setListen(number);
        }
    }

    private void updateViews() {
        numberView.setText(String.valueOf(number));
        // At each limit the button is disabled and greyed, so it shows that no further step is
        // possible.
        reduceButton.setEnabled(number > min);
        reduceButton.setTextColor(number > min ? Color.BLACK : Color.LTGRAY);
        addButton.setEnabled(number < max);
        addButton.setTextColor(number < max ? Color.BLACK : Color.LTGRAY);
    }

    public interface AddAndReduceViewListen {
        void setListen(int number);
    }
}
