/*
 * Wraps ARouter navigation to the app's main screens. Each method builds a route from a Routes
 * path, adds flags and extras, and then calls navigation. Login and main also clear the task, so
 * the new screen becomes the only one on the back stack; the other routes open on top of the
 * existing stack. Of the seven methods, only the search overload that takes an Activity waits for
 * a result.
 */
package com.tencent.qcloud.tim.uikit.component.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/**
 * Every route but the search for a result adds FLAG_ACTIVITY_NEW_TASK, so any Context, not just
 * an Activity, can start the screen. The extra keys are literals that the target screens must read under the same names.
 */
public class RouteDistributor {
    /**
     * chatInfo is added as a Serializable, so everything ChatInfo holds must also be serializable,
     * or putting it into the Intent fails at runtime.
     */
    public static void navigateToChat(@NonNull Context context, @NonNull ChatInfo chatInfo) {
        ARouter.getInstance().build(Routes.CHAT.path).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                withSerializable("extra_chat_info", chatInfo).navigation(context);
    }

    /**
     * Combining CLEAR_TASK with NEW_TASK removes every existing activity in the task before login
     * opens. The callback lets the caller react to the navigation outcome.
     */
    public static void navigateToLogin(@NonNull Context context, NavigationCallback callback) {
        ARouter.getInstance().build(Routes.LOGIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context, callback);
    }

    /**
     * Like the callback overload, but with no callback; it also sets the boolean extra "logout" to
     * true, which the other overload never sets.
     */
    public static void navigateToLogin(@NonNull Context context) {
        ARouter.getInstance().build(Routes.LOGIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("logout", true)
                .navigation(context);
    }

    /**
     * Clears the task the same way as login and sets EXTRA_RESTART to true; no other route sets
     * that extra.
     */
    public static void navigateToMain(@NonNull Context context, NavigationCallback callback) {
        ARouter.getInstance().build(Routes.MAIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean(RouteConstants.EXTRA_RESTART, true)
                .navigation(context, callback);
    }

    /**
     * data may be null and is still put under "extra_data", the same key the result-returning
     * search route uses for a String.
     */
    public static void navigateToQRCode(@NonNull Context context, int type, @Nullable Serializable data) {
        ARouter.getInstance().build(Routes.QR_CODE.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt(RouteConstants.EXTRA_TYPE, type)
                .withSerializable("extra_data", data)
                .navigation(context);
    }

    /**
     * This route has no NEW_TASK flag, because Android cancels the result of an activity started
     * in a new task. The result arrives in the given Activity with REQUEST_CODE_SEARCH. qrCode and
     * groupId go in as Strings under "extra_data" and "extra_group_tx_code".
     */
    public static void navigateToSearch(@NonNull Activity activity, @RouteConstants.SearchFrom int from, @RouteConstants.Type int type, String qrCode, String groupId) {
        ARouter.getInstance().build(Routes.SEARCH.path)
                .withInt(RouteConstants.EXTRA_FROM, from)
                .withInt(RouteConstants.EXTRA_TYPE, type)
                .withString("extra_data", qrCode)
                .withString("extra_group_tx_code", groupId)
                .navigation(activity, RouteConstants.REQUEST_CODE_SEARCH);
    }

    /**
     * Needs no result and no data extras, and because of NEW_TASK any Context can start it.
     */
    public static void navigateToSearch(@NonNull Context context, @RouteConstants.SearchFrom int from, @RouteConstants.Type int type) {
        ARouter.getInstance().build(Routes.SEARCH.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt(RouteConstants.EXTRA_FROM, from)
                .withInt(RouteConstants.EXTRA_TYPE, type)
                .navigation(context);
    }
}
