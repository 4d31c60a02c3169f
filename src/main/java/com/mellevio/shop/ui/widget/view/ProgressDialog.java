/*
 * Shows the shared progress layout in a Dialog that touching outside cannot dismiss. The spinner
 * animation starts once in the constructor. showProgress sets the text and shows the dialog,
 * progressRate widens a bar, and progressFinish cancels the dialog.
 */
package com.mellevio.shop.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mellevio.shop.R;

public class ProgressDialog extends BaseProgressDialog implements View.OnClickListener, DialogInterface.OnKeyListener {
    private Dialog dialog;
    private View contentView;
    private View rateView;

    public ProgressDialog(Context context) {
        dialog = new Dialog(context, R.style.kit_progress_dialog);
        contentView = View.inflate(context, R.layout.comm_progress, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);

        dialog
                .findViewById(R.id.progress)
                .startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.comm_anim_progress));

        rateView = dialog.findViewById(R.id.progress_rate);
    }

    @Override
    public void progressRate(int rate) {
        ViewGroup.LayoutParams params = rateView.getLayoutParams();
        // Multiplying before dividing keeps integer precision: rate 37 on a 400-pixel-wide content
        // view gives 148 pixels, whereas dividing 37/100 first would give 0.
        params.width = rate * contentView.getWidth() / 100;
        rateView.setLayoutParams(params);
    }

    @Override
    public void showProgress(String pro) {
        if (pro == null) pro = "正在加载...";
        ((TextView) dialog.findViewById(R.id.progress_text)).setText(pro);
        dialog.show();
    }

    @Override
    public void progressFinish() {
        close();
    }

    public void close() {
        if (dialog != null) dialog.cancel();
    }

    @Override
    public void onClick(View v) {
        // Marks a user break before closing, so the pending result is neither forwarded nor
        // reported.
        userBreak();
        close();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves the key to normal dialog handling, so the only change is the
        // added break flag.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) userBreak();
        return false;
    }
}
