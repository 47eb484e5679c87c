package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;

import com.dalnoza.rxhttp.api.ApiURL;
import com.google.gson.Gson;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.util.DeviceUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A user's own calls to the stand-in server from the same phone as the app (its PhoneCode), for a test's set-up. */
final class Peer {
    private static final OkHttpClient HTTP = new OkHttpClient();
    final String login;
    final Map<String, Object> data;

    Peer(String login) {
        this.login = login;
        data = (Map<String, Object>) post(null, "applogin/login", "loginname", login, "password", App.PASSWORD).get("data");
    }

    String tx() {
        return (String) data.get("tengxuncode");
    }

    Map<String, Object> call(String path, String... kv) {
        return post((String) data.get("token"), path, kv);
    }

    private static Map<String, Object> post(String token, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder req = new Request.Builder().url(ApiURL.getBaseURL() + path).post(form.build())
                .header("PhoneCode", DeviceUtils.getPhoneCode(RuntimeEnvironment.getApplication()));
        if (token != null) req.header("Token", token);
        try (okhttp3.Response r = HTTP.newCall(req.build()).execute()) {
            Map<String, Object> reply = new Gson().fromJson(r.body().string(), Map.class);
            assertEquals(path + ": " + reply.get("msg"), 200.0, reply.get("code"));
            return reply;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    Peer payPassword(String password) {
        call("appjiaoyipass/sheZhiJiaoPassSendSMS", "loginname", login);
        String pass = (String) call("appjiaoyipass/jiaoYiPassJiaoYan", "loginname", login, "code", StubServer.lastSmsCode(login)).get("tokenpass");
        call("appjiaoyipass/updateJiaoYiPass", "loginname", login, "newpass", password, "tokenpass", pass);
        return this;
    }

    Peer verified() {
        call("appuser/updateShiMing", "xingming", "张三", "shenfenzhenghao", "110101199003071234", "phone", login);
        return this;
    }

    /** Binds a card (its SMS code confirmed); returns its id. */
    String card(String number) {
        String id = (String) call("appyinhangka/bangDingYinHang", "yinhangkahao", number, "shenfenzhenghao", "110101199003071234",
                "phone", login, "xingming", "张三").get("yinhangkaid");
        call("appyinhangka/queRenBangDing", "yinhangkaid", id, "yzmcode", StubServer.lastSmsCode(login));
        return id;
    }
}
