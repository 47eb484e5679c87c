// Stand-in for TUIKit's main-thread runner.
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;

public class BackgroundTasks {
    private static final BackgroundTasks INSTANCE = new BackgroundTasks();

    public static BackgroundTasks getInstance() {
        return INSTANCE;
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread this stub runs the task at once, while TUIKit's version always posts
        // it to the handler to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postDelayed(runnable, 0);
        }
    }

    public boolean postDelayed(Runnable runnable, long delay) {
        return new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
