// Part of the stand-in for the app's server: friends, applications, groups and members, name cards.
package stubserver;

import java.util.*;
import java.util.stream.Collectors;

final class Social extends Store {
    static void befriend(User a, User b) {
        a.friends.putIfAbsent(b.id, "");
        b.friends.putIfAbsent(a.id, "");
    }

    static void unfriend(User a, User b) {
        a.friends.remove(b.id);
        b.friends.remove(a.id);
    }

    static boolean matches(String kw, String... values) {
        if (empty(kw)) return true;
        for (String v : values) if (v != null && v.contains(kw.trim())) return true;
        return false;
    }

    static Apply apply(Req r, int... kinds) {
        int id = r.i("shenqingid");
        for (Apply a : applies) if (a.id == id && Arrays.stream(kinds).anyMatch(k -> k == a.kind)) return a;
        throw fail("申请不存在");
    }

    static int decide(Req r, Apply a) {
        int state = r.i("state");
        if (state != 2 && state != 3) throw fail("参数错误 state");
        if (a.state != 1) throw fail("该申请已处理");
        a.state = state;
        return state;
    }

    static Map<String, Object> groupJson(Group g) {
        return m("id", s(g.id), "quncode", g.code, "qunming", g.name, "qunpic", g.pic, "qunerweima", qrUrl("g", g.id),
                "txquncode", g.tx, "createdate", date(g.created), "jinyan", g.jinyan, "gonggao", g.notice);
    }

    static Map<String, Object> memberJson(Group g, Member mb) {
        User u = mb.u;
        return m("id", s(u.id), "userid", s(u.id), "userphone", u.loginname, "qunmingpian", empty(mb.card) ? u.nick : mb.card,
                "jinyan", mb.muteUntil > now() / 1000 ? "1" : "2", "tengxuncode", u.tx, "quncode", g.code, "qunming", g.name,
                "qunpic", g.pic, "qunid", s(g.id), "createdate", date(mb.joined), "miandarao", "2", "hongbaostate", mb.hongbao,
                "touxiang", u.avatar, "usercode", u.usercode, "txquncode", g.tx, "shenfen", mb.role);
    }

    static Map<String, Object> applyJson(Apply a) {
        User u = a.kind == 3 ? a.to : a.from;
        Map<String, Object> j = m("id", s(a.id), "message", a.msg, "shenqingdate", date(a.time), "state", a.state,
                "type", a.kind == 3 ? 2 : 1, "tengxuncode", u.tx);
        if (a.kind == 1) j.putAll(m("haoyouid", s(u.id), "haoyoucode", u.usercode, "haoyounicheng", u.nick, "haoyouphone", u.loginname, "haoyoutouxiang", u.avatar));
        else j.putAll(m("userid", s(u.id), "usercode", u.usercode, "nicheng", u.nick, "userphone", u.loginname, "userpic", u.avatar,
                "beiyaoqingstate", a.state, "quncode", a.g.code, "qunid", s(a.g.id), "qunming", a.g.name, "qunpic", a.g.pic, "quntxcode", a.g.tx));
        return j;
    }

    static void join(Group g, User u, User inviter) {
        g.members.putIfAbsent(u.id, new Member(u, 3, inviter));
    }

    static void leave(Group g, Member mb) {
        g.members.remove(mb.u.id);
        g.left.add(0, new Object[]{mb.u, now()});
    }

    static void kick(Group g, User me, List<User> targets) {
        Member mine = admin(g, me);
        List<Member> out = new ArrayList<>();
        for (User u : targets) {
            Member mb = member(g, u);
            if (mb.role <= mine.role) throw fail("不能移除群主或同级管理员");
            out.add(mb);
        }
        if (out.isEmpty()) throw fail("请选择成员");
        Im.notice(g, me, 3, targets);
        for (Member mb : out) leave(g, mb);
    }

    static int flag(Req r, String k) {
        int v = r.i(k);
        if (v != 1 && v != 2) throw fail("参数错误 " + k);
        return v;
    }

    static void routes() {
        on("apphaoyou/list", r -> {
            String kw = r.need("zhanghao");
            return page(r, users.values().stream().filter(u -> u != service && (u.loginname.equals(kw) || u.usercode.equals(kw)))
                    .map(u -> userJson(u, r.me())).collect(Collectors.toList()), 20);
        });
        on("apphaoyou/haoyoulist", r -> {
            User me = r.me();
            String kw = empty(r.s("zhanghaoornicheng")) ? r.s("zhanghao") : r.s("zhanghaoornicheng");
            return page(r, me.friends.keySet().stream().map(users::get)
                    .filter(u -> matches(kw, u.nick, u.loginname, u.usercode, me.friends.get(u.id)))
                    .map(u -> userJson(u, me)).collect(Collectors.toList()), 20);
        });
        on("apphaoyou/get", r -> {
            User me = r.me(), u = user(r.need("haoyouid"));
            return ok("", "haoyou", userJson(u, me), "shifouhaoyou", me.friends.containsKey(u.id) ? "1" : "2");
        });
        on("apphaoyou/updatebeizhu", r -> {
            User me = r.me(), u = user(r.need("haoyouid"));
            if (!me.friends.containsKey(u.id)) throw fail("对方不是你的好友");
            me.friends.put(u.id, r.s("beizhu") == null ? "" : r.s("beizhu").trim());
            return ok("备注已修改");
        });
        on("apphaoyou/del", r -> {
            User me = r.me(), u = user(r.need("haoyouid"));
            if (!me.friends.containsKey(u.id)) throw fail("对方不是你的好友");
            unfriend(me, u);
            return ok("好友已删除");
        });
        on("apphaoyoushengqing/tianjia", r -> {
            User me = r.me(), u = byRef(r.s("haoyouid")) != null ? byRef(r.s("haoyouid")) : user(r.s("txcode"));
            if (u == me) throw fail("不能添加自己为好友");
            if (me.friends.containsKey(u.id)) throw fail("对方已是你的好友");
            Apply a = applies.stream().filter(x -> x.kind == 1 && x.state == 1 && x.from == me && x.to == u).findFirst().orElse(null);
            if (a == null) {
                a = new Apply();
                a.id = next();
                a.kind = 1;
                a.from = me;
                a.to = u;
                applies.add(a);
            }
            a.msg = r.s("message") == null ? "" : r.s("message");
            a.time = now();
            Im.applyCounts(u);
            return ok("好友申请已发送");
        });
        on("apphaoyoushengqing/list", r -> {
            User me = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Apply a : applies) if (a.kind == 1 && a.to == me) list.add(0, applyJson(a));
            return page(r, list, 20);
        });
        on("apphaoyoushengqing/chuli", r -> {
            User me = r.me();
            Apply a = apply(r, 1);
            if (a.to != me) throw fail("无权处理该申请");
            int state = decide(r, a);
            Im.applyCounts(me);
            if (state == 3) return ok("已拒绝");
            befriend(me, a.from);
            return ok("已添加好友");
        });

        on("appqun/chuangjian", r -> {
            User me = r.me();
            List<User> others = new ArrayList<>();
            for (String ref : Im.ids(r, "haoyouid")) {
                User u = user(ref);
                if (u != me && !others.contains(u)) others.add(u);
            }
            if (others.isEmpty()) throw fail("请选择群成员");
            Group g = new Group();
            g.id = next();
            do g.code = digits(7); while (groups.values().stream().anyMatch(x -> x.code.equals(g.code)));
            g.tx = "grp" + g.code;
            List<String> names = new ArrayList<>();
            names.add(me.nick);
            others.stream().limit(3).forEach(u -> names.add(u.nick));
            g.name = String.join("、", names);
            g.members.put(me.id, new Member(me, 1, me));
            groups.put(g.id, g);
            for (User u : others) join(g, u, me);
            Im.notice(g, me, 1, Collections.emptyList());
            Im.notice(g, me, 2, others);
            return ok("创建成功", "data", groupJson(g));
        });
        on("appqun/qunlist", r -> {
            String kw = r.need("quncode");
            return page(r, groups.values().stream().filter(g -> g.code.equals(kw) || g.tx.equals(kw))
                    .map(Social::groupJson).collect(Collectors.toList()), 20);
        });
        on("appqun/getState", r -> {
            Group g = group(r.need("qunid"));
            return ok("", "jinyan", s(g.jinyan), "tianjiahaoyou", s(g.tianjia), "chakanzhuanshu", s(g.zhuanshu), "yaoqingstate", s(g.yaoqing));
        });
        on("appqun/jianCe", r -> ok("", "state", group(r.need("qunid")).members.containsKey(r.me().id) ? "1" : "2"));
        on("appqun/updateTianJiaState", r -> {
            Group g = group(r.need("qunid"));
            admin(g, r.me());
            g.tianjia = flag(r, "state");
            return ok("设置成功");
        });
        on("appqun/updateYaoQingState", r -> {
            Group g = group(r.need("qunid"));
            admin(g, r.me());
            g.yaoqing = flag(r, "yaoqingstate");
            return ok("设置成功");
        });
        on("appqun/jinyan", r -> {
            Group g = group(r.need("qunid"));
            admin(g, r.me());
            g.jinyan = flag(r, "jinyan");
            return ok(g.jinyan == 1 ? "已开启全员禁言" : "已关闭全员禁言");
        });
        on("appqun/onlyjinyan", r -> {
            Group g = group(r.need("qunid"));
            Member mine = admin(g, r.me()), mb = member(g, user(r.need("userid")));
            if (mb.role <= mine.role) throw fail("不能禁言群主或同级管理员");
            mb.muteUntil = flag(r, "jinyan") == 1 ? now() / 1000 + 10L * 365 * 24 * 3600 : 0;
            return ok(mb.muteUntil > 0 ? "已禁言" : "已解除禁言");
        });
        on("appqun/updateChaZhuanShuState", r -> {
            Group g = group(r.need("quncode"));
            admin(g, r.me());
            g.zhuanshu = flag(r, "state");
            return ok("设置成功");
        });
        on("appqun/updateshenfen", r -> {
            Group g = group(r.need("qunid"));
            if (member(g, r.me()).role != 1) throw fail("只有群主可以设置管理员");
            Member mb = member(g, user(r.need("userid")));
            int role = r.i("shenfen");
            if (mb.role == 1 || role != 2 && role != 3) throw fail("参数错误 shenfen");
            mb.role = role;
            return ok(role == 2 ? "已设为管理员" : "已取消管理员");
        });
        on("appqun/zhuanrang", r -> {
            User me = r.me();
            Group g = group(r.need("qunid"));
            Member mine = member(g, me), mb = member(g, user(r.need("haoyouid")));
            if (mine.role != 1) throw fail("只有群主可以转让群");
            if (mb == mine) throw fail("不能转让给自己");
            mine.role = 3;
            mb.role = 1;
            Im.notice(g, me, 6, Collections.singletonList(mb.u));
            return ok("群主已转让");
        });
        on("appqun/quntirenbycode", r -> {
            kick(group(r.need("txquncode")), r.me(), Collections.singletonList(user(r.need("tengxuncode"))));
            return ok("已移出群聊");
        });
        on("appqun/quntiren", r -> {
            kick(group(r.need("qunid")), r.me(), Im.ids(r, "userid").stream().map(Store::user).collect(Collectors.toList()));
            return ok("已移出群聊");
        });
        on("appqun/jieSanQun", r -> {
            Group g = group(r.need("qunid"));
            if (member(g, r.me()).role != 1) throw fail("只有群主可以解散群");
            groups.remove(g.id);
            return ok("群已解散");
        });
        on("appqun/tuiqun", r -> {
            User me = r.me();
            Group g = group(r.need("qunid"));
            Member mb = member(g, me);
            if (mb.role == 1) throw fail("群主不能退群，请先转让群主");
            Im.notice(g, me, 7, Collections.emptyList());
            leave(g, mb);
            return ok("已退出群聊");
        });
        on("appqun/updateMessage", r -> {
            User me = r.me();
            Group g = group(r.need("qunid"));
            admin(g, me);
            if (r.s("qunming") != null) {
                if (empty(r.s("qunming"))) throw fail("群名称不能为空");
                g.name = r.s("qunming").trim();
                Im.notice(g, me, 4, Collections.emptyList());
            }
            if (r.s("gonggao") != null) {
                g.notice = r.s("gonggao");
                Im.notice(g, me, 5, Collections.emptyList());
            }
            return ok("修改成功");
        });
        on("appqun/qunerweima", r -> {
            Group g = group(r.need("qunid"));
            member(g, r.me());
            return ok("", "data", qrUrl("g", g.id));
        });
        on("appqun/updatePic", r -> {
            Group g = group(r.need("qunid"));
            admin(g, r.me());
            g.pic = saveOne(r, "qunpic");
            return ok("上传成功", "url", g.pic);
        });

        on("appqunchengyuan/list", r -> {
            User me = r.me();
            Group g = group(r.need("qunCode"));
            Member mine = member(g, me);
            List<String> roles = Im.ids(r, "shenfen");
            return page(r, g.members.values().stream()
                    .filter(mb -> roles.isEmpty() || roles.contains(s(mb.role)))
                    .filter(mb -> matches(r.s("nichengorcode"), mb.card, mb.u.nick, mb.u.usercode, mb.u.loginname))
                    .filter(mb -> matches(r.s("searchAccount"), mb.card, mb.u.nick, mb.u.usercode, mb.u.loginname))
                    .sorted(Comparator.comparingInt((Member mb) -> mb.role).thenComparingLong(mb -> mb.joined))
                    .map(mb -> memberJson(g, mb)).collect(Collectors.toList()), 50, "qunmingpian", empty(mine.card) ? me.nick : mine.card);
        });
        on("appqunchengyuan/tianjia", r -> {
            User me = r.me();
            Group g = group(r.need("qunid"));
            Member mine = member(g, me);
            List<User> fresh = Im.ids(r, "userid").stream().map(Store::user).filter(u -> !g.members.containsKey(u.id)).distinct().collect(Collectors.toList());
            if (fresh.isEmpty()) throw fail("所选用户已在群中");
            if (g.yaoqing == 1 && mine.role == 3) {
                for (User u : fresh) {
                    Apply a = new Apply();
                    a.id = next();
                    a.kind = 3;
                    a.from = me;
                    a.to = u;
                    a.g = g;
                    a.msg = me.nick + " 邀请 " + u.nick + " 入群";
                    applies.add(a);
                }
                Im.applyCounts(g);
                return ok("邀请已提交，等待群主或管理员确认");
            }
            for (User u : fresh) join(g, u, me);
            Im.notice(g, me, 2, fresh);
            return ok("邀请成功");
        });
        on("appqunchengyuan/haoyounotqun", r -> {
            User me = r.me();
            Group g = group(r.need("qunid"));
            return page(r, me.friends.keySet().stream().map(users::get).filter(u -> !g.members.containsKey(u.id))
                    .filter(u -> matches(r.s("searchAccount"), u.nick, u.loginname, u.usercode, me.friends.get(u.id)))
                    .map(u -> m("id", u.id, "haoyouid", u.id, "haoyouphone", u.loginname, "haoyounicheng", u.nick, "haoyoutouxiang", u.avatar,
                            "tengxuncode", u.tx, "haoyoucode", u.usercode)).collect(Collectors.toList()), 20);
        });
        on("appqunchengyuan/dellist", r -> {
            Group g = group(r.need("qunid"));
            member(g, r.me());
            return page(r, g.left.stream().map(x -> {
                User u = (User) x[0];
                return m("nicheng", u.nick, "touxiang", u.avatar, "usercode", u.usercode, "tengxuncode", u.tx, "userid", s(u.id),
                        "userphone", u.loginname, "createdate", date((Long) x[1]));
            }).collect(Collectors.toList()), 20);
        });
        on("appqunchengyuan/qunYaoQingInFo", r -> {
            Group g = group(r.need("quntxcode"));
            Member mb = member(g, user(r.need("tengxuncode")));
            User u = mb.inviter == null ? mb.u : mb.inviter;
            Member im = g.members.get(u.id);
            return ok("", "user", m("userid", u.id, "userphone", u.loginname, "tengxuncode", u.tx, "usercode", u.usercode,
                    "shenfen", im == null ? "3" : s(im.role), "nicheng", u.nick, "touxiang", u.avatar));
        });
        on("appqunchengyuan/updateQunMingPian", r -> {
            Member mb = member(group(r.need("qunid")), r.me());
            mb.card = r.s("qunmingpian") == null ? "" : r.s("qunmingpian").trim();
            return ok("群名片已修改");
        });
        on("appqunchengyuan/updateHongBaoStatebycode", r -> {
            Group g = group(r.need("txquncode"));
            admin(g, r.me());
            member(g, user(r.need("tengxuncode"))).hongbao = flag(r, "state");
            return ok("设置成功");
        });

        on("appqunshenqing/tijiao", r -> {
            User me = r.me();
            Group g = !empty(r.s("qunid")) ? group(r.s("qunid")) : group(r.need("txquncode"));
            if (g.members.containsKey(me.id)) throw fail("你已在该群中");
            Apply a = applies.stream().filter(x -> x.kind == 2 && x.state == 1 && x.from == me && x.g == g).findFirst().orElse(null);
            if (a == null) {
                a = new Apply();
                a.id = next();
                a.kind = 2;
                a.from = me;
                a.g = g;
                applies.add(a);
            }
            a.msg = r.s("message") == null ? "" : r.s("message");
            a.time = now();
            Im.applyCounts(g);
            return ok("入群申请已提交");
        });
        on("appqunshenqing/shengqinglist", r -> {
            User me = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Apply a : applies)
                if (a.kind > 1 && groups.containsKey(a.g.id) && a.g.members.containsKey(me.id) && a.g.members.get(me.id).role < 3) list.add(0, applyJson(a));
            return page(r, list, 20);
        });
        on("appqunshenqing/chuli", r -> {
            User me = r.me();
            Apply a = apply(r, 2);
            admin(a.g, me);
            int state = decide(r, a);
            Im.applyCounts(a.g);
            if (state == 3) return ok("已拒绝");
            if (!a.g.members.containsKey(a.from.id)) {
                join(a.g, a.from, null);
                Im.notice(a.g, a.from, 8, Collections.emptyList());
            }
            return ok("已同意入群");
        });
        on("appqunshenqing/beiyaoqingchuli", r -> {
            User me = r.me();
            Apply a = apply(r, 3);
            admin(a.g, me);
            int state = decide(r, a);
            Im.applyCounts(a.g);
            if (state == 3) return ok("已拒绝");
            if (!a.g.members.containsKey(a.to.id)) {
                join(a.g, a.to, a.from);
                Im.notice(a.g, a.from, 2, Collections.singletonList(a.to));
            }
            return ok("已同意入群");
        });

        on("appuser/sendbusinesscard", r -> {
            User me = r.me(), card = user(r.need("sendusertxcode"));
            boolean grp = r.i("type", 1) == 2;
            Group g = grp ? group(r.need("receive_tx_code")) : null;
            User to = grp ? null : user(r.need("receive_tx_code"));
            if (g != null) member(g, me);
            Im.post(me, to, g, m("xiaoxileixing", grp ? "32" : "31", "tengxuncode", card.tx, "name", card.nick, "face", card.avatar,
                    "user_id", s(card.id), "nicheng", me.nick, "touxiang", me.avatar), "[名片]" + card.nick);
            return ok("名片已发送");
        });
    }
}
