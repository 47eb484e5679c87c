// Part of the stand-in for the app's server: balances, bills, red packets, transfers, bank cards, withdrawals, recharge.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.*;
import java.util.stream.Collectors;

final class Money extends Store {
    static final long PACKET_LIFE = 24L * 3600 * 1000;
    static final BigDecimal RATE = new BigDecimal("0.006"), MIN_FEE = new BigDecimal("1.00");
    static final String[][] BANKS = {{"622202", "ICBC", "工商银行"}, {"621700", "CCB", "建设银行"}, {"622848", "ABC", "农业银行"},
            {"621661", "BOC", "中国银行"}, {"622588", "CMB", "招商银行"}, {"", "UNIONPAY", "银联储蓄卡"}};

    static final class Grab {
        int id = next();
        User u;
        BigDecimal amount;
        long time = now();
    }

    /** kind 1 one-to-one, 2 group (random split), 3 exclusive (one member of a group). */
    static final class Packet {
        int id, kind, count;
        User from, to;
        Group g;
        BigDecimal total;
        String name;
        long created = now(), expires = created + PACKET_LIFE;
        boolean expired;
        final Deque<BigDecimal> shares = new ArrayDeque<>();
        final List<Grab> grabs = new ArrayList<>();

        Grab grabOf(User u) {
            return grabs.stream().filter(x -> x.u == u).findFirst().orElse(null);
        }

        int state() {
            return expired ? 3 : shares.isEmpty() ? 2 : 1;
        }
    }

    static final class Card {
        int id;
        User u;
        String no, idNumber, phone, holder, bank[];
        boolean bound;
    }

    static final class Order {
        String id;
        User u;
        Card card;
        BigDecimal amount;
        boolean paid, done;
    }

    static Map<Integer, Packet> packets;
    static Map<Integer, Card> cards;
    static Map<String, Order> orders;
    static List<Map<String, Object>> withdrawals;
    static final List<Map<String, Object>> PARAMS = Arrays.asList(m("id", 1, "money", 100, "name", "100元"),
            m("id", 2, "money", 200, "name", "200元"), m("id", 3, "money", 500, "name", "500元"), m("id", 4, "money", 1000, "name", "1000元"));

    static void reset() {
        packets = new LinkedHashMap<>();
        cards = new LinkedHashMap<>();
        orders = new HashMap<>();
        withdrawals = new ArrayList<>();
    }

    static void bill(User u, String name, int type, BigDecimal signed, User other) {
        u.bills.add(0, m("orderid", next(), "leixing", type, "leixingname", name,
                "money", (signed.signum() > 0 ? "+" : "") + signed.toPlainString(), "zhengfustate", signed.signum() > 0 ? 1 : 2,
                "state", 1, "createdate", date(now()), "nicheng", other == null ? "" : other.nick, "touxiang", other == null ? "" : other.avatar));
    }

    static void credit(User u, BigDecimal a, String name, int type, User other) {
        u.money = u.money.add(a);
        bill(u, name, type, a, other);
    }

    static void debit(User u, BigDecimal a, String name, int type, User other) {
        if (u.money.compareTo(a) < 0) throw fail("余额不足");
        u.money = u.money.subtract(a);
        bill(u, name, type, a.negate(), other);
    }

    // Unusual-location rule (1008): a money action sent with another PhoneCode than the one its token logged in from needs the code from appjiaoyipass/sendYDYZMSMS.
    static void checkDevice(Req r, User u, String codeKey) {
        if (Objects.equals(tokenDevice.get(r.token), r.device)) return;
        if (empty(r.s(codeKey))) throw new Fail(1008, "检测到异地操作，请输入短信验证码");
        checkSms("yd", u.loginname, r.s(codeKey));
    }

    static void checkPay(Req r, User u, String codeKey) {
        if (u.paypass == null) throw fail("请先设置支付密码");
        if (!u.paypass.equals(r.s("zhifumima"))) throw fail("支付密码错误");
        checkDevice(r, u, codeKey);
    }

    /** Splits total into n random shares of at least 0.01 that sum exactly to total. */
    static List<BigDecimal> split(BigDecimal total, int n) {
        long cents = total.movePointRight(2).longValueExact();
        List<BigDecimal> out = new ArrayList<>();
        for (int i = n; i > 1; i--) {
            long hi = Math.min(cents * 2 / i, cents - (i - 1)), c = 1 + (long) (RND.nextDouble() * hi);
            out.add(BigDecimal.valueOf(c, 2));
            cents -= c;
        }
        out.add(BigDecimal.valueOf(cents, 2));
        return out;
    }

    /** Expired packets give what is left back to their sender. */
    static void sweep() {
        for (Packet p : packets.values())
            if (!p.expired && now() > p.expires) {
                p.expired = true;
                BigDecimal left = p.shares.stream().reduce(ZERO, BigDecimal::add);
                p.shares.clear();
                if (left.signum() > 0) credit(p.from, left, "红包退款", 5, null);
            }
    }

    static Packet packet(Req r) {
        Packet p = packets.get(r.i("hongbaoid"));
        if (p == null) throw fail("红包不存在");
        return p;
    }

    static Packet newPacket(int kind, User from, BigDecimal total, int count, String name) {
        if (count < 1 || count > 100) throw fail("红包个数为1-100个");
        if (total.compareTo(BigDecimal.valueOf(count, 2)) < 0) throw fail("单个红包金额不能少于0.01元");
        Packet p = new Packet();
        p.id = next();
        p.kind = kind;
        p.from = from;
        p.total = total;
        p.count = count;
        p.name = empty(name) ? "恭喜发财，大吉大利" : name;
        p.shares.addAll(kind == 2 ? split(total, count) : Collections.singletonList(total));
        return p;
    }

    static Map<String, Object> send(Packet p) {
        debit(p.from, p.total, "发红包", 3, p.to);
        packets.put(p.id, p);
        Im.post(p.from, p.g == null ? p.to : null, p.g, m("xiaoxileixing", p.kind == 3 ? "8" : "1", "hongbaoid", p.id, "name", p.name,
                "tengxuncode", p.from.tx, "nicheng", p.from.nick, "touxiang", p.from.avatar, "jishouid", p.g != null ? p.g.id : p.to.id,
                "jishoutxcode", p.to != null ? p.to.tx : p.g.tx, "jishounihceng", p.to != null ? p.to.nick : p.g.name,
                "datetime", p.expires, "chakanzhuanshu", p.g == null ? 1 : p.g.zhuanshu), "[红包]" + p.name);
        return ok("红包已发送");
    }

    /** 1 can open, 2 already received, 3 only the details (finished, expired, or not addressed to the caller). */
    static int state(Packet p, User me) {
        if (p.grabOf(me) != null) return 2;
        if (p.kind != 2 && p.to != me || p.shares.isEmpty()) return 3;
        if (p.g != null && member(p.g, me).hongbao == 2) throw fail("你已被禁止领取红包");
        return 1;
    }

    static Map<String, Object> grab(Packet p, User me) {
        int st = state(p, me);
        if (st == 2) throw fail("你已领取过该红包");
        if (st == 3) throw fail(p.expired ? "红包已过期" : p.shares.isEmpty() ? "红包已被领完" : "该红包不能由你领取");
        Grab gr = new Grab();
        gr.u = me;
        gr.amount = p.shares.poll();
        p.grabs.add(gr);
        credit(me, gr.amount, "领取红包", 4, p.from);
        Im.post(me, p.g == null ? p.from : null, p.g, m("xiaoxileixing", p.g == null ? "7" : "2", "tengxuncode", p.from.tx,
                "nicheng", me.nick, "touxiang", me.avatar, "hongbaoid", p.id,
                "content", me == p.from ? "你领取了自己发的红包" : me.nick + "领取了你的红包"), "[红包]");
        return ok("领取成功，" + gr.amount.toPlainString() + "元已存入余额");
    }

    static Map<String, Object> packetJson(Packet p, Grab gr, Grab best) {
        Map<String, Object> j = m("id", gr == null ? p.id : gr.id, "hongbaoid", p.id, "hongbaoname", p.name, "createdate", date(p.created),
                "jieshouid", p.g != null ? p.g.id : p.to.id, "leixing", p.kind, "onemoney", gr == null ? p.total : gr.amount,
                "zongmoney", p.total, "shuliang", p.count, "state", p.state(), "shifouzuijia", gr != null && gr == best ? 1 : 0,
                "usercode", p.from.usercode, "userid", p.from.id, "usernicheng", p.from.nick, "userphone", p.from.loginname, "usertouxiang", p.from.avatar);
        if (gr != null) j.putAll(m("jieshudate", date(gr.time), "lingqucode", gr.u.usercode, "lingquid", gr.u.id, "lingqunicheng", gr.u.nick,
                "lingquphone", gr.u.loginname, "lingqutengxuncode", gr.u.tx, "lingqutouxiang", gr.u.avatar));
        return j;
    }

    static Grab best(Packet p) {
        return p.grabs.size() < p.count ? null : p.grabs.stream().max(Comparator.comparing((Grab x) -> x.amount)).orElse(null);
    }

    static Card card(Req r, User me) {
        Card c = cards.get(r.i("yinhangkaid"));
        if (c == null || c.u != me) throw fail("银行卡不存在");
        return c;
    }

    static Card boundCard(Req r, User me) {
        Card c = card(r, me);
        if (!c.bound) throw fail("银行卡未完成绑定");
        return c;
    }

    static Map<String, Object> cardJson(Card c) {
        return m("id", c.id, "bankcode", c.bank[1], "bankname", c.bank[2], "housiwei", c.no.substring(c.no.length() - 4),
                "shenfenzhenghao", c.idNumber, "userid", c.u.id, "yhphone", c.phone, "yhxingming", c.holder, "yinhangkahao", c.no);
    }

    static BigDecimal fee(BigDecimal a) {
        return a.multiply(RATE).setScale(2, RoundingMode.UP).max(MIN_FEE);
    }

    static Order order(String id) {
        Order o = orders.get(id);
        if (o == null) throw new IllegalArgumentException("no recharge order " + id);
        return o;
    }

    static void routes() {
        on("apphongbao/fahongbao", r -> {
            User me = r.me();
            int kind = r.i("leixing", 1);
            if (kind != 1 && kind != 2) throw fail("参数错误 leixing");
            Packet p = newPacket(kind, me, r.money("money"), kind == 1 ? 1 : r.i("shuliang"), r.s("name"));
            if (kind == 1) {
                p.to = user(r.need("jieshoutxcode"));
                if (p.to == me) throw fail("不能给自己发红包");
            } else {
                p.g = group(r.need("jieshoutxcode"));
                member(p.g, me);
            }
            checkPay(r, me, "code");
            return send(p);
        });
        on("apphongbao/fazhuanshuHongBao", r -> {
            User me = r.me();
            Packet p = newPacket(3, me, r.money("money"), 1, r.s("name"));
            p.g = group(r.need("qunid"));
            p.to = user(r.need("jieshouid"));
            member(p.g, me);
            member(p.g, p.to);
            checkPay(r, me, "code");
            return send(p);
        });
        on("apphongbao/hongBaoState", r -> ok("", "state", s(state(packet(r), r.me()))));
        on("apphongbao/lingqu", r -> grab(packet(r), r.me()));
        on("apphongbao/lingQuZhuanShu", r -> {
            Packet p = packet(r);
            if (p.kind != 3) throw fail("该红包不是专属红包");
            return grab(p, r.me());
        });
        on("apphongbao/lingqulist", r -> {
            User me = r.me();
            Packet p = packet(r);
            Grab mine = p.grabOf(me), best = best(p);
            return ok("", "data", m("nicheng", p.from.nick, "touxiang", p.from.avatar, "money", p.total,
                    "lingqumoney", mine == null ? ZERO : mine.amount, "hongbaoname", p.name, "zong", p.count, "yilingqu", p.grabs.size(),
                    "list", p.grabs.stream().map(x -> packetJson(p, x, best)).collect(Collectors.toList())));
        });
        on("apphongbaojiLu/list", r -> {
            User me = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            BigDecimal sum = ZERO;
            for (Packet p : packets.values()) {
                if (r.i("leixing", 1) == 2 && p.from == me) {
                    list.add(0, packetJson(p, null, null));
                    sum = sum.add(p.total);
                } else if (r.i("leixing", 1) == 1 && p.grabOf(me) != null) {
                    list.add(0, packetJson(p, p.grabOf(me), best(p)));
                    sum = sum.add(p.grabOf(me).amount);
                }
            }
            return page(r, list, 20, "shuliang", s(list.size()), "money", sum.toPlainString());
        });
        on("appzhuanzhang/zhuanzhang", r -> {
            User me = r.me(), to = user(r.need("haoyoutxcode"));
            if (to == me) throw fail("不能给自己转账");
            BigDecimal a = r.money("money");
            checkPay(r, me, "code");
            debit(me, a, "转账", 6, to);
            credit(to, a, "收到转账", 7, me);
            Im.post(me, to, null, m("xiaoxileixing", "6", "zhuanzhangid", next(), "money", a, "content", "转账给" + to.nick,
                    "tengxuncode", me.tx, "nicheng", me.nick, "touxiang", me.avatar, "jishouid", to.id, "jishoutxcode", to.tx,
                    "jishounihceng", to.nick, "datetime", now()), "[转账]");
            return ok("转账成功");
        });
        on("appshourumingxi/list", r -> page(r, r.me().bills, 20));

        on("appyinhangka/list", r -> ok("", "list", cards.values().stream().filter(c -> c.u == r.me() && c.bound)
                .map(Money::cardJson).collect(Collectors.toList()), "next", -1));
        on("appyinhangka/get", r -> ok("", "yinhangka", cardJson(boundCard(r, r.me()))));
        on("appyinhangka/bangDingYinHang", r -> {
            User me = r.me();
            Card c = new Card();
            c.no = r.need("yinhangkahao").replace(" ", "");
            c.phone = r.need("phone");
            if (!c.no.matches("\\d{12,19}")) throw fail("银行卡号不正确");
            if (!c.phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (cards.values().stream().anyMatch(x -> x.u == me && x.bound && x.no.equals(c.no))) throw fail("该银行卡已绑定");
            c.id = next();
            c.u = me;
            c.holder = r.need("xingming");
            c.idNumber = r.need("shenfenzhenghao");
            c.bank = Arrays.stream(BANKS).filter(b -> c.no.startsWith(b[0])).findFirst().orElseThrow();
            cards.put(c.id, c);
            sendSms("card" + c.id, c.phone);
            return ok("验证码已发送至银行预留手机号", "yinhangkaid", s(c.id));
        });
        on("appyinhangka/queRenBangDing", r -> {
            Card c = card(r, r.me());
            checkSms("card" + c.id, c.phone, r.s("yzmcode"));
            c.bound = true;
            return ok("银行卡绑定成功");
        });
        on("appyinhangka/del", r -> {
            cards.remove(card(r, r.me()).id);
            return ok("银行卡已解绑");
        });

        on("apptixian/shouxvfei", r -> {
            BigDecimal a = r.money("money"), fee = fee(a);
            return ok("", "data", m("feilv", "0.6%", "shouxufei", fee, "money", a, "dakuanjine", a.subtract(fee).max(ZERO)));
        });
        on("apptixian/shenQing", r -> {
            User me = r.me();
            Card c = boundCard(r, me);
            BigDecimal a = r.money("money"), fee = fee(a);
            if (a.compareTo(fee) <= 0) throw fail("提现金额需大于手续费" + fee.toPlainString() + "元");
            checkPay(r, me, "ydcode");
            debit(me, a, "提现", 2, null);
            withdrawals.add(m("userid", me.id, "yinhangkaid", c.id, "money", a, "shouxufei", fee, "createdate", date(now())));
            return ok("提现申请已提交，预计1-3个工作日到账");
        });
        on("apptixian/config", r -> ok("", "data", m("config", Arrays.asList("提现收取0.6%手续费，最低1元", "单笔提现金额需大于手续费"),
                "mark", Arrays.asList("提现到本人已绑定的银行卡", "1-3个工作日到账"))));
        on("apptixian/sendCode", r -> {
            sendSms("yd", r.me().loginname);
            return ok("验证码已发送");
        });

        on("appchongzhi/canshu", r -> ok("", "list", PARAMS, "next", -1));
        on("appchongzhi/chongzhione", r -> {
            User me = r.me();
            Card c = boundCard(r, me);
            int pid = r.i("chongzhiid");
            Map<String, Object> param = PARAMS.stream().filter(x -> x.get("id").equals(pid)).findFirst().orElseThrow(() -> fail("请选择充值金额"));
            checkDevice(r, me, "ydcode");
            Order o = new Order();
            o.id = "CZ" + next();
            o.u = me;
            o.card = c;
            o.amount = new BigDecimal(s(param.get("money"))).setScale(2);
            orders.put(o.id, o);
            sendSms("cz" + o.id, c.phone);
            return ok("请输入银行发送的短信验证码", "orderid", o.id);
        });
        on("appchongzhi/chongzhitwo", r -> {
            Order o = orders.get(r.need("orderid"));
            if (o == null || o.u != r.me()) throw fail("订单不存在");
            if (o.done) throw fail("订单已完成");
            if (!o.paid) throw new Fail(402, "订单未支付，请先完成银行付款");
            checkSms("cz" + o.id, o.card.phone, r.s("yzmcode"));
            o.done = true;
            credit(o.u, o.amount, "充值", 1, null);
            return ok("充值成功");
        });
    }
}
