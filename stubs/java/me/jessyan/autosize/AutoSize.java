// Replacement for AndroidAutoSize (me.jessyan.autosize): keeps every screen at the platform's density (no layout
// is scaled) and calls the configured onAdaptListener around each activity, and each support fragment when
// setCustomFragment(true), as it is created.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Registers one set of lifecycle hooks per process, however often init is called, and adapts
 * nothing: each hook only invokes the listener.
 */
public final class AutoSize {

    private static boolean installed;

    public static synchronized void initCompatMultiProcess(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity, activity);
                if (AutoSizeConfig.getInstance().isCustomFragment() && activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                            new FragmentManager.FragmentLifecycleCallbacks() {
                                @Override
                                public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                                    adapt(f, f.getActivity());
                                }
                            }, true);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void adapt(Object target, Activity activity) {
        onAdaptListener listener = AutoSizeConfig.getInstance().getOnAdaptListener();
        if (listener != null) {
            // The real library rewrites the display density between these two calls, but here
            // nothing happens between them.
            listener.onAdaptBefore(target, activity);
            listener.onAdaptAfter(target, activity);
        }
    }
}
