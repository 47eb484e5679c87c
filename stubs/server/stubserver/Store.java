// Part of the stand-in for the app's server: in-memory data, shared models, lookups and reply helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();
    static final BigDecimal ZERO = new BigDecimal("0.00");

    interface Api {
        Map<String, Object> call(Req r) throws Exception;
    }

    static final Map<String, Api> ROUTES = new HashMap<>();

    static void on(String path, Api api) {
        ROUTES.put(path, api);
    }

    /** A refusal: delivered to the app as an envelope with this code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(500, msg);
    }

    static final class Upload {
        final String field, name, type;
        final byte[] bytes;

        Upload(String field, String name, String type, byte[] bytes) {
            this.field = field;
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One API call: form fields (a name may repeat), uploaded files, the caller. */
    static final class Req {
        final Map<String, List<String>> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        String device = "", token;
        User user;

        String s(String k) {
            List<String> v = p.get(k);
            return v == null ? null : v.get(0);
        }

        List<String> all(String k) {
            return p.getOrDefault(k, Collections.emptyList());
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw fail("缺少参数 " + k);
            return v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(need(k));
            } catch (NumberFormatException e) {
                throw fail("参数错误 " + k);
            }
        }

        int i(String k, int def) {
            return empty(s(k)) ? def : i(k);
        }

        BigDecimal money(String k) {
            try {
                BigDecimal m = new BigDecimal(need(k));
                if (m.signum() <= 0 || m.stripTrailingZeros().scale() > 2) throw fail("金额不正确");
                return m.setScale(2, RoundingMode.UNNECESSARY);
            } catch (NumberFormatException e) {
                throw fail("金额不正确");
            }
        }

        User me() {
            if (user == null) throw new Fail(401, "请先登录");
            return user;
        }
    }

    static final class User {
        int id;
        String loginname, password, usercode, tx, userSig, imSession, paypass, tokenpass;
        String nick, avatar = "", sign = "", bg = "", realName, idNumber, authPhone, alipay, alipayQr, bank, bankCard, bankHolder;
        int auth, jinqun = 2, lang = 1;
        long created = now();
        BigDecimal money = ZERO;
        final Set<String> devices = new HashSet<>();
        final Map<Integer, String> friends = new LinkedHashMap<>();
        final List<Map<String, Object>> bills = new ArrayList<>();
    }

    static final class Member {
        final User u;
        int role = 3, hongbao = 1;
        String card = "";
        long muteUntil, joined = now();
        User inviter;

        Member(User u, int role, User inviter) {
            this.u = u;
            this.role = role;
            this.inviter = inviter;
        }
    }

    static final class Group {
        int id;
        String code, tx, name, pic = "", notice = "";
        int jinyan = 2, tianjia = 2, yaoqing = 2, zhuanshu = 1;
        long created = now();
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final List<Object[]> left = new ArrayList<>();
    }

    /** kind 1 friend request (from -> to), 2 group join request (from), 3 group invitation (inviter invites to). */
    static final class Apply {
        int id, kind, state = 1;
        User from, to;
        Group g;
        String msg = "";
        long time = now();
    }

    static int seq;
    static Map<Integer, User> users;
    static Map<String, User> tokens;
    static Map<String, String> tokenDevice, sms, lastSms;
    static Map<Integer, Group> groups;
    static List<Apply> applies;
    static Map<String, Upload> uploads;
    static User service;
    static String base = "http://localhost:18080/";

    static void reset() {
        seq = 1000;
        users = new LinkedHashMap<>();
        tokens = new HashMap<>();
        tokenDevice = new HashMap<>();
        sms = new HashMap<>();
        lastSms = new HashMap<>();
        groups = new LinkedHashMap<>();
        applies = new ArrayList<>();
        uploads = new HashMap<>();
        service = newUser("10000", hex(8), "官方客服");
        Im.reset();
        Money.reset();
        Moments.reset();
        Accounts.reset();
    }

    static int next() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", RND.nextInt(256)));
        return b.toString();
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder().append(1 + RND.nextInt(9));
        while (b.length() < n) b.append(RND.nextInt(10));
        return b.toString();
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> map = m("code", 200, "msg", msg);
        map.putAll(m(kv));
        return map;
    }

    /** One page of a list: "list" plus "next" (-1 on the last page). */
    static Map<String, Object> page(Req r, List<?> all, int size, Object... kv) {
        int p = Math.max(1, r.i("pageNo", 1)), from = Math.min((p - 1) * size, all.size());
        Map<String, Object> res = ok("", "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                "next", from + size < all.size() ? p + 1 : -1);
        res.putAll(m(kv));
        return res;
    }

    static String s(Object o) {
        return String.valueOf(o);
    }

    static User newUser(String loginname, String password, String nick) {
        User u = new User();
        u.id = next();
        u.loginname = loginname;
        u.password = password;
        do u.usercode = digits(8); while (byRef(u.usercode) != null);
        u.tx = "tx" + u.usercode;
        u.userSig = hex(24);
        u.nick = empty(nick) ? "用户" + loginname.substring(Math.max(0, loginname.length() - 4)) : nick;
        users.put(u.id, u);
        return u;
    }

    static User byLogin(String loginname) {
        for (User u : users.values()) if (u.loginname.equals(loginname)) return u;
        return null;
    }

    static User byTx(String tx) {
        for (User u : users.values()) if (u.tx.equals(tx)) return u;
        return null;
    }

    /** A user named by any of the ids the app passes around: local id, IM id, user code or account. */
    static User byRef(String ref) {
        if (ref == null) return null;
        for (User u : users.values())
            if (s(u.id).equals(ref) || u.tx.equals(ref) || u.usercode.equals(ref) || u.loginname.equals(ref)) return u;
        return null;
    }

    static User user(String ref) {
        User u = byRef(ref == null ? null : ref.trim());
        if (u == null) throw fail("用户不存在");
        return u;
    }

    /** A group named by its local id, group code or IM group id. */
    static Group group(String ref) {
        for (Group g : groups.values())
            if (s(g.id).equals(ref) || g.code.equals(ref) || g.tx.equals(ref)) return g;
        throw fail("群不存在");
    }

    static Member member(Group g, User u) {
        Member mb = g.members.get(u.id);
        if (mb == null) throw fail("你不是该群成员");
        return mb;
    }

    /** The caller as owner (1) or admin (2) of the group. */
    static Member admin(Group g, User u) {
        Member mb = member(g, u);
        if (mb.role > 2) throw fail("只有群主或管理员可以操作");
        return mb;
    }

    static Member owner(Group g) {
        for (Member mb : g.members.values()) if (mb.role == 1) return mb;
        return null;
    }

    static String sendSms(String kind, String phone) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        sms.put(kind + ":" + phone, code);
        lastSms.put(phone, code);
        System.out.println("[stub-server] SMS " + kind + " to " + phone + ": " + code);
        return code;
    }

    static void checkSms(String kind, String phone, String code) {
        if (empty(code) || !code.trim().equals(sms.get(kind + ":" + phone))) throw fail("验证码错误");
        sms.remove(kind + ":" + phone);
    }

    static String qrUrl(String kind, int id) {
        return base + "qr/" + kind + id + ".png";
    }

    static String userQr(User u) {
        return GSON.toJson(m("leixing", 1, "userphone", u.loginname, "usercode", u.usercode, "userid", u.id, "tengxuncode", u.tx));
    }

    static String groupQr(Group g) {
        return GSON.toJson(m("leixing", 2, "qunid", g.id, "quncode", g.code, "tengxuncode", g.tx));
    }

    static String save(Upload f) {
        String id = hex(8);
        uploads.put(id, f);
        return base + "files/" + id + "/" + java.net.URLEncoder.encode(f.name, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String saveOne(Req r, String field) {
        for (Upload f : r.files) if (f.field.equals(field)) return save(f);
        throw fail("请选择图片");
    }

    static String remark(User viewer, User u) {
        return viewer == null ? "" : viewer.friends.getOrDefault(u.id, "");
    }

    /** LocalUserInfo as the app reads it. */
    static Map<String, Object> userJson(User u, User viewer) {
        return m("id", s(u.id), "usercode", u.usercode, "tengxuncode", u.tx, "nicheng", u.nick, "touxiang", u.avatar,
                "gexingqianming", u.sign, "userphone", u.loginname, "erweima", qrUrl("u", u.id),
                "createdate", date(u.created), "beizhu", remark(viewer, u));
    }
}
