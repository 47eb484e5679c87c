// Stand-in for ARouter (its route scan needs the APK's dex files): routes from the @Route
// annotations of the activities the app's manifest declares.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static Application sApp;
    private static Map<String, Class<?>> sRoutes;
    private static boolean sLog, sDebuggable;

    /**
     * Returns the instance even before init, unlike ARouter, whose getInstance throws until init
     * has run.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application) {
        sApp = application;
        sRoutes = null;
    }

    public static void openLog() {
        sLog = true;
    }

    public static void openDebug() {
        sDebuggable = true;
    }

    /**
     * An empty or null path is accepted here, whereas ARouter's build throws for it.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Runs the generated {@code <Target>$$ARouter$$Autowired} of the target's class, if there is one. */
    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired", true, target.getClass().getClassLoader());
            ((ISyringe) syringe.getDeclaredConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            log("no autowired helper for " + target.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** No provider is registered in this app: null, as ARouter answers then. */
    public <T> T navigation(Class<? extends T> service) {
        log("no provider for " + service.getName());
        return null;
    }

    /**
     * No interceptors or degrade service run here, unlike ARouter; the intent is started straight
     * after the route lookup.
     */
    public void navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        Context ctx = context != null ? context : sApp;
        Class<?> destination = routes().get(postcard.getPath());
        if (destination == null) {
            log("no route for " + postcard.getPath());
            if (callback != null) {
                callback.onLost(postcard);
            } else if (sDebuggable) {
                Toast.makeText(ctx, "No screen for " + postcard.getPath(), Toast.LENGTH_LONG).show();
            }
            return;
        }
        postcard.setDestination(destination);
        if (callback != null) {
            callback.onFound(postcard);
        }
        Intent intent = new Intent(ctx, destination).putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = () -> {
            if (requestCode >= 0 && ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, requestCode);
            } else {
                ctx.startActivity(intent);
            }
            if (callback != null) {
                callback.onArrival(postcard);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }

    private static synchronized Map<String, Class<?>> routes() {
        if (sRoutes == null) {
            sRoutes = new HashMap<>();
            ActivityInfo[] activities;
            try {
                activities = sApp.getPackageManager().getPackageInfo(sApp.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (ActivityInfo info : activities != null ? activities : new ActivityInfo[0]) {
                try {
                    Class<?> activity = Class.forName(info.name, false, sApp.getClassLoader());
                    Route route = activity.getAnnotation(Route.class);
                    if (route != null) {
                        sRoutes.put(route.path(), activity);
                    }
                } catch (ClassNotFoundException e) {
                    log("activity class not found: " + info.name);
                }
            }
            log("routes: " + sRoutes.keySet());
        }
        return sRoutes;
    }

    private static void log(String message) {
        if (sLog) {
            Log.i(TAG, message);
        }
    }
}
