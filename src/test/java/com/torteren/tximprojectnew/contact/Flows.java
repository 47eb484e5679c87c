package com.torteren.tximprojectnew.contact;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.api.ApiURL;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.Screens;
import com.torteren.tximprojectnew.util.DeviceUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Steps the contacts tests share: the tabs, the "+" menu, switching users, and the server API as another user. */
final class Flows {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Flows() {
    }

    static String str(int id, Object... args) {
        Activity top = App.follow();
        return (top != null ? top : RuntimeEnvironment.getApplication()).getString(id, args);
    }

    static String login(Map<String, Object> user) {
        return user.get("userphone").toString();
    }

    /** Logs in through the login screen and opens the Contacts tab. */
    static void contacts(Map<String, Object> user) {
        App.login(login(user), App.PASSWORD);
        App.click(R.id.main_tab_contacts);
    }

    /** The Contacts tab's "+" menu entry with this text. */
    static void menu(int action) {
        App.click(shown(R.id.page_title_right_group));
        App.click(App.text(str(action)));
    }

    /** Backs out to the main screen at a person's pace. */
    static void home() {
        for (Activity top = App.follow(); !top.getClass().getName().equals(App.MAIN); top = App.follow()) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            App.back();
        }
    }

    /** Logs out through the Mine tab. */
    static void logout() {
        home();
        App.click(R.id.main_tab_mine);
        App.click(R.id.mine_btn_logout);
        App.click(App.text(str(R.string.sure)));
        App.waitFor(App.LOGIN);
    }

    /** The shown view with this id in the top window (hidden tabs hold views with the same ids). */
    static View shown(int id) {
        return first(View.class, v -> v.getId() == id);
    }

    static boolean isShown(int id) {
        List<View> windows = App.windows();
        return first(windows.get(windows.size() - 1), View.class, v -> v.getId() == id) != null;
    }

    /** A finger's tap (down, up) on the view: the app tells taps from code by the pressed state. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        App.follow();
    }

    /** The shown list row (a RecyclerView's child) showing this text. */
    static View row(String text) {
        return first(View.class, v -> v.getParent() instanceof RecyclerView && Screens.visibleTexts(v).contains(text));
    }

    /** The first shown view of this type in the top window. */
    static <T extends View> T first(Class<T> type) {
        return first(type, v -> true);
    }

    static <T extends View> T first(Class<T> type, Predicate<View> test) {
        List<View> windows = App.windows();
        T found = first(windows.get(windows.size() - 1), type, test);
        if (found == null) throw new AssertionError("no such shown " + type.getSimpleName() + "; texts: " + App.texts());
        return found;
    }

    private static <T extends View> T first(View v, Class<T> type, Predicate<View> test) {
        if (!v.isShown()) return null;
        if (type.isInstance(v) && test.test(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type, test);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A group the owner made with these members through the server's API; answers its local id. */
    @SafeVarargs
    static String group(Map<String, Object> owner, Map<String, Object>... members) {
        return newGroup(owner, members).get("id").getAsString();
    }

    /** As {@link #group}; answers the server's group (id, quncode, qunming, txquncode …). */
    @SafeVarargs
    static JsonObject newGroup(Map<String, Object> owner, Map<String, Object>... members) {
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> m : members) ids.append(ids.length() > 0 ? "," : "").append(m.get("tengxuncode"));
        return api(owner, "appqun/chuangjian", "haoyouid", ids.toString()).getAsJsonObject("data");
    }

    /** Makes the two users friends through the server's API (b applies, a accepts). */
    static void friends(Map<String, Object> a, Map<String, Object> b) {
        api(b, "apphaoyoushengqing/tianjia", "haoyouid", a.get("tengxuncode").toString());
        String id = api(a, "apphaoyoushengqing/list", "pageNo", "1").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        api(a, "apphaoyoushengqing/chuli", "shenqingid", id, "state", "2");
    }

    /** Calls the server's app API as this user (logged in from the test device); answers the reply. */
    static JsonObject api(Map<String, Object> user, String path, String... fields) {
        JsonObject login = post(null, "applogin/login", "loginname", login(user), "password", App.PASSWORD);
        return post(login.getAsJsonObject("data").get("token").getAsString(), path, fields);
    }

    /** Calls the server's IM service as this user's IM client. */
    static JsonObject im(Map<String, Object> user, String path, String... fields) {
        String[] all = new String[fields.length + 4];
        all[0] = "userID";
        all[1] = user.get("tengxuncode").toString();
        all[2] = "userSig";
        all[3] = user.get("userSig").toString();
        System.arraycopy(fields, 0, all, 4, fields.length);
        return post(null, path, all);
    }

    /** The texts of a conversation as this user's IM client sees them, oldest first. */
    static List<String> history(Map<String, Object> user, String conversationID) {
        List<String> texts = new java.util.ArrayList<>();
        im(user, "im/messages/history", "conversationID", conversationID, "count", "50").getAsJsonArray("data")
                .forEach(m -> texts.add(m.getAsJsonObject().has("text") ? m.getAsJsonObject().get("text").getAsString() : ""));
        return texts;
    }

    private static JsonObject post(String token, String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request.Builder request = new Request.Builder().url(ApiURL.getBaseURL() + path).post(form.build())
                .header("PhoneCode", DeviceUtils.getPhoneCode(RuntimeEnvironment.getApplication()));
        if (token != null) request.header("Token", token);
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + reply);
            return reply;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
