// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    /** No sign-in page is ever started, so no result is ever the sign-in's own. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
