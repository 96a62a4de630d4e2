/*
 * Tracks live activities in creation order so that the most recently created one still alive can
 * be found. A single eagerly built instance serves the whole process.
 */
package com.dalvero.pcds.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用Activity栈管理：BaseActivity在创建时入栈、销毁时出栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Every method locks the same instance, so the empty check and lastElement in currentActivity
     * see one consistent stack.
     */
    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes the first matching entry; an activity that is not in the stack is ignored.
        activityStack.remove(activity);
    }

    /**
     * 当前Activity（最后入栈的），栈空时为null
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
