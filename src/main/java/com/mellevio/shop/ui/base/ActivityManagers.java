package com.mellevio.shop.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open BaseActivity screens: BaseActivity pushes itself in onCreate and pops itself
 * in finish() and in onDestroy().
 */
public class ActivityManagers {
    private static ActivityManagers instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManagers getInstance() {
        if (instance == null) {
            instance = new ActivityManagers();
        }
        return instance;
    }

    public void pushStack(Activity activity) {
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    /**
     * Removing an activity that is no longer on the stack does nothing, so the second pop of the
     * same activity is harmless.
     */
    public void popStack(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The most recently pushed activity that is still open, or null when there is none.
     */
    public Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * Finishes every activity below the current one and keeps only the current one on the stack.
     */
    public void clean() {
        Activity current = getCurrentActivity();
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        if (current != null) {
            activityStack.push(current);
        }
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
