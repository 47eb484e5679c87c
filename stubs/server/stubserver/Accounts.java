// Part of the stand-in for the app's server: accounts, SMS codes, passwords, profile, uploads, config texts.
package stubserver;

import java.util.*;

final class Accounts extends Store {
    static List<Map<String, Object>> sysMessages, reportTypes, reports;
    /** The published app version (appversion/list): at first the app's own. */
    static Map<String, Object> version;

    static void reset() {
        long t = now();
        sysMessages = new ArrayList<>(Arrays.asList(
                m("id", 1, "biaoti", "欢迎使用", "jianjie", "账号注册成功后即可添加好友、建群聊天。", "message", "<p>欢迎使用。添加好友、创建群聊、收发红包都在这里完成。</p>", "createdate", date(t)),
                m("id", 2, "biaoti", "安全提示", "jianjie", "请勿向他人透露验证码和支付密码。", "message", "<p>工作人员不会向你索要验证码或支付密码。</p>", "createdate", date(t))));
        reportTypes = new ArrayList<>(Arrays.asList(m("id", 1, "message", "色情低俗", "createdate", date(t)),
                m("id", 2, "message", "欺诈骗钱", "createdate", date(t)), m("id", 3, "message", "骚扰广告", "createdate", date(t)),
                m("id", 4, "message", "其他", "createdate", date(t))));
        reports = new ArrayList<>();
        publish(1, "1.0.0", "", "");
    }

    static void publish(int verint, String vername, String content, String url) {
        version = m("updatestate", 0, "verint", verint, "vername", vername, "content", content, "url", url);
    }

    static Map<String, Object> info(User u) {
        Map<String, Object> j = userJson(u, null);
        j.putAll(m("money", u.money, "shimingstate", u.auth, "xingming", u.realName, "shenfenzhenghao", u.idNumber,
                "xsphone", u.authPhone, "jinqunstate", u.jinqun, "shoukuanma", "", "dongtaibeijing", u.bg,
                "zhifubao", u.alipay, "zhifubaoerweima", u.alipayQr, "yinhang", u.bank, "yinhangka", u.bankCard, "yhxingming", u.bankHolder));
        return j;
    }

    static User account(Req r) {
        User u = byLogin(r.need("loginname"));
        if (u == null) throw fail("账号不存在");
        return u;
    }

    /** The caller's own account named by loginname (pay password SMS flow). */
    static User own(Req r) {
        User u = r.me();
        if (!u.loginname.equals(r.need("loginname"))) throw fail("手机号与当前账号不符");
        return u;
    }

    static Map<String, Object> login(Req r, String device) {
        User u = byLogin(r.need("loginname"));
        if (u == null || !u.password.equals(r.need("password"))) throw fail("账号或密码错误");
        // New-device rule: once an account has logged in, a login from a PhoneCode it has not seen needs the login SMS code (1009).
        if (!u.devices.isEmpty() && !u.devices.contains(device)) {
            if (empty(r.s("code"))) throw new Fail(1009, "新设备登录，请输入短信验证码");
            checkSms("login", u.loginname, r.s("code"));
        }
        u.devices.add(device);
        String token = hex(16);
        tokens.put(token, u);
        tokenDevice.put(token, device);
        return ok("登录成功", "data", m("token", token, "tengxuncode", u.tx, "userSig", u.userSig));
    }

    static void routes() {
        on("appregister/sendRegisterSMS", r -> {
            String phone = r.need("loginname");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            if (byLogin(phone) != null) throw fail("该手机号已注册");
            sendSms("reg", phone);
            return ok("验证码已发送");
        });
        on("appregister/register", r -> {
            String phone = r.need("loginname"), pass = r.need("password");
            if (byLogin(phone) != null) throw fail("该手机号已注册");
            if (pass.length() < 6) throw fail("密码至少6位");
            checkSms("reg", phone, r.s("code"));
            newUser(phone, pass, null);
            return ok("注册成功");
        });
        on("applogin/sendLoginSMS", r -> {
            sendSms("login", account(r).loginname);
            return ok("验证码已发送");
        });
        on("applogin/login", r -> login(r, r.device));
        on("applogin/loginYzm", r -> login(r, empty(r.s("phonecode")) ? r.device : r.s("phonecode")));
        on("appuser/getUserSig", r -> ok("", "data", m("token", r.token, "tengxuncode", r.me().tx, "userSig", r.me().userSig)));
        on("appuserpass/zhaoHuiSendSMS", r -> {
            sendSms("reset", account(r).loginname);
            return ok("验证码已发送");
        });
        on("appuserpass/zhaoHuiPass", r -> {
            User u = account(r);
            String pass = r.need("newpass");
            if (pass.length() < 6) throw fail("密码至少6位");
            checkSms("reset", u.loginname, r.s("code"));
            u.password = pass;
            return ok("密码已重置");
        });
        on("appuser/jiaoyistate", r -> {
            int state = r.me().paypass != null ? 1 : 0;
            return ok("", "jiaoyistate", state, "m", state, "data", state);
        });
        on("appjiaoyipass/sheZhiJiaoPassSendSMS", r -> {
            sendSms("pay", own(r).loginname);
            return ok("验证码已发送");
        });
        on("appjiaoyipass/jiaoYiPassJiaoYan", r -> {
            User u = own(r);
            checkSms("pay", u.loginname, r.s("code"));
            u.tokenpass = hex(12);
            return ok("验证成功", "tokenpass", u.tokenpass);
        });
        on("appjiaoyipass/updateJiaoYiPass", r -> {
            User u = own(r);
            if (u.tokenpass == null || !u.tokenpass.equals(r.s("tokenpass"))) throw fail("验证已失效，请重新获取验证码");
            if (!r.need("newpass").matches("\\d{6}")) throw fail("支付密码为6位数字");
            u.paypass = r.need("newpass");
            u.tokenpass = null;
            return ok("支付密码设置成功");
        });
        on("appjiaoyipass/sendYDYZMSMS", r -> {
            sendSms("yd", r.me().loginname);
            return ok("验证码已发送");
        });
        on("appuser/info", r -> ok("", "data", info(r.me())));
        on("appuser/updateMessage", r -> {
            User u = r.me();
            if (r.s("nicheng") != null) {
                if (empty(r.s("nicheng"))) throw fail("昵称不能为空");
                u.nick = r.s("nicheng").trim();
            }
            if (r.s("gexingqianming") != null) u.sign = r.s("gexingqianming");
            return ok("修改成功");
        });
        on("appuser/updateShiMing", r -> {
            User u = r.me();
            String id = r.need("shenfenzhenghao");
            if (!id.matches("\\d{17}[\\dXx]|\\d{15}")) throw fail("身份证号格式不正确");
            u.realName = r.need("xingming");
            u.idNumber = id;
            u.authPhone = r.need("phone");
            u.auth = 1;
            return ok("实名认证成功");
        });
        on("appuser/updateJinqunstate", r -> {
            int state = r.i("state");
            if (state != 1 && state != 2) throw fail("参数错误 state");
            r.me().jinqun = state;
            return ok("设置成功");
        });
        on("appuser/updateyuyan", r -> {
            r.me().lang = r.i("state");
            return ok("设置成功");
        });
        on("appuser/updateZhiFuBao", r -> {
            User u = r.me();
            u.realName = r.need("xingming");
            u.alipay = r.need("zhifubao");
            u.alipayQr = r.s("zhifubaoerweima");
            return ok("保存成功");
        });
        on("appuser/updateYinHang", r -> {
            User u = r.me();
            u.bankHolder = r.need("yhxingming");
            u.bankCard = r.need("yinhangka");
            u.bank = r.need("yinhang");
            return ok("保存成功");
        });
        on("appuser/updatetouxiang", r -> {
            User u = r.me();
            u.avatar = saveOne(r, "touxiang");
            return ok("上传成功", "url", u.avatar);
        });
        on("appuser/updateDongTaiBeiJing", r -> {
            User u = r.me();
            u.bg = saveOne(r, "beijingtu");
            return ok("上传成功", "url", u.bg);
        });
        on("appjubao/uploadImgDuo", r -> {
            r.me();
            List<String> urls = new ArrayList<>();
            for (Upload f : r.files) if (f.field.equals("image")) urls.add(save(f));
            return ok("上传成功", "urllist", urls, "next", -1);
        });
        on("appjubao/leixinglist", r -> ok("", "list", reportTypes, "next", -1));
        on("appjubao/tijiao", r -> {
            User u = r.me();
            int type = r.i("type", 1), reason = r.i("leixingid");
            if (reportTypes.stream().noneMatch(t -> t.get("id").equals(reason))) throw fail("请选择举报类型");
            Object target = type == 2 ? group(r.need("qunid")).id : user(r.need("userid")).id;
            reports.add(m("userid", u.id, "type", type, "target", target, "leixingid", reason, "message", r.s("message"), "imgurl", r.s("imgurl")));
            return ok("举报已提交，我们会尽快处理");
        });
        on("apppeizhi/info", r -> ok("", "peizhi", m(
                "yonghuxieyi", "<h3>用户协议</h3><p>使用本应用即表示你同意遵守平台规则，不发布违法内容，妥善保管账号和支付密码。</p>",
                "yinsixieyi", "<h3>隐私政策</h3><p>我们只为提供服务收集手机号、设备标识和你主动填写的资料，不会出售给第三方。</p>",
                "guanfangkefu", "在“我的-联系客服”中与官方客服对话。",
                "xiazailianjie", base + "shop/index.html",
                "chongzhishuoming", "<p>1、充值需先绑定本人银行卡。</p><p>2、银行扣款成功后余额实时到账。</p>",
                "tixianshuoming", "<p>1、提现收取0.6%手续费，最低1元。</p><p>2、提现1-3个工作日到账。</p>",
                "changjianwenti", "<p>忘记密码：在登录页点击“忘记密码”，用短信验证码重设。</p>",
                "wangdiandaigou", base + "shop/index.html",
                "huafeichongzhi", base + "shop/index.html",
                "zijinzhuanzhang", base + "shop/index.html"),
                "server", m("tengxuncode", service.tx, "nicheng", service.nick)));
        on("appbangzhufankui/list", r -> ok("", "list", Arrays.asList(
                m("id", 1, "bangzhu", "如何添加好友？", "fankui", "在首页右上角选择“添加好友”，输入对方手机号或账号搜索。"),
                m("id", 2, "bangzhu", "如何设置支付密码？", "fankui", "在“我的-账号与安全”中通过短信验证后设置6位数字支付密码。"),
                m("id", 3, "bangzhu", "红包多久过期？", "fankui", "红包24小时内未领完，剩余金额退回发送人余额。")), "next", -1));
        on("appversion/list", r -> ok("", "versions", version));
        on("appxitongxiaoxi/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>(sysMessages);
            Collections.reverse(list);
            return page(r, list, 20);
        });
        on("appxitongxiaoxi/get", r -> {
            int id = r.i("id");
            for (Map<String, Object> msg : sysMessages) if (msg.get("id").equals(id)) return ok("", "xiTongXiaoXi", msg);
            throw fail("消息不存在");
        });
    }
}
