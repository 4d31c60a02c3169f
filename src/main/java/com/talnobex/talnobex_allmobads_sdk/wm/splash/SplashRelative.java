/*
 * Holds the splash image and a countdown text from the customrelative layout. A tap on the image
 * becomes touchEvent and a tap on the text becomes skipEvent on the AdTouchListener. Public fields
 * record where the last touch went down and up, and AfterGetSplash passes them on when it handles
 * a click.
 */
package com.talnobex.talnobex_allmobads_sdk.wm.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnobex.talnobex_allmobads_sdk.R;
import com.talnobex.talnobex_allmobads_sdk.wm.utils.AdTouchListener;

public class SplashRelative extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private String posId;
    private ImageView iv;
    private TextView tv;
    private AdTouchListener iBiz;
    /**
     * -999 marks a coordinate not yet recorded; values from getX and getY are relative to this
     * layout.
     */
    public float downX = -999, downY = -999, upX = -999, upY = -999;

    public SplashRelative(Context context) {
        super(context);
        initView(context);
    }

    public SplashRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context contexts) {
        context = contexts;
        View view = inflate(context, R.layout.customrelative, this);
        iv = (ImageView) view.findViewById(R.id.customre_iv);
        tv = (TextView) view.findViewById(R.id.customre_tv);
        iv.setOnClickListener(this);
        tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Expects setListener to have been called before the views can be clicked, since iBiz is
        // used without a check.
        if (v.getId() == R.id.customre_iv) {
            iBiz.touchEvent();

        } else if (v.getId() == R.id.customre_tv) {
            iBiz.skipEvent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records coordinates before passing the event on, so they are caught even when the
        // touched child consumes the gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dispatchTouchEvent has recorded the coordinates. Returning false leaves the gesture
        // unconsumed by this view.
        return false;
    }

    public void setImageView(Bitmap bitmap) {
        iv.setImageBitmap(bitmap);
        // The countdown text becomes visible together with the image, so it appears only once an
        // ad has loaded.
        tv.setVisibility(VISIBLE);
    }

    public void setTextView(String time) {
        tv.setText(time);
    }

    public void setListener(AdTouchListener iBiz) {
        this.iBiz = iBiz;
    }
}
