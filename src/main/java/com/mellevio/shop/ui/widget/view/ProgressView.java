/*
 * Full-view progress overlay built from the shared progress layout on a white background. It stays
 * hidden until showProgress makes it visible and brings it to the front. When a request fails, the
 * base class leaves the overlay up and this class shows the error view. Tapping that view hides it
 * and restarts the last control, unless setErrorClickListener replaced the handler.
 */
package com.mellevio.shop.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.net.control.ServerResult;

public class ProgressView extends BaseProgressView implements View.OnClickListener {
    private Context context;
    private TextView progressText;
    private View rateView;
    private View progress;
    public View errorView;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(Color.parseColor("#ffffff"));
        setVisibility(View.GONE);
        View view = inflate(context, R.layout.comm_progress, null);
        progress = view.findViewById(R.id.progress);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        rateView = view.findViewById(R.id.progress_rate);
        errorView = view.findViewById(R.id.error);
        errorView.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void showProgress(String pro) {
        if (pro == null) pro = "正在加载";
        progressText.setText(pro);
        // The animation starts here on every show, not once as in the dialog.
        progress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.comm_anim_progress));
        // Hides any error left from a previous failure before showing progress.
        errorView.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    @Override
    public void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressRate(int rate) {
        LayoutParams params = (LayoutParams) rateView.getLayoutParams();
        // Uses this overlay's own width: rate 25 on a 600-pixel view gives a 150-pixel bar.
        params.width = rate * getWidth() / 100;
        rateView.setLayoutParams(params);
    }

    @Override
    public void progressFinish() {
        setVisibility(View.GONE);
    }

    @Override
    public void serverFinish(ServerResult sr) {
        // The base call forwards the result first, and only then is the error shown.
        super.serverFinish(sr);

        if (sr.exception != null) {
            showError();
        }
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        startControl();
    }

    public void setErrorClickListener(View.OnClickListener l) {
        errorView.setOnClickListener(l);
    }

}
