// Part of the stand-in for the app's server: the IM service (users, friends, groups, conversations, messages, events).
package stubserver;

import java.util.*;
import java.util.stream.Collectors;

final class Im extends Store {
    static final class Msg {
        long seq, time = now();
        String id = hex(8), text, data, desc, ext;
        User from, to;
        Group g;
        int elem;
    }

    static final class Conv {
        final String id;
        boolean pinned;
        int unread;
        /** Mentioned in a message not yet read. */
        boolean atMe;
        long order;
        Msg last;

        Conv(String id) {
            this.id = id;
        }
    }

    static Map<String, List<Msg>> history;
    static Map<Integer, Map<String, Conv>> convs;
    static Map<String, Long> cleared;
    static Map<Integer, Deque<Map<String, Object>>> events;
    static long seq;

    static void reset() {
        history = new HashMap<>();
        convs = new HashMap<>();
        cleared = new HashMap<>();
        events = new HashMap<>();
        seq = 0;
    }

    static User auth(Req r) {
        User u = signed(r);
        // A client's calls name its session: one replaced by a later login (another device) is kicked off.
        if (r.s("session") != null && !r.s("session").equals(u.imSession)) throw new Fail(6208, "kicked offline");
        return u;
    }

    static User signed(Req r) {
        User u = byTx(r.s("userID"));
        if (u == null || !u.userSig.equals(r.s("userSig"))) throw new Fail(6206, "userSig expired");
        return u;
    }

    static Group groupByTx(String tx) {
        for (Group g : groups.values()) if (g.tx.equals(tx)) return g;
        return null;
    }

    static String key(User a, User b, Group g) {
        return g != null ? "group:" + g.tx : "c2c:" + Math.min(a.id, b.id) + ":" + Math.max(a.id, b.id);
    }

    static String convId(Msg msg, User viewer) {
        return msg.g != null ? "group_" + msg.g.tx : "c2c_" + (msg.from == viewer ? msg.to.tx : msg.from.tx);
    }

    static Conv conv(User u, String id) {
        return convs.computeIfAbsent(u.id, k -> new HashMap<>()).computeIfAbsent(id, Conv::new);
    }

    static List<Msg> hist(User viewer, String convId) {
        long from = cleared.getOrDefault(viewer.id + "|" + convId, 0L);
        String key = null;
        if (convId.startsWith("group_")) key = "group:" + convId.substring(6);
        else if (convId.startsWith("c2c_") && byTx(convId.substring(4)) != null) key = key(viewer, byTx(convId.substring(4)), null);
        return history.getOrDefault(key, Collections.emptyList()).stream().filter(x -> x.seq > from).collect(Collectors.toList());
    }

    static void event(User u, String type, String key, Object value) {
        Deque<Map<String, Object>> q = events.computeIfAbsent(u.id, k -> new ArrayDeque<>());
        q.add(m("seq", ++seq, "type", type, key, value));
        while (q.size() > 500) q.poll();
    }

    /** Stores a message and tells every participant; echo also hands it to the sender's own client. */
    static Msg send(User from, User to, Group g, int elem, String text, String data, String desc, String ext, boolean echo, List<String> at) {
        Msg msg = new Msg();
        msg.seq = ++seq;
        msg.from = from;
        msg.to = to;
        msg.g = g;
        msg.elem = elem;
        msg.text = text;
        msg.data = data;
        msg.desc = desc;
        msg.ext = ext;
        history.computeIfAbsent(key(from, to, g), k -> new ArrayList<>()).add(msg);
        Set<User> people = new LinkedHashSet<>();
        if (g != null) for (Member mb : g.members.values()) people.add(mb.u);
        else people.addAll(Arrays.asList(from, to));
        for (User u : people) {
            Conv c = conv(u, convId(msg, u));
            c.last = msg;
            c.order = msg.seq;
            if (u != from) c.unread++;
            if (u != from && at.contains(u.tx)) c.atMe = true;
            if (u != from || echo) event(u, "message", "message", msgJson(msg, u));
            event(u, "conversation", "conversation", convJson(c, u));
        }
        return msg;
    }

    /** A custom message the server posts for the app (packets, transfers, cards, notices). */
    static Msg post(User from, User to, Group g, Map<String, Object> data, String desc) {
        return send(from, to, g, 2, null, GSON.toJson(data), desc, null, true, Collections.emptyList());
    }

    /** The pending application counts (xiaoxileixing 1: geren, qunnum) as a text from the service account, kept in no conversation. */
    static void applyCounts(User u) {
        Msg msg = new Msg();
        msg.seq = ++seq;
        msg.from = service;
        msg.to = u;
        msg.elem = 1;
        long friends = applies.stream().filter(a -> a.kind == 1 && a.state == 1 && a.to == u).count();
        long inGroups = applies.stream().filter(a -> a.kind > 1 && a.state == 1 && groups.containsKey(a.g.id)
                && a.g.members.containsKey(u.id) && a.g.members.get(u.id).role < 3).count();
        msg.text = GSON.toJson(m("xiaoxileixing", "1", "geren", friends, "qunnum", inGroups));
        event(u, "message", "message", msgJson(msg, u));
    }

    static void applyCounts(Group g) {
        for (Member mb : g.members.values()) if (mb.role < 3) applyCounts(mb.u);
    }

    /** Group notice (xiaoxileixing 4): type 1 create, 2 invite, 3 kick, 4 rename, 5 notice, 6 transfer, 7 leave, 8 join. */
    static void notice(Group g, User actor, int type, Collection<User> targets) {
        post(actor, null, g, m("xiaoxileixing", "4", "type", type, "oneTengXunCode", actor.tx, "oneNiCheng", actor.nick,
                "twoTengXunCode", targets.stream().map(u -> u.tx).collect(Collectors.joining(",")),
                "twoNicheng", targets.stream().map(u -> u.nick).collect(Collectors.joining(",")),
                "qunming", g.name, "gonggao", g.notice, "face", g.pic), "[群通知]");
    }

    static Map<String, Object> msgJson(Msg x, User viewer) {
        return m("msgID", x.id, "seq", x.seq, "timestamp", x.time / 1000, "sender", x.from.tx, "nickName", x.from.nick,
                "faceUrl", x.from.avatar, "userID", x.g != null ? null : x.from == viewer ? x.to.tx : x.from.tx,
                "groupID", x.g == null ? null : x.g.tx, "elemType", x.elem, "text", x.text, "data", x.data,
                "description", x.desc, "extension", x.ext, "status", 2);
    }

    static Map<String, Object> convJson(Conv c, User viewer) {
        boolean grp = c.id.startsWith("group_");
        String peer = c.id.substring(grp ? 6 : 4);
        Group g = grp ? groupByTx(peer) : null;
        User u = grp ? null : byTx(peer);
        String name = g != null ? g.name : u == null ? peer : empty(remark(viewer, u)) ? u.nick : remark(viewer, u);
        return m("conversationID", c.id, "type", grp ? 2 : 1, "userID", grp ? null : peer, "groupID", grp ? peer : null,
                "showName", name, "faceUrl", g != null ? g.pic : u != null ? u.avatar : "", "unreadCount", c.unread,
                "pinned", c.pinned, "lastMessage", c.last == null ? null : msgJson(c.last, viewer), "draftText", "", "orderKey", c.order,
                "groupAtInfoList", c.atMe ? Collections.singletonList(m("atType", 1)) : null);
    }

    static Map<String, Object> userIm(User u) {
        return m("userID", u.tx, "nickName", u.nick, "faceUrl", u.avatar, "selfSignature", u.sign, "gender", 0, "role", 0, "level", 0,
                "customInfo", m("userid", s(u.id), "usercode", u.usercode, "phone", u.loginname, "erweima", qrUrl("u", u.id)));
    }

    static int imRole(int role) {
        return role == 1 ? 400 : role == 2 ? 300 : 200;
    }

    static Map<String, Object> groupIm(Group g, User viewer) {
        Member own = owner(g), mine = g.members.get(viewer.id);
        return m("groupID", g.tx, "groupType", "Public", "groupName", g.name, "faceUrl", g.pic, "notification", g.notice,
                "introduction", g.id + "," + g.code, "owner", own == null ? "" : own.u.tx, "memberCount", g.members.size(),
                "createTime", g.created / 1000, "groupAddOpt", 1, "role", mine == null ? 0 : imRole(mine.role),
                "customInfo", m("qunid", s(g.id), "quncode", g.code, "qunerweima", qrUrl("g", g.id), "jinyanstate", s(g.jinyan),
                        "yaoqingstate", s(g.yaoqing), "pingbistate", s(g.tianjia)));
    }

    static Map<String, Object> memberIm(Member mb, User viewer) {
        return m("userID", mb.u.tx, "nickName", mb.u.nick, "nameCard", mb.card, "faceUrl", mb.u.avatar, "friendRemark", remark(viewer, mb.u),
                "role", imRole(mb.role), "muteUntil", mb.muteUntil, "joinTime", mb.joined / 1000,
                "customInfo", m("userid", s(mb.u.id), "usercode", mb.u.usercode));
    }

    static List<String> ids(Req r, String k) {
        return empty(r.s(k)) ? Collections.emptyList() : Arrays.stream(r.s(k).split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    static Conv convOf(Req r, User u) {
        String id = r.need("conversationID");
        if (!id.startsWith("c2c_") && !id.startsWith("group_")) throw fail("会话不存在");
        return conv(u, id);
    }

    static void routes() {
        // Answers the event position to poll after; the pending application counts wait after it.
        on("im/login", r -> {
            User u = signed(r);
            u.imSession = r.s("session");
            long at = seq;
            applyCounts(u);
            return ok("", "data", at);
        });
        on("im/users", r -> {
            auth(r);
            List<Object> out = new ArrayList<>();
            for (String id : ids(r, "userIDs")) if (byRef(id) != null) out.add(userIm(byRef(id)));
            return ok("", "data", out);
        });
        on("im/friends", r -> {
            User me = auth(r);
            List<Object> out = new ArrayList<>();
            me.friends.forEach((id, remark) -> out.add(m("userID", users.get(id).tx, "remark", remark, "user", userIm(users.get(id)))));
            return ok("", "data", out);
        });
        on("im/friends/check", r -> {
            User me = auth(r);
            List<Object> out = new ArrayList<>();
            for (String id : ids(r, "userIDs")) {
                User u = byRef(id);
                out.add(m("userID", id, "resultType", u != null && me.friends.containsKey(u.id) && u.friends.containsKey(me.id) ? 3 : 0));
            }
            return ok("", "data", out);
        });
        on("im/groups/joined", r -> {
            User me = auth(r);
            return ok("", "data", groups.values().stream().filter(g -> g.members.containsKey(me.id)).map(g -> groupIm(g, me)).collect(Collectors.toList()));
        });
        on("im/groups/info", r -> {
            User me = auth(r);
            return ok("", "data", ids(r, "groupIDs").stream().map(Im::groupByTx).filter(Objects::nonNull).map(g -> groupIm(g, me)).collect(Collectors.toList()));
        });
        on("im/groups/members", r -> {
            User me = auth(r);
            Group g = groupByTx(r.need("groupID"));
            if (g == null) throw new Fail(10010, "群不存在");
            int filter = r.i("filter", 0);
            return ok("", "data", g.members.values().stream()
                    .filter(mb -> filter == 0 || filter == 1 && mb.role == 1 || filter == 2 && mb.role == 2 || filter == 4 && mb.role == 3)
                    .map(mb -> memberIm(mb, me)).collect(Collectors.toList()));
        });
        on("im/conversations", r -> {
            User me = auth(r);
            return ok("", "data", convs.getOrDefault(me.id, Collections.emptyMap()).values().stream()
                    .sorted(Comparator.comparing((Conv c) -> !c.pinned).thenComparing(c -> -c.order))
                    .map(c -> convJson(c, me)).collect(Collectors.toList()));
        });
        on("im/conversations/pin", r -> {
            User me = auth(r);
            Conv c = convOf(r, me);
            c.pinned = Boolean.parseBoolean(r.need("pinned"));
            event(me, "conversation", "conversation", convJson(c, me));
            return ok("");
        });
        on("im/conversations/delete", r -> {
            User me = auth(r);
            Conv c = convOf(r, me);
            convs.get(me.id).remove(c.id);
            cleared.put(me.id + "|" + c.id, seq);
            return ok("");
        });
        on("im/conversations/read", r -> {
            User me = auth(r);
            Conv c = convOf(r, me);
            c.unread = 0;
            c.atMe = false;
            event(me, "conversation", "conversation", convJson(c, me));
            return ok("");
        });
        on("im/messages/send", r -> {
            User me = auth(r);
            int elem = r.i("elemType");
            String text = r.s("text"), data = r.s("data");
            if (elem == 1 ? empty(text) : elem != 2 || data == null) throw new Fail(6017, "消息内容为空");
            Group g = null;
            User to = null;
            if (!empty(r.s("groupID"))) {
                g = groupByTx(r.s("groupID"));
                if (g == null) throw new Fail(10010, "群不存在");
                Member mb = g.members.get(me.id);
                if (mb == null) throw new Fail(10007, "你不是该群成员");
                if (mb.role == 3 && g.jinyan == 1) throw new Fail(10017, "全员禁言中");
                if (mb.muteUntil > now() / 1000) throw new Fail(10017, "你已被禁言");
            } else {
                List<String> id = r.all("userID");
                to = id.size() < 2 ? null : byTx(id.get(1));
                if (to == null) throw new Fail(20003, "接收人不存在");
            }
            Msg msg = send(me, to, g, elem, text, data, r.s("description"), r.s("extension"), false, ids(r, "atUserList"));
            return ok("", "data", msgJson(msg, me));
        });
        on("im/messages/history", r -> {
            User me = auth(r);
            List<Msg> all = hist(me, r.need("conversationID"));
            long before = empty(r.s("beforeSeq")) ? Long.MAX_VALUE : Long.parseLong(r.s("beforeSeq"));
            List<Msg> older = all.stream().filter(x -> x.seq < before).collect(Collectors.toList());
            int count = Math.max(1, r.i("count", 20));
            return ok("", "data", older.subList(Math.max(0, older.size() - count), older.size()).stream()
                    .map(x -> msgJson(x, me)).collect(Collectors.toList()));
        });
        on("im/poll", r -> {
            User me = auth(r);
            long after = Long.parseLong(r.s("afterSeq") == null ? "0" : r.s("afterSeq"));
            return ok("", "data", events.getOrDefault(me.id, new ArrayDeque<>()).stream()
                    .filter(e -> (Long) e.get("seq") > after).collect(Collectors.toList()));
        });
    }
}
