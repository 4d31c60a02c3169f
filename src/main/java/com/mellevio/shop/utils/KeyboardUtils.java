/*
 * Raises the soft keyboard for whatever view of an activity has focus.
 */
package com.mellevio.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * Shows the soft keyboard for the focused view once the window has settled.
     */
    public static void bounceKeyBoard(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        // Posted to the decor view, so the task runs on the main thread 300 ms later.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is read when the task runs, not when it is posted, so the view focused
                // after the delay gets the keyboard; with no focused view or no input service
                // nothing happens.
                View focus = activity.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focus != null && imm != null) {
                    imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }
}
