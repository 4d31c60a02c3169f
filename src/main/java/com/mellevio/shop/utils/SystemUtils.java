/*
 * Holds two static checks: whether this app owns the top running task, and a one-second click
 * throttle whose last-call time is shared by all callers in the process.
 */
package com.mellevio.shop.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Objects;

public class SystemUtils {

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;


    //判断app是否处于前台
    public static boolean isCurAppTop(Context mContext) {
        boolean isTop = false;

        if (mContext == null) {
            return false;
        }

        String currentPackageName = mContext.getPackageName();

        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);

        // Only the first running task is examined; the result is true only when both its top and
        // base activities belong to this package.
        List<ActivityManager.RunningTaskInfo> task = Objects.requireNonNull(mActivityManager).getRunningTasks(1);
        if (task != null && task.size() > 0) {
            ActivityManager.RunningTaskInfo ar = task.get(0);
            String topPackageName = ar.topActivity.getPackageName();
            String baseActivity = ar.baseActivity.getPackageName();
            if (topPackageName.equals(currentPackageName) && baseActivity.equals(currentPackageName)) {
                isTop = true;
            }
        }
        return isTop;
    }

    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isAllowClick;
        // Returns true when at least 1000 ms have passed since the previous call; each call,
        // allowed or not, resets the timestamp, so calls at 0, 600 and 1700 ms give true, false,
        // true.
        if (currentTimeMillis - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTimeMillis;
        return isAllowClick;
    }
}
