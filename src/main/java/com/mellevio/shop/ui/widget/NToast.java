/*
 * Shows a short toast, and does nothing for a null context.
 */
package com.mellevio.shop.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class NToast {
    public static void shortToast(Context context, String msg) {
        if (context != null) {
            // The toast is given the application context, not the calling activity.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
