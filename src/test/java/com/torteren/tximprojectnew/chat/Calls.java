package com.torteren.tximprojectnew.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.api.ApiURL;
import com.google.gson.Gson;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The tests' own calls to the stand-in server (what another user's phone would do), and a tap on a list row. */
final class Calls {
    private Calls() {
    }

    /** POSTs the fields (name, value, name, value …; a name may repeat) with the token, if any; returns the reply. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String path, String token, Object... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ApiURL.getBaseURL() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("PhoneCode", DeviceUtils.getPhoneCode(RuntimeEnvironment.getApplication()));
        if (token != null) c.setRequestProperty("Token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new Gson().fromJson(body.toString("UTF-8"), Map.class);
    }

    static Map<String, Object> ok(String path, String token, Object... fields) throws Exception {
        Map<String, Object> reply = post(path, token, fields);
        assertEquals(path + ": " + reply.get("msg"), 200.0, reply.get("code"));
        return reply;
    }

    /** Logs the user in as this device does (same PhoneCode, so the app's own login needs no SMS); returns the token. */
    @SuppressWarnings("unchecked")
    static String token(Map<String, Object> user) throws Exception {
        Map<String, Object> data = (Map<String, Object>) ok("applogin/login", null, "loginname", user.get("userphone"),
                "password", App.PASSWORD).get("data");
        return (String) data.get("token");
    }

    /** An IM text from one user to another (user id = tengxuncode). */
    static void text(Map<String, Object> from, Map<String, Object> to, String text) throws Exception {
        ok("im/messages/send", null, "userID", from.get("tengxuncode"), "userSig", from.get("userSig"),
                "userID", to.get("tengxuncode"), "elemType", 1, "text", text);
    }

    /** The texts and custom payloads of a conversation as this user's client reads them. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> history(Map<String, Object> user, String conversationID) throws Exception {
        return (List<Map<String, Object>>) ok("im/messages/history", null, "userID", user.get("tengxuncode"),
                "userSig", user.get("userSig"), "conversationID", conversationID, "count", 50).get("data");
    }

    /** A custom IM message (payload JSON) from one user to another. */
    static void custom(Map<String, Object> from, Map<String, Object> to, String data) throws Exception {
        ok("im/messages/send", null, "userID", from.get("tengxuncode"), "userSig", from.get("userSig"),
                "userID", to.get("tengxuncode"), "elemType", 2, "data", data, "description", "[消息]");
    }

    /** Friends through the server's application flow. */
    @SuppressWarnings("unchecked")
    static void befriend(Map<String, Object> a, Map<String, Object> b) throws Exception {
        ok("apphaoyoushengqing/tianjia", token(a), "haoyouid", b.get("id"), "txcode", b.get("tengxuncode"));
        String tb = token(b);
        List<Map<String, Object>> list = (List<Map<String, Object>>) ok("apphaoyoushengqing/list", tb, "leixing", 1, "pageNo", 1).get("list");
        ok("apphaoyoushengqing/chuli", tb, "shenqingid", String.valueOf(list.get(0).get("id")).replace(".0", ""), "state", 2);
    }

    /** A group the owner creates with these members; returns its name. */
    @SuppressWarnings("unchecked")
    static String group(Map<String, Object> owner, Map<String, Object>... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> m : members) ids.append(ids.length() == 0 ? "" : ",").append(m.get("tengxuncode"));
        return (String) ((Map<String, Object>) ok("appqun/chuangjian", token(owner), "haoyouid", ids).get("data")).get("qunming");
    }

    /** Sets the pay password through the server's SMS flow. */
    @SuppressWarnings("unchecked")
    static void payPassword(Map<String, Object> user, String password) throws Exception {
        String token = token(user), phone = (String) user.get("userphone");
        ok("appjiaoyipass/sheZhiJiaoPassSendSMS", token, "loginname", phone);
        String tokenpass = (String) ok("appjiaoyipass/jiaoYiPassJiaoYan", token, "loginname", phone,
                "code", StubServer.lastSmsCode(phone)).get("tokenpass");
        ok("appjiaoyipass/updateJiaoYiPass", token, "loginname", phone, "newpass", password, "tokenpass", tokenpass);
    }

    /** Money on the account, as appuser/info answers it. */
    @SuppressWarnings("unchecked")
    static double balance(Map<String, Object> user) throws Exception {
        return Double.parseDouble(String.valueOf(((Map<String, Object>) ok("appuser/info", token(user)).get("data")).get("money")));
    }

    /** Taps a text: the first clickable view holding it, or its row in a list view. */
    static void tap(String text) {
        View v = App.text(text);
        while (!v.isClickable()) {
            ViewParent p = v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                App.follow();
                return;
            }
            if (!(p instanceof View)) throw new AssertionError("nothing clickable holds \"" + text + "\"");
            v = (View) p;
        }
        App.click(v);
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    static View row(String text) {
        View v = App.text(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Logs out through Mine → log out, back on the login screen. */
    static void logout() {
        while (!App.follow().getClass().getName().equals(App.MAIN)) back();
        App.click(com.torteren.tximprojectnew.R.id.main_tab_mine);
        App.click(com.torteren.tximprojectnew.R.id.mine_btn_logout);
        tap(string(com.torteren.tximprojectnew.R.string.sure));
        App.waitFor(App.LOGIN);
    }

    static void back() {
        Activity top = App.follow();
        top.onBackPressed();
        App.follow();
    }
}
