/*
 * Tracks the app's activities from lifecycle callbacks. ActivityLifecycleHelper pushes each
 * created activity onto the shared static STACK and removes it on destroy. It also counts started
 * minus stopped activities in sActivityCount and records the last resumed activity as a weak
 * reference. Callers reach this state through the lazily built singleton, whose methods
 * synchronize on that one instance.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 这是一个Activity栈实现，提供了一系列方法来管理Activity的创建和销毁。
 * 正常情况需要app监听到activity的创建和销毁，才能确保建立的activity栈不出现误差。
 */

public final class ActivityStackManager {
    /**
     * Weak so the manager does not keep a finished activity alive. It holds the last resumed
     * activity until a newer resume replaces it or the activity is collected, since pausing leaves
     * it untouched.
     */
    public WeakReference<Activity> sCurrentActivityWeakRef;
    public static final Stack<Activity> STACK = new Stack<>();
    public static volatile ActivityStackManager stackManager;
    public static volatile AtomicInteger sActivityCount = new AtomicInteger(0);

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static ActivityStackManager getInstance() {
        if (stackManager == null) {
            synchronized (ActivityStackManager.class) {
                if (stackManager == null) {
                    stackManager = new ActivityStackManager();
                }
            }
        }
        return stackManager;
    }

    /**
     * 压入新的Activity
     */
    public synchronized Activity push(final Activity activity) {
        if (contains(activity)) remove(activity);
        return STACK.push(activity);
    }

    /**
     * 移除指定的Activity
     */
    public synchronized boolean remove(final Activity activity) {
        return STACK.remove(activity);
    }

    /**
     * 移除指定位置的Activity
     */
    public synchronized Activity remove(final int location) {
        return STACK.remove(location);
    }

    /**
     * 判断指定的Activity是否已经在栈中
     */
    public synchronized boolean contains(final Activity activity) {
        return STACK.contains(activity);
    }

    public synchronized int size() {
        return STACK.size();
    }

    public synchronized void clear() {
        STACK.clear();
    }

    /**
     * 结束当前所有的Activity，这个需要谨慎操作
     */
    public synchronized void finishAllActivities() {
        // Pops until empty, so the stack is cleared even of activities already finishing; only
        // those not yet finishing get finish().
        while (STACK.size() > 0) {
            Activity activity = STACK.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 获取当前已启动（未停止）的Activity数量
     */
    public synchronized int getActivityCount() {
        return sActivityCount.get();
    }

    /**
     * 获取当前应用最顶端的Activity
     */
    public synchronized Activity getCurrentActivity() {
        return sCurrentActivityWeakRef != null ? sCurrentActivityWeakRef.get() : null;
    }

    /**
     * 获取最顶层Activity的名称
     */
    public synchronized String getCurrentActivityName() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            return activity.getClass().getName();
        }
        return "";
    }

    private synchronized void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }

    public static class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            ActivityStackManager.getInstance().push(activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            ActivityStackManager.getInstance().remove(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Incremented on start and decremented on stop, so the count is the number of started
            // activities not yet stopped; 2 starts and 1 stop give 1.
            sActivityCount.set(sActivityCount.incrementAndGet());
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            sActivityCount.set(sActivityCount.decrementAndGet());
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            ActivityStackManager.getInstance().setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    }

}
