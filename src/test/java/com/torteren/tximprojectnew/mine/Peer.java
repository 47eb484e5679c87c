/*
 * Logs a user in through Api.login from this device's PhoneCode and keeps its login, token and
 * tengxuncode, so a test can make server calls as that user alongside the app's own session.
 * verified() returns the same Peer, so card() can be chained after it.
 */
package com.torteren.tximprojectnew.mine;

import com.torteren.tximprojectnew.testing.Api;

import java.util.Map;

import stubserver.StubServer;

/** A user logged in from the same phone as the app (its PhoneCode), for a test's set-up through the server. */
final class Peer {
    final String login, token, tx;

    Peer(String login) {
        Map<String, Object> data = Api.login(null, login);
        this.login = login;
        token = (String) data.get("token");
        tx = (String) data.get("tengxuncode");
    }

    Peer verified() {
        Api.ok("appuser/updateShiMing", token, "xingming", "张三", "shenfenzhenghao", "110101199003071234", "phone", login);
        return this;
    }

    /** Binds a card (its SMS code confirmed); returns its id. */
    String card(String number) {
        String id = (String) Api.ok("appyinhangka/bangDingYinHang", token, "yinhangkahao", number, "shenfenzhenghao", "110101199003071234",
                "phone", login, "xingming", "张三").get("yinhangkaid");
        // The code is StubServer's last SMS to this login, read right after bangDingYinHang has
        // run.
        Api.ok("appyinhangka/queRenBangDing", token, "yinhangkaid", id, "yzmcode", StubServer.lastSmsCode(login));
        return id;
    }
}
