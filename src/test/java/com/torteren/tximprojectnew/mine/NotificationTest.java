/*
 * Logs a user in, marks the app's process as a background one through the shadow ActivityManager,
 * and then has two other users write. The first message must post a notification titled with the
 * sender's nickname and holding the text. After the second message, that sender's notification is
 * found and its content intent is started. It must open the chat with that sender's tengxuncode.
 * inBackground is package-visible.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A message while the app is in the background posts a notification that opens its chat (the latest conversation's, when two have written). */
@RunWith(AppRunner.class)
public class NotificationTest {
    @Test
    public void backgroundMessageNotifiesAndOpensChat() throws Exception {
        Map<String, Object> me = App.newUser("收信人"), friend = App.newUser("老李"), other = App.newUser("老王");
        App.login(me.get("userphone").toString(), App.PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        // The process is marked after login and before any message, so the first message already
        // arrives in the background state.
        inBackground(app);
        Api.text(friend, me, "晚上一起吃饭");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        App.waitFor("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        // Only one message has arrived, so the first notification in the list is that one.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("老李", shadowOf(n).getContentTitle().toString());
        assertEquals("晚上一起吃饭", shadowOf(n).getContentText().toString());

        Api.text(other, me, "明天见");
        // The wait is by title rather than by count, so it holds whether the second message adds a
        // notification or replaces the first.
        App.waitFor("the second notification", () -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(x -> "老王".contentEquals(shadowOf(x).getContentTitle())));
        // n ends as the last notification titled with the second sender; the wait above guarantees
        // at least one exists.
        for (Notification x : shadowOf(nm).getAllNotifications()) {
            if ("老王".contentEquals(shadowOf(x).getContentTitle())) n = x;
        }

        // The saved intent is taken out of the PendingIntent and started directly, as a tap on the
        // notification would start it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        app.startActivity(open);
        ChatActivity chat = App.waitFor(ChatActivity.class);
        assertEquals(other.get("tengxuncode"), ((ChatInfo) chat.getIntent().getSerializableExtra("extra_chat_info")).getId());
    }

    /** The system reports the app's process as a background one (the user went to another app). */
    static void inBackground(Application app) {
        // The record carries the app's package and its own pid. With IMPORTANCE_CACHED and a
        // process list holding only this record, any importance lookup sees the app as not in
        // front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }
}
