// Replacement for Volley (com.android.volley, with the ext fork's members the app uses): own code, written from the app's calls.
package com.android.volley.ext.tools;

import android.content.Context;

/** The ext fork's request helper. The app only initialises it, so it only keeps the application context. */
public class HttpTools {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
