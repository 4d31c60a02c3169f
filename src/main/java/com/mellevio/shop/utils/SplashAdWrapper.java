/*
 * Tracks whether the app has gone to the background and come back, using activity lifecycle and
 * memory-trim callbacks, and stores the state and the time of each move in static fields. The
 * constructor registers both callback sets and release unregisters them. onActivityStopped and
 * onTrimMemory mark a move to the background. The next onActivityResumed after such a mark
 * switches to back-to-front and posts RxBus events. The static checks compare the time spent away
 * against a threshold.
 */
package com.mellevio.shop.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.base.MyApplication;

public  class SplashAdWrapper implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped.
     */
    public static int mActivityCount = 0;///活动组件计算辅助

    public static final int STATE_NORMAL = 0; ///一般状态

    public static final int STATE_BACK_TO_FRONT = 1; ///从后台进入前台

    public static final int STATE_FRONT_TO_BACK = 2; ////从前台进入后台

    /**
     * Static, so the static checks can read it without an instance.
     */
    private static int sAppState = SplashAdWrapper.STATE_NORMAL;///初始为零状态

    /**
     * Cleared together with background on the next resume.
     */
    private boolean flag = false;//发生在从前台进入后台
    private boolean background = false;//发生在系统状态为 TRIM_MEMORY_UI_HIDDEN，TRIM_MEMORY_BACKGROUND时


    private static long backToFrontTime = 0L;
    private static long frontToBackTime = 0L;

    public SplashAdWrapper(Application application) {

        // Both register calls were added in API 14.
        if (Build.VERSION.SDK_INT >= 14) {
            application.registerActivityLifecycleCallbacks(this);
            application.registerComponentCallbacks(this);
        }
    }

    public void release(Application application) {
        if (Build.VERSION.SDK_INT >= 14) {
            application.unregisterActivityLifecycleCallbacks(this);
            application.unregisterComponentCallbacks(this);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onTrimMemory(int level) {
        // Other levels leave background unchanged.
        switch (level) {
            //TRIM_MEMORY_UI_HIDDEN：当你的UI不再可见时调用。
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:///运行在后台时
                background = true;
                break;

            // Last case, so it needs no break.
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                background = !SystemUtils.isCurAppTop(MyApplication.mApplication);//应用不在前台时视为进入后台

        }


        if (background) {
            // Keeps the first leave time, so repeated trims do not move it forward and shorten the
            // measured time away.
            if (sAppState != SplashAdWrapper.STATE_FRONT_TO_BACK) {
                frontToBackTime = System.currentTimeMillis();
            }
            sAppState = SplashAdWrapper.STATE_FRONT_TO_BACK;///进入后台
        } else {
            sAppState = SplashAdWrapper.STATE_NORMAL;//否则正常
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }


    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume after either signal counts as a return from the background.
        if (background || flag) {
            background = false;
            flag = false;
            sAppState = STATE_BACK_TO_FRONT;
            // Set before the checks below, because both subtract frontToBackTime from this value.
            backToFrontTime = System.currentTimeMillis();
            if (canShowAd()) {
                RxBus.getDefault().post("BackTaskRefreshArticle");
            }
            if (canShowAdvertising()) {
                RxBus.getDefault().post("againOpenTime");
            }
            // Posted on every return, however long the app was away.
            RxBus.getDefault().post("userLoginTime");
        } else {
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --mActivityCount;
        boolean curAppTop = SystemUtils.isCurAppTop(activity);//应用仍在前台时不视为进入后台
        if (!curAppTop) {
            sAppState = STATE_FRONT_TO_BACK;
            // Unlike onTrimMemory, each stop off top overwrites the leave time.
            frontToBackTime = System.currentTimeMillis();
            flag = true;
        } else {
            sAppState = STATE_NORMAL;
        }


    }

    /*判断是否可以展示广告的方法*/
    public static boolean canShowAd() {
        // True only between a return-resume and the next state change. Example: left at 10,000 ms,
        // returned at 75,000 ms, so 65,000 > 60,000 and the result is true.
        if (sAppState == SplashAdWrapper.STATE_BACK_TO_FRONT && backToFrontTime - frontToBackTime > 60000) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean canShowAdvertising() {
        if (!SetData.getAgainOpenTime().isEmpty()) {
            // The setting is in seconds, so "30" gives a limit of 30,000 ms. A non-numeric value
            // throws NumberFormatException.
            if (sAppState == SplashAdWrapper.STATE_BACK_TO_FRONT && backToFrontTime - frontToBackTime > (Integer.parseInt(SetData.getAgainOpenTime()) * 1000)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
