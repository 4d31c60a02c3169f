package com.mellevio.shop.ui.base;

import android.content.Context;

/**
 * Leaves the app: every open screen is finished. The process itself is left to the system, as
 * Android does with any app whose activities are all gone.
 */
public class BaseActivityManager {
    private static BaseActivityManager instance;

    public static synchronized BaseActivityManager getInstance() {
        if (instance == null) {
            instance = new BaseActivityManager();
        }
        return instance;
    }

    public void AppExit(Context context) {
        ActivityManagers.getInstance().finishAll();
    }
}
