/*
 * Application class set up before any activity runs. It installs multidex, keeps a static
 * reference to itself, initialises HttpTools, records the default display size and caches the
 * SystemConfig singleton in static fields. On API 24 and above it replaces the VM StrictMode
 * policy with one that detects nothing.
 */
package com.mellevio.shop.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.WindowManager;

import com.android.volley.ext.tools.HttpTools;
import com.mellevio.shop.server.SystemConfig;

/**
 * application
 */
@SuppressLint("Registered")
public class BaseApplication extends MultiDexApplication {

    public static int screenWidth;
    public static int screenHeight;
    public static SystemConfig systemConfig;
    public static BaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        mApplication = this;

        HttpTools.init(this);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Sizes are in pixels, read once at startup, and are not refreshed when the display
        // rotates.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        systemConfig = SystemConfig.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
