// Stand-in for the IM SDK (native library, its cloud can't be had): login, users and the poll loop over the im/* endpoints of the app's server (ApiURL).
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalnoza.rxhttp.api.ApiURL;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    /** Not logged in (the app's ErrorHandler logs in again on it). */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_SIG_EXPIRED = 6206;
    /** This login was replaced by one on another device. */
    static final int ERR_KICKED_OFFLINE = 6208;
    static final int ERR_NETWORK = 6017;

    static final Gson GSON = new Gson();
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private final OkHttpClient http = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(V2TIMManager::daemon);
    private V2TIMSDKListener sdkListener;
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private volatile String userID, userSig, session;
    private volatile int status = V2TIM_STATUS_LOGOUT;
    private ScheduledExecutorService poller;
    private long afterSeq;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return V2TIMOfflinePushManager.INSTANCE;
    }

    /** The server is the app's own (ApiURL.getBaseURL()). */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKListener listener) {
        this.sdkListener = listener;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        status = V2TIM_STATUS_LOGINING;
        String newSession = UUID.randomUUID().toString();
        worker.execute(() -> {
            long at;
            try {
                at = post("login", "userID", userID, "userSig", userSig, "session", newSession).getAsLong();
            } catch (Fail e) {
                status = V2TIM_STATUS_LOGOUT;
                onMain(() -> callback.onError(e.code, e.getMessage()));
                return;
            }
            this.userID = userID;
            this.userSig = userSig;
            this.session = newSession;
            status = V2TIM_STATUS_LOGINED;
            try {
                V2TIMFriendshipManager.INSTANCE.refreshCache();
            } catch (Fail ignored) {
            }
            startPolling(at);
            onMain(callback::onSuccess);
        });
    }

    /**
     * The session ends locally at once, with no request to the server, whereas the SDK logs out
     * with its server before calling back.
     */
    public void logout(V2TIMCallback callback) {
        stopSession();
        if (callback != null) {
            onMain(callback::onSuccess);
        }
    }

    public String getLoginUser() {
        return userID;
    }

    public int getLoginStatus() {
        return status;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        call(callback, new TypeToken<List<V2TIMUserFullInfo>>() {}.getType(), "users", "userIDs", String.join(",", userIDList));
    }

    private synchronized void stopSession() {
        if (poller != null) {
            poller.shutdownNow();
            poller = null;
        }
        userID = null;
        userSig = null;
        session = null;
        status = V2TIM_STATUS_LOGOUT;
        V2TIMFriendshipManager.INSTANCE.friends.clear();
    }

    /** Polls for the events after the position the login answered (what waited for the user comes after it). */
    private synchronized void startPolling(long from) {
        if (poller != null) {
            poller.shutdownNow();
        }
        afterSeq = from;
        ScheduledExecutorService p = Executors.newSingleThreadScheduledExecutor(V2TIMManager::daemon);
        p.scheduleWithFixedDelay(this::pollOnce, 0, 500, TimeUnit.MILLISECONDS);
        poller = p;
    }

    /**
     * New messages and conversation changes arrive only through this poll, every 500 ms while
     * logged in, whereas the SDK has them pushed to it; each conversation event reaches the
     * listeners as a list of one.
     */
    private void pollOnce() {
        if (status != V2TIM_STATUS_LOGINED) {
            return;
        }
        List<JsonObject> events;
        try {
            events = GSON.fromJson(post("poll", "afterSeq", String.valueOf(afterSeq)),
                    new TypeToken<List<JsonObject>>() {}.getType());
        } catch (Exception e) {
            return;
        }
        for (JsonObject event : events == null ? new ArrayList<JsonObject>() : events) {
            afterSeq = Math.max(afterSeq, event.get("seq").getAsLong());
            onMain(() -> dispatch(event));
        }
    }

    private void dispatch(JsonObject event) {
        switch (event.get("type").getAsString()) {
            case "message":
                V2TIMMessage message = GSON.fromJson(event.get("message"), V2TIMMessage.class);
                for (V2TIMAdvancedMsgListener l : msgListeners) {
                    l.onRecvNewMessage(message);
                }
                break;
            case "conversation":
                List<V2TIMConversation> list = new ArrayList<>();
                list.add(GSON.fromJson(event.get("conversation"), V2TIMConversation.class));
                for (V2TIMConversationListener l : conversationListeners) {
                    l.onConversationChanged(list);
                }
                break;
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "im-stand-in");
        t.setDaemon(true);
        return t;
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    interface Job<T> {
        T run() throws Fail;
    }

    /** Runs job off the main thread and answers on the main thread. */
    <T> void run(Job<T> job, V2TIMValueCallback<T> callback) {
        worker.execute(() -> {
            try {
                T value = job.run();
                if (callback != null) {
                    onMain(() -> callback.onSuccess(value));
                }
            } catch (Fail e) {
                if (callback != null) {
                    onMain(() -> callback.onError(e.code, e.getMessage()));
                }
            }
        });
    }

    /** Posts im/name and parses its data as type. */
    <T> void call(V2TIMValueCallback<T> callback, Type type, String name, String... fields) {
        run(() -> GSON.fromJson(post(name, fields), type), callback);
    }

    void call(V2TIMCallback callback, String name, String... fields) {
        call(callback == null ? null : new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        }, Object.class, name, fields);
    }

    /** Blocking im/name call (for the old synchronous API and the worker); returns the "data" payload. */
    JsonElement post(String name, String... fields) throws Fail {
        boolean login = "login".equals(name);
        String uid = userID, sig = userSig, ses = session;
        if (!login && (uid == null || status != V2TIM_STATUS_LOGINED)) {
            throw new Fail(ERR_NOT_LOGGED_IN, "not logged in");
        }
        FormBody.Builder form = new FormBody.Builder();
        if (!login) {
            form.add("userID", uid).add("userSig", sig).add("session", ses);
        }
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.add(fields[i], fields[i + 1]);
            }
        }
        Request request = new Request.Builder().url(ApiURL.getBaseURL() + "im/" + name).post(form.build()).build();
        JsonObject reply;
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new Fail(response.code(), response.message());
            }
            reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Fail e) {
            throw e;
        } catch (Exception e) {
            throw new Fail(ERR_NETWORK, String.valueOf(e.getMessage()));
        }
        int code = reply.has("code") ? reply.get("code").getAsInt() : ERR_NETWORK;
        if (code != 200) {
            String msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "";
            // A kick or an expired signature is noticed only when a request or poll comes back
            // with that code, whereas the SDK hears of it from its server unprompted.
            if ((code == ERR_SIG_EXPIRED || code == ERR_KICKED_OFFLINE) && !login && ses.equals(session)) {
                stopSession();
                onMain(() -> {
                    if (sdkListener == null) {
                        return;
                    }
                    if (code == ERR_KICKED_OFFLINE) {
                        sdkListener.onKickedOffline();
                    } else {
                        sdkListener.onUserSigExpired();
                    }
                });
            }
            throw new Fail(code, msg);
        }
        return reply.get("data");
    }

    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
