/*
 * Sends form or multipart POSTs to ApiURL's base URL with a PhoneCode header and an optional
 * Token, parses the JSON reply with Gson, and fails the test unless its code is 200. Everything
 * else goes through okFrom. login yields tokens, im adds the user's tengxuncode and userSig, and
 * friends, group and payPassword run multi-step server flows, the last one reading the SMS code
 * from StubServer.
 */
package com.torteren.tximprojectnew.testing;

import static org.junit.Assert.assertEquals;

import com.dalnoza.rxhttp.api.ApiURL;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.torteren.tximprojectnew.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The tests' own calls to the stand-in server: what another client of a user would do, by default from this device. */
public final class Api {
    private static final OkHttpClient HTTP = new OkHttpClient();
    /** Whole numbers come back as Long, so a value prints as the server wrote it. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Api() {
    }

    /** POSTs the fields (name, value, name, value …; a name may repeat) with this device's PhoneCode and the token, if any; the reply must be a success. */
    public static Map<String, Object> ok(String path, String token, Object... fields) {
        return okFrom(null, path, token, fields);
    }

    /** As {@link #ok} from the device with this PhoneCode (null: this device); a File field goes up as a picture. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> okFrom(String phoneCode, String path, String token, Object... fields) {
        // Both bodies are filled as the fields come in. The multipart one is sent only when some
        // value is a File; otherwise the plain form is sent.
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean files = false;
        // Fields are read in pairs, so an odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            // String.valueOf gives numbers as text, e.g. 50 as "50", and gives null as "null".
            String name = (String) fields[i], value = String.valueOf(fields[i + 1]);
            if (fields[i + 1] instanceof File) {
                File f = (File) fields[i + 1];
                // Every file is sent as image/png, whatever its content.
                parts.addFormDataPart(name, f.getName(), RequestBody.create(f, MediaType.get("image/png")));
                files = true;
            } else {
                parts.addFormDataPart(name, value);
                form.add(name, value);
            }
        }
        // With no PhoneCode given, DeviceUtils' code for the running application is sent, so the
        // server sees the app's own device.
        Request.Builder request = new Request.Builder().url(ApiURL.getBaseURL() + path).post(files ? parts.build() : form.build())
                .header("PhoneCode", phoneCode != null ? phoneCode : DeviceUtils.getPhoneCode(RuntimeEnvironment.getApplication()));
        if (token != null) request.header("Token", token);
        try (Response response = HTTP.newCall(request.build()).execute()) {
            Map<String, Object> reply = GSON.fromJson(response.body().string(), Map.class);
            // Compared with 200L because the LONG_OR_DOUBLE policy returns whole numbers as Long,
            // and an Integer 200 would not equal it. The message names the path and the server's
            // msg.
            assertEquals(path + ": " + reply.get("msg"), 200L, reply.get("code"));
            return reply;
        } catch (IOException e) {
            // Network failures become an AssertionError, so callers need not declare IOException.
            throw new AssertionError(e);
        }
    }

    /** The body of a GET. */
    public static String get(String url) throws IOException {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** Logs in from the device with this PhoneCode (null: this device, so the app's own login needs no SMS); returns the reply's data (token, tengxuncode, userSig). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> login(String phoneCode, String login) {
        // No token is sent; the reply's data map is returned.
        return (Map<String, Object>) okFrom(phoneCode, "applogin/login", null, "loginname", login, "password", App.PASSWORD).get("data");
    }

    /** Logs in as this device does; returns the token. */
    public static String token(String login) {
        return (String) login(null, login).get("token");
    }

    public static String token(Map<String, Object> user) {
        // Logs the profile's userphone in again on every call.
        return token((String) user.get("userphone"));
    }

    /** Calls the server's IM service as this user's IM client. */
    public static Map<String, Object> im(Map<String, Object> user, String path, Object... fields) {
        // userID and userSig lead. A userID in fields is sent as a second field of that name, as
        // text() does for the recipient.
        List<Object> all = new ArrayList<>(Arrays.asList("userID", user.get("tengxuncode"), "userSig", user.get("userSig")));
        all.addAll(Arrays.asList(fields));
        return ok(path, null, all.toArray());
    }

    /** An IM text from one user to another (user id = tengxuncode). */
    public static void text(Map<String, Object> from, Map<String, Object> to, String text) {
        im(from, "im/messages/send", "userID", to.get("tengxuncode"), "elemType", 1, "text", text);
    }

    /** The texts and custom payloads of a conversation as this user's client reads them, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> history(Map<String, Object> user, String conversationID) {
        return (List<Map<String, Object>>) im(user, "im/messages/history", "conversationID", conversationID, "count", 50).get("data");
    }

    /** Friends through the server's application flow (b applies, a accepts). */
    @SuppressWarnings("unchecked")
    public static void friends(Map<String, Object> a, Map<String, Object> b) {
        // b applies to a's tengxuncode. a then handles the first entry of its application list
        // with state 2, so b's application has to be first there.
        ok("apphaoyoushengqing/tianjia", token(b), "haoyouid", a.get("tengxuncode"));
        String ta = token(a);
        List<Map<String, Object>> list = (List<Map<String, Object>>) ok("apphaoyoushengqing/list", ta, "pageNo", 1).get("list");
        ok("apphaoyoushengqing/chuli", ta, "shenqingid", list.get(0).get("id"), "state", 2);
    }

    /** A group the owner creates with these members; returns the server's group (id, quncode, qunming, txquncode …). */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static Map<String, Object> group(Map<String, Object> owner, Map<String, Object>... members) {
        // The members' tengxuncodes are joined by commas, e.g. codes 11 and 12 give "11,12".
        String ids = Stream.of(members).map(m -> String.valueOf(m.get("tengxuncode"))).collect(Collectors.joining(","));
        return (Map<String, Object>) ok("appqun/chuangjian", token(owner), "haoyouid", ids).get("data");
    }

    /** Sets the pay password through the server's SMS flow. */
    public static void payPassword(String login, String password) {
        String token = token(login);
        // The order matters: the SMS is requested, its code from StubServer is checked for a
        // tokenpass, and the new pass is set with that tokenpass.
        ok("appjiaoyipass/sheZhiJiaoPassSendSMS", token, "loginname", login);
        Object pass = ok("appjiaoyipass/jiaoYiPassJiaoYan", token, "loginname", login, "code", StubServer.lastSmsCode(login)).get("tokenpass");
        ok("appjiaoyipass/updateJiaoYiPass", token, "loginname", login, "newpass", password, "tokenpass", pass);
    }
}
