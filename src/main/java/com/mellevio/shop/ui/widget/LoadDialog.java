/*
 * Keeps at most one wait dialog in sDialog. show builds a spinner and message on a dark panel in
 * code, closes any earlier dialog first and stores the new one; dismiss closes it and clears the
 * field.
 */
package com.mellevio.shop.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one "please wait" dialog: show opens it over the given activity (replacing one that is
 * already open), dismiss closes it.
 */
public class LoadDialog {
    /**
     * Refers to the activity that showed the dialog until dismiss or the next show clears it.
     */
    private static Dialog sDialog;

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(Context context, String msg) {
        // A Dialog needs an activity window, so other contexts and finishing activities return at
        // once and leave an earlier dialog as it is.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Closes the previous dialog, even one from another activity, before the field is
        // overwritten.
        dismiss(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp in px: at density 2.0 this is 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(msg);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Back closes it but outside taps don't; after a back press sDialog still refers to it,
        // and dismiss then only clears the field, because isShowing is false.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the panel visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sDialog = dialog;
    }

    public static void dismiss(Context context) {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // Its window is already gone with the activity that showed it.
                e.printStackTrace();
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            sDialog = null;
        }
    }
}
