// Part of the stand-in for the app's server: moments with pictures, likes, comments and replies.
package stubserver;

import java.util.*;
import java.util.stream.Collectors;

final class Moments extends Store {
    static final class Comment {
        int id = next();
        User u;
        String text;
        long time = now();
        final Set<Integer> likes = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    static final class Moment {
        int id;
        User u;
        String text, city = "", lat, lon;
        long time = now();
        final List<String> images = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static List<Moment> moments;
    static Map<Integer, Comment> comments;

    static void reset() {
        moments = new ArrayList<>();
        comments = new HashMap<>();
    }

    static Moment moment(String ref) {
        for (Moment x : moments) if (s(x.id).equals(ref)) return x;
        throw fail("动态不存在");
    }

    static Comment comment(Req r) {
        Comment c = comments.get(r.i("pinglunid"));
        if (c == null) throw fail("评论不存在");
        return c;
    }

    static int liked(Set<Integer> likes, User viewer) {
        return viewer != null && likes.contains(viewer.id) ? 1 : 2;
    }

    static Map<String, Object> json(Moment x, User viewer) {
        return m("id", x.id, "userid", s(x.u.id), "tengxuncode", x.u.tx, "nick", x.u.nick, "pic", x.u.avatar, "phone", x.u.loginname,
                "fubutime", date(x.time), "createdate", date(x.time), "city", x.city, "lat", x.lat, "lon", x.lon, "message", x.text,
                "dianzannum", x.likes.size(), "shifoudianzan", liked(x.likes, viewer), "pinglunnum", x.comments.size(), "imageList", x.images);
    }

    static Map<String, Object> json(Comment c, User viewer, boolean withReplies) {
        Map<String, Object> j = m("id", c.id, "nick", c.u.nick, "pic", c.u.avatar, "neirong", c.text, "createdate", date(c.time),
                "dianzannum", c.likes.size(), "shifoudianzan", liked(c.likes, viewer), "huifunum", c.replies.size());
        if (withReplies) j.put("huiFuList", c.replies.stream().limit(3).map(x -> json(x, viewer, false)).collect(Collectors.toList()));
        return j;
    }

    static void like(Set<Integer> likes, User me, int type) {
        if (type == 1) likes.add(me.id);
        else if (type == 2) likes.remove(me.id);
        else throw fail("参数错误 type");
    }

    static String text(Req r, String k) {
        if (empty(r.s(k))) throw fail("内容不能为空");
        return r.s(k).trim();
    }

    static void routes() {
        on("appdongtai/list", r -> {
            User me = r.user;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Moment x : moments) if (me == null || x.u == me || me.friends.containsKey(x.u.id)) list.add(0, json(x, me));
            return page(r, list, 10, "dongtaibeijing", me == null ? "" : me.bg);
        });
        on("appdongtai/taList", r -> {
            User u = user(r.need("userid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Moment x : moments) if (x.u == u) list.add(0, json(x, r.user));
            return page(r, list, 10, "dongtaibeijing", u.bg);
        });
        on("appdongtai/getDongtaiDetail", r -> ok("", "data", json(moment(r.need("dongtaiId")), r.me())));
        on("appdongtai/getDongtaiPingLun", r -> {
            User me = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Comment c : moment(r.need("dongtaiId")).comments) list.add(0, json(c, me, true));
            return page(r, list, 20);
        });
        on("appdongtai/getDongtaiPingLunHuiFu", r -> {
            User me = r.me();
            return page(r, comment(r).replies.stream().map(x -> json(x, me, false)).collect(Collectors.toList()), 20);
        });
        on("appdongtai/UpdateDongTaiDianZan", r -> {
            like(moment(r.need("dongtaiId")).likes, r.me(), r.i("type"));
            return ok(r.i("type") == 1 ? "点赞成功" : "已取消点赞");
        });
        on("appdongtai/UpdateDongTaiPingLunDianZan", r -> {
            like(comment(r).likes, r.me(), r.i("type"));
            return ok(r.i("type") == 1 ? "点赞成功" : "已取消点赞");
        });
        on("appdongtai/UpdateDongTaiPingLun", r -> {
            Comment c = new Comment();
            c.u = r.me();
            c.text = text(r, "neirong");
            moment(r.need("dongtaiId")).comments.add(c);
            comments.put(c.id, c);
            return ok("评论成功");
        });
        on("appdongtai/pingLunHuiFu", r -> {
            Comment c = new Comment(), to = comment(r);
            c.u = r.me();
            c.text = text(r, "message");
            to.replies.add(c);
            comments.put(c.id, c);
            return ok("回复成功");
        });
        on("appdongtai/del", r -> {
            Moment x = moment(r.need("dongtaiid"));
            if (x.u != r.me()) throw fail("只能删除自己的动态");
            moments.remove(x);
            return ok("动态已删除");
        });
        on("appdongtai/saveDongTai", r -> {
            Moment x = new Moment();
            x.u = r.me();
            x.text = text(r, "message");
            if (r.i("isdingwei", 2) == 1) {
                x.city = r.s("city") == null ? "" : r.s("city");
                x.lat = r.s("lat");
                x.lon = r.s("lon");
            }
            for (Upload f : r.files) if (f.field.equals("image") && x.images.size() < 9) x.images.add(save(f));
            x.id = next();
            moments.add(x);
            return ok("发布成功");
        });
    }
}
