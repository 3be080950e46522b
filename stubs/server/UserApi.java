// Part of the stand-in for the app's own server (it can't be had): see Server.java.
package server;

import java.util.ArrayList;
import java.util.List;

import server.Server.Fail;
import server.Server.Handler;
import server.Server.Json;
import server.Server.Req;

/** Accounts, profile, addresses, messages, points and sign-in, balance, invites and system pages. */
final class UserApi {
    private UserApi() {
    }

    static void r(String path, Handler h) {
        Server.ROUTES.put(path, h);
    }

    static Store st() {
        return Server.store;
    }

    /** One page of a list (pages from 1, size items each); more[0] tells whether more follow. */
    static List<Json> page(List<Json> all, int page, int size, int[] more) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        more[0] = all.size() > from + size ? 1 : 0;
        return from >= all.size() ? new ArrayList<Json>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Json logged(Json u) {
        st().login(u);
        return Json.of("userinfo", st().userInfo(u));
    }

    static void register() {
        // ---- account ----
        r("user/getVCode", q -> {
            String phone = q.s("phone").replace(" ", ""), type = q.s("type");
            if (!Store.isPhone(phone)) throw new Fail("2", "手机号码不正确");
            Json owner = st().userByPhone(phone);
            if (("0".equals(type) || "3".equals(type)) && owner != null) throw new Fail("4", "该手机号码已经注册");
            if (("1".equals(type) || "2".equals(type) || "5".equals(type)) && owner == null) throw new Fail("5", "该手机号码未注册");
            q.msg = "验证码已发送";
            return Json.of("vcode", st().sms(phone, type), "phone", phone);
        });
        r("user/checkVCode", q -> {
            String phone = q.s("phone").replace(" ", ""), type = q.s("type");
            if ("0".equals(type) && st().userByPhone(phone) != null) throw new Fail("4", "该手机号码已经注册");
            st().checkCode(phone, q.s("vcode"), type);
            return null;
        });
        r("user/userRegister", q -> {
            String phone = q.s("phone").replace(" ", "");
            if (st().userByPhone(phone) != null) throw new Fail("2", "该手机号码已经注册");
            st().checkCode(phone, q.s("vcode"), "0");
            Json u = st().newUser(phone);
            u.with("password", q.s("password"), "birthday", q.s("birthday"), "device", q.s("device_code"));
            q.msg = "注册成功";
            if (!q.s("incode").isEmpty()) {
                try {
                    invite(u, q.s("incode"));
                } catch (Fail f) {   // the account stands; the app toasts this and logs in
                    throw new Fail("5", f.getMessage());
                }
            }
            return Json.of("userid", u.i("userid"));
        });
        r("user/checkVCodeLogin", q -> {
            String phone = q.s("phone").replace(" ", "");
            if (!Store.isPhone(phone)) throw new Fail("2", "手机号码不正确");
            st().checkCode(phone, q.s("vcode"), q.s("type").isEmpty() ? "6" : q.s("type"));
            Json u = st().userByPhone(phone);
            if (u == null) u = st().newUser(phone);   // the first SMS login opens the account
            q.msg = "登录成功";
            return logged(u);
        });
        r("user/login", q -> {
            Json u = st().userByPhone(q.s("phone").replace(" ", ""));
            if (u == null) throw new Fail("2", "该手机号码未注册");
            if (u.s("password").isEmpty()) throw new Fail("3", "您还未设置密码，请使用验证码登录");
            if (!u.s("password").equals(q.s("password"))) throw new Fail("4", "密码错误");
            q.msg = "登录成功";
            return logged(u);
        });
        r("user/autoLogin", q -> Json.of("userinfo", st().userInfo(q.user())));
        r("user/thirdLogin", q -> {
            String openid = q.need("openid", "授权信息不完整"), key = "1".equals(q.s("thirdtype")) ? "qq_id" : "wx_id";
            Json u = null;
            for (Json x : st().users.values()) if (x.s(key).equals(openid)) u = x;
            if (u == null) u = st().newUser("").with(key, openid, "real_name", q.s("nickname"), "avatarurl", q.s("avatarurl"));
            return logged(u);
        });
        r("user/bindPhone", q -> {
            Json u = q.user();
            String phone = q.s("phone").replace(" ", "");
            Json other = st().userByPhone(phone);
            if (other != null && other != u) throw new Fail("4", "该手机号码已经注册");
            st().checkCode(phone, q.s("vcode"), "4");
            u.with("phone", phone);
            if (!q.s("birthday").isEmpty()) u.put("birthday", q.s("birthday"));
            q.msg = "绑定手机成功";
            if (!q.s("incode").isEmpty()) {
                try {
                    invite(u, q.s("incode"));
                } catch (Fail f) {
                    throw new Fail(f.code, f.getMessage(), Json.of("userinfo", st().userInfo(u)));
                }
            }
            return Json.of("userinfo", st().userInfo(u));
        });
        r("user/hasPassword", q -> Json.of("haspassword", q.user().s("password").isEmpty() ? 0 : 1));
        r("user/setPassword", q -> {
            q.user().put("password", q.need("password", "请输入密码"));
            q.msg = "设置成功";
            return null;
        });
        r("user/changePassword", q -> {
            Json u = st().userByPhone(q.s("phone").replace(" ", ""));
            if (u == null) throw new Fail("5", "该手机号码未注册");
            st().checkCode(u.s("phone"), q.s("vcode"), "1");
            u.put("password", q.need("newpsw", "请输入新密码"));
            st().tokens.values().removeIf(t -> t.i("userid") == u.i("userid"));
            q.msg = "修改成功";
            return null;
        });
        r("user/changePayPSW", q -> {
            Json u = q.user();
            st().checkCode(u.s("phone"), q.s("vcode"), "5", "1");
            u.put("paypsw", q.need("newpaypsw", "请输入支付密码"));
            q.msg = "修改成功";
            return null;
        });
        r("user/changePhone", q -> {
            Json u = q.user();
            String phone = q.s("newphone").replace(" ", "");
            if (!Store.isPhone(phone)) throw new Fail("2", "请输入正确的手机号");
            if (st().userByPhone(phone) != null) throw new Fail("4", "该手机号码已经注册");
            st().checkCode(phone, q.s("vcode"), "3");
            u.put("phone", phone);
            q.msg = "修改成功";
            return Json.of("phone", phone);
        });
        r("system/registerPush", q -> {
            if (!q.s("accesstoken").isEmpty()) q.user().put("pushkey", q.s("pushkey"));
            return null;
        });
        r("user/refreshUserInfo", q -> {
            Json u = q.user(), i = st().userInfo(u);
            return i.copy("real_name", "avatarurl", "invitation_code", "invitationed_state", "company_invite_state", "level",
                    "couponcount", "levelname", "point", "balance", "sign_week", "today_sign").with("vipPoint", u.i("point"));
        });
        r("user/getAccessBanner", q -> {
            Json w = st().cat.o("welcome");
            StringBuilder urls = new StringBuilder();
            for (Json b : w.js("banners")) urls.append(urls.length() > 0 ? "," : "").append(b.s("picurl"));
            return Json.of("bannerUrls", urls.toString(), "bannerTime", w.s("bannerTime"), "accessList", w.get("banners"));
        });

        // ---- addresses ----
        r("user/getAddressList", q -> {
            Json u = q.user();
            List<Json> l = new ArrayList<>();
            for (Json a : st().addresses) {
                if (a.i("userid") != u.i("userid")) continue;
                Json city = city(a.s("area"));
                Json v = a.copy("addressid", "rname", "phone", "sex", "addressname", "addresssubstring", "addressdetail", "provience",
                        "city", "area", "latitude", "longitude", "isdefault");
                v.with("fast_state", city == null ? 1 : city.i("fast_state"), "choose_state", city == null ? 0 : 1);
                if ("1".equals(a.s("isdefault"))) l.add(0, v);
                else l.add(v);
            }
            return Json.of("addressList", l);
        });
        Handler save = q -> {
            Json u = q.user();
            boolean edit = !q.s("addressid").isEmpty();
            Json a = edit ? Store.find(st().addresses, "addressid", q.s("addressid")) : null;
            if (edit && (a == null || a.i("userid") != u.i("userid"))) throw new Fail("2", "地址不存在");
            String rname = q.need("rname", "请输入您的姓名"), phone = q.need("phone", "请输入您的电话");
            if (!phone.matches("[0-9\\-]{7,13}")) throw new Fail("2", "请输入正确的手机号");
            q.need("addressname", "请输入您的地址");
            try {
                Double.parseDouble(q.s("latitude"));
                Double.parseDouble(q.s("longitude"));
            } catch (NumberFormatException e) {
                throw new Fail("2", "请完善地址信息");
            }
            if (a == null) st().addresses.add(a = Json.of("addressid", String.valueOf(st().next()), "userid", u.i("userid")));
            a.with("rname", rname, "phone", phone, "sex", q.s("sex"), "addressname", q.s("addressname"),
                    "addresssubstring", q.s("addresssubstring"), "addressdetail", q.s("addressdetail"), "provience", q.s("provience"),
                    "city", q.s("city"), "area", q.s("area"), "latitude", q.s("latitude"), "longitude", q.s("longitude"));
            boolean first = true;
            for (Json x : st().addresses) if (x != a && x.i("userid") == u.i("userid")) first = false;
            if ("1".equals(q.s("isdefault")) || first) {
                for (Json x : st().addresses) if (x.i("userid") == u.i("userid")) x.put("isdefault", "0");
                a.put("isdefault", "1");
            } else if (!a.containsKey("isdefault")) a.put("isdefault", "0");
            q.msg = edit ? "修改成功" : "新建成功";
            return Json.of("addressid", a.s("addressid"));
        };
        r("user/addAddress", save);
        r("user/editAddress", save);
        r("user/delAddress", q -> {
            Json u = q.user(), a = Store.find(st().addresses, "addressid", q.s("addressid"));
            if (a == null || a.i("userid") != u.i("userid")) throw new Fail("2", "地址不存在");
            st().addresses.remove(a);
            if ("1".equals(a.s("isdefault")))
                for (Json x : st().addresses) if (x.i("userid") == u.i("userid")) {
                    x.put("isdefault", "1");
                    break;
                }
            q.msg = "删除成功";
            return null;
        });

        // ---- messages ----
        r("user/messageList", q -> {
            Json u = q.user();
            List<Json> l = new ArrayList<>();
            for (Json m : messages(u))
                l.add(m.copy("id", "type", "title", "lastmessage", "timestr").with("read_state", read(u, m) ? 1 : 0));
            return Json.of("messagelist", l);
        });
        r("user/messageDetail", q -> {
            Json u = q.user();
            Json m = Store.find(messages(u), "id", q.s("messageid"));
            if (m == null) throw new Fail("2", "消息不存在");
            st().done.add("read#" + u.i("userid") + "#" + m.s("id"));
            List<Json> one = new ArrayList<>();
            if (q.i("page", 1) <= 1) one.add(m.copy("title", "detail", "timestr", "link_type", "link_title", "link_content"));
            return Json.of("havemore", 0, "messagelist", one);
        });
        r("user/setReaded", q -> mark(q, "read", "已标为已读"));
        r("user/delMessage", q -> mark(q, "del", "删除成功"));
        r("user/refreshMessage", q -> {
            Json u = q.opt();
            int n = 0;
            if (u != null) for (Json m : messages(u)) if (!read(u, m)) n++;
            return Json.of("messagecount", n);
        });

        // ---- points, sign-in, tasks ----
        r("user/sign", q -> {
            Json u = q.user();
            if (st().signed(u, Store.today())) throw new Fail("2", "今日已签到过~");
            st().done.add("sign#" + u.i("userid") + "#" + Store.today());
            int point = st().cat.o("points").i("signPoint");
            st().points(u, point, "每日签到");
            int days = signDays(u, Store.today().substring(0, 7)), remain = 0, award = 0;
            for (Json a : st().list("signAwards"))
                if (a.i("days") > days) {
                    remain = a.i("days") - days;
                    award = a.i("point");
                    break;
                }
            q.msg = "签到成功";
            return Json.of("point", point, "RemainDays", remain, "awardPoint", award);
        });
        r("user/getSignMonth", q -> {
            Json u = q.user();
            long t = Store.parse(q.s("time") + "-1");
            String month = Store.fmt(t < 0 ? System.currentTimeMillis() : t, "yyyy-MM");
            List<Json> days = new ArrayList<>();
            for (int d = 1; d <= 31; d++) {
                String day = month + String.format("-%02d", d);
                if (st().signed(u, day)) days.add(Json.of("day", day));
            }
            Json p = st().cat.o("points");
            return Json.of("signAgainPoint", p.s("signAgainPoint"), "signAgin", signAgainLeft(u, month), "signdays", days.size(), "dayList", days);
        });
        r("user/signAgain", q -> {
            Json u = q.user();
            long t = Store.parse(q.s("date"));
            if (t < 0) throw new Fail("2", "补签日期有误");
            String day = Store.fmt(t, "yyyy-MM-dd"), month = day.substring(0, 7);
            if (!month.equals(Store.today().substring(0, 7)) || day.compareTo(Store.today()) >= 0) throw new Fail("2", "只能补签本月之前的日期");
            if (st().signed(u, day)) throw new Fail("2", "该日期已签到");
            if (signAgainLeft(u, month) <= 0) throw new Fail("2", "本月补签次数已用完");
            Json p = st().cat.o("points");
            if (u.i("point") < p.i("signAgainPoint")) throw new Fail("2", "积分不足，无法补签");
            st().points(u, -p.i("signAgainPoint"), "补签消耗");
            st().done.add("sign#" + u.i("userid") + "#" + day);
            st().done.add("again#" + u.i("userid") + "#" + month + "#" + day);
            st().points(u, p.i("signPoint"), "补签");
            q.msg = "补签成功";
            return Json.of("point", p.i("signPoint"));
        });
        r("user/getSignAwardInfo", q -> {
            Json u = q.user();
            List<Json> l = new ArrayList<>();
            for (Json a : st().list("signAwards")) l.add(a.copy("dataid", "days", "point").with("state", awardState(u, a)));
            return Json.of("signAward", l);
        });
        r("user/getUnreceivePoint", q -> {
            Json u = q.user();
            if ("3".equals(q.s("point_type"))) {
                Json a = Store.find(st().list("signAwards"), "dataid", q.s("pointid"));
                if (a == null) throw new Fail("2", "奖励不存在");
                int s = awardState(u, a);
                if (s != 0) throw new Fail("2", s == 1 ? "您的积分已经领取了" : "你的签到次数不够哦请继续努力！");
                st().done.add("award#" + u.i("userid") + "#" + Store.today().substring(0, 7) + "#" + a.s("dataid"));
                st().points(u, a.i("point"), "累计签到" + a.s("days") + "天奖励");
            } else {
                Json task = Store.find(st().list("tasks"), "pointid", q.s("pointid"));
                if (q.s("pointid").isEmpty())   // the member page claims by its old type alone
                    for (Json t : st().list("tasks")) if (String.valueOf(oldType(t)).equals(q.s("point_type"))) task = t;
                if (task == null) throw new Fail("2", "任务不存在");
                int s = taskState(u, task);
                if (s != 0) throw new Fail("2", s == 1 ? "任务已完成" : "请先完成任务");
                st().done.add(taskKey(u, task));
                st().points(u, task.i("point"), task.s("title"));
            }
            q.msg = "领取成功";
            return pointInfo(u);
        });
        r("user/haveUnreceivePoint", q -> {
            Json u = q.user();
            List<Json> daily = new ArrayList<>(), grow = new ArrayList<>(), old = new ArrayList<>();
            for (Json t : st().list("tasks")) {
                Json v = t.copy("pointid", "title", "name", "point", "point_type", "taskType", "jump", "picUrl", "rate").with("state", taskState(u, t));
                ("daily".equals(t.s("group")) ? daily : grow).add(v);
                int state = v.i("state");   // the old list claims first orders only: done sign/share/profile is 1
                old.add(Json.of("name", t.s("name"), "state", oldType(t) >= 3 && state == 0 ? 1 : state, "type", oldType(t)));
            }
            return Json.of("pointInfoVaule", daily, "growInfoValue", grow, "PointInfoVaule", old);
        });
        r("user/getUserPoint", q -> Json.of("userPoint", Json.of("pointMoney", st().cat.o("points").i("rate"), "pointTotal", q.user().i("point"))));
        r("user/getPointInfo", q -> pointInfo(q.user()));
        r("user/getPointList", q -> {
            Json u = q.user();
            int[] more = {0};
            List<Json> l = page(st().records(u, "point"), q.i("page", 1), 20, more);
            return Json.of("point", u.i("point"), "pointList", l, "havemore", more[0]);
        });
        r("user/PointToBalance", q -> {
            Json u = q.user();
            int count = q.i("count", 0), rate = st().cat.o("points").i("rate");
            if (count <= 0) throw new Fail("2", "输入金额不能为0");
            if (count > u.i("point")) throw new Fail("2", "积分不足");
            double money = Math.floor(count * 100.0 / rate) / 100;
            if (money <= 0) throw new Fail("2", "兑换积分不足" + rate);
            st().points(u, -count, "积分兑换余额");
            st().credit(u, money, "积分兑换");
            q.msg = "您已成功兑换" + Server.num(money) + "元余额";
            return Json.of("balance", Server.num(u.d("balance")), "point", u.i("point"));
        });
        r("user/shareApp", q -> {
            st().done.add("share#" + q.user().i("userid") + "#" + Store.today());
            q.msg = "分享成功";
            return null;
        });
        r("system/getPointHtml", q -> {
            Object url = st().cat.o("pointHtml").get(q.s("type"));
            if (url == null) throw new Fail("2", "页面不存在");
            return Json.of("url", url);
        });
        r("system/getPointCount", q -> {
            Json p = st().cat.o("points");
            return Json.of("PointCount", Json.of("comment_point_user", p.s("commentPoint"), "comment_label_point_user", p.s("labelPoint"),
                    "comment_content_point_user", p.s("contentPoint")));
        });

        // ---- balance, recharge, cash ----
        r("user/getRechargeCount", q -> {
            Json c = st().cat.o("recharge");
            return Json.of("rechargeCountList", c.get("amounts"), "rechargeAdvertisement", c.get("ad"));
        });
        r("user/recharge", q -> {
            Json u = q.user();
            double count = q.d("count", 0);
            if (count <= 0) throw new Fail("2", "请输入大于0的金额");
            return st().payment(u, "recharge", u.i("userid"), count, q.s("pay_type"));
        });
        r("user/getBalanceList", q -> {
            Json u = q.user();
            int[] more = {0};
            List<Json> l = page(st().records(u, "balance"), q.i("page", 1), 20, more);
            return Json.of("balance", Server.num(u.d("balance")), "balanceList", l, "havemore", more[0]);
        });
        r("user/getCashList", q -> {
            Json u = q.user();
            int[] more = {0};
            List<Json> l = page(st().records(u, "cash"), q.i("page", 1), 20, more);
            return Json.of("cashtotal", Server.num(u.d("cash")), "balance", Server.num(u.d("balance")), "balanceList", l, "havemore", more[0]);
        });
        r("user/userCash", q -> {
            Json u = q.user();
            double count = q.d("count", -1);
            if (count <= 0) throw new Fail("2", "请输入正确的提现金额");
            if (count < 1) throw new Fail("2", "提现不能少于1元钱");
            if (count > u.d("cash")) throw new Fail("2", "可提现余额不足");
            q.need("wx_id", "请先授权微信");
            u.put("cash", u.d("cash") - count);
            st().record(u, "cash", "提现到微信", count, 1);
            q.msg = "提现申请已提交";
            return Json.of("balance", Server.num(u.d("balance")), "cashbalance", Server.num(u.d("cash")));
        });
        r("user/feedBack", q -> {
            Json u = q.user();
            String content = q.s("content");
            if (content.isEmpty()) throw new Fail("2", "内容不能为空！");
            st().feedback.add(Json.of("userid", u.i("userid"), "content", q.p.get("content"), "time", Store.now()));
            q.msg = "反馈成功！";
            return null;
        });

        // ---- invites ----
        r("user/invite", q -> {
            Json u = q.user();
            invite(u, q.need("intive_code", "请输入您的邀请码"));
            q.msg = "提交成功";
            return null;
        });
        r("home/inviteAward", q -> {
            Json u = q.user();
            List<Json> l = new ArrayList<>();
            for (Json c : st().coupons) if (c.i("userid") == u.i("userid") && "invite".equals(c.s("kind"))) l.add(couponData(c));
            if (l.isEmpty()) throw new Fail("2", "暂无邀请奖励");
            return Json.of("couponData", l, "couponList", l);
        });
        r("home/getInviteActivity", q -> Json.of("entrancePicUrl", st().cat.get("invitePics")));
        r("user/getSharePic", q -> {
            Object pic = st().cat.o("sharePics").get(q.s("type"));
            if (pic == null) throw new Fail("2", "海报不存在");
            return Json.of("picurl", pic);
        });

        // ---- system ----
        r("system/newCityList", q -> {
            Json o = new Json();
            for (Json c : st().list("cities")) o.l("cityList" + c.s("letter")).add(c.copy("name", "letter", "city_code", "fast_state"));
            return o;
        });
        r("system/getWebHtml", q -> {
            Object html = st().cat.o("webHtml").get(q.s("type"));
            if (html == null) throw new Fail("2", "页面不存在");
            String content = (String) html;
            if ("1".equals(q.s("type")) && !q.s("relation_id").isEmpty()) {
                Json c = Store.find(st().list("categories"), "id", q.s("relation_id"));
                if (c != null) content = content.replace("服务说明", c.s("name") + "服务说明");
            }
            return Json.of("content", content);
        });
        r("system/getAbout", q -> Json.of("url", st().cat.get("about")));
        r("system/checkversion", q -> {
            String appid = q.s("appid"), have = appid.contains("_") ? appid.substring(appid.lastIndexOf('_') + 1) : "";
            Json app = st().cat.o("app");
            if (!have.matches("\\d+(\\.\\d+)*") || compare(have, app.s("version")) >= 0) return null;   // unknown or current: no update
            return Json.of("versionInfo", Json.of("downloadurl", app.s("downloadurl"), "newcontent", app.s("newcontent"), "versiontype", "1",
                    "version", app.s("version")));
        });
        r("system/getOrderLateTime", q -> st().cat.o("app").copy("latetime", "maintain_latetime", "medical_late_time"));
        r("system/getReasonUser", q -> {
            List<Object> names = st().cat.o("reasons").l(q.s("type"));
            if (names.isEmpty()) throw new Fail("2", "暂无标签");
            List<Json> l = new ArrayList<>();
            for (Object n : names) l.add(Json.of("name", n, "select", false));
            return Json.of("listReason", l);
        });
        r("system/getMedicalCarePic", q -> st().cat.o("medical"));
    }

    // ---- helpers ----

    static Json city(String area) {
        for (Json c : st().list("cities")) if (c.s("name").startsWith(area + "(") || c.s("name").equals(area)) return c;
        return null;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int r = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != r) return p < r ? -1 : 1;
        }
        return 0;
    }

    /** Marks an invite: 5 already invited, 6 own code, 7 unknown code; the invitee gets invite coupons. */
    static void invite(Json u, String code) {
        if ("1".equals(u.s("invitationed_state"))) throw new Fail("5", "用户已经被邀请");
        if (code.equalsIgnoreCase(u.s("invitation_code"))) throw new Fail("6", "不能邀请自己");
        Json inviter = null;
        for (Json x : st().users.values()) if (x.s("invitation_code").equalsIgnoreCase(code)) inviter = x;
        if (inviter == null) throw new Fail("7", "邀请码错误");
        u.with("invitationed_state", "1", "inviter", inviter.i("userid"));
        for (Json t : st().list("coupons")) if ("invite".equals(t.s("kind"))) st().grant(u, t.i("couponid"));
        inviter.put("cash", inviter.d("cash") + 5);
        st().record(inviter, "cash", "邀请好友奖励", 5, 3);   // cash list types: 3 reward in, 1 out
    }

    static Json couponData(Json c) {
        return Json.of("categoryid", c.i("categoryid"), "categorystr", c.s("category"), "condition", c.s("condition"),
                "granttype", c.i("granttype"), "prof", c.s("content"), "single_price", c.s("discount"), "timeline", c.s("timeline"),
                "title", c.s("title"), "type", c.i("type"), "price", c.s("discount"), "couponid", c.i("couponid"));
    }

    static List<Json> messages(Json u) {
        List<Json> l = new ArrayList<>(st().records(u, "message"));
        l.addAll(st().list("messages"));
        l.removeIf(m -> st().done.contains("del#" + u.i("userid") + "#" + m.s("id")));
        return l;
    }

    static boolean read(Json u, Json m) {
        return st().done.contains("read#" + u.i("userid") + "#" + m.s("id"));
    }

    static Json mark(Req q, String what, String msg) {
        Json u = q.user();
        String mids = q.need("mids", "请选择消息");
        for (String id : mids.split(",")) if (!id.trim().isEmpty()) st().done.add(what + "#" + u.i("userid") + "#" + id.trim());
        q.msg = msg;
        return null;
    }

    /** A message to one user (kept as a record of kind "message") about order o, linking to it (link_type 1). */
    static void message(Json u, String title, String text, Json o) {
        String t = Store.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        st().records.add(Json.of("id", st().next(), "userid", u.i("userid"), "kind", "message", "type", 1, "title", title,
                "lastmessage", text, "detail", text, "timestr", t, "link_type", 1, "link_title", "订单详情", "link_content", o.s("orderid")));
    }

    static int signDays(Json u, String month) {
        int n = 0;
        for (int d = 1; d <= 31; d++) if (st().signed(u, month + String.format("-%02d", d))) n++;
        return n;
    }

    static int signAgainLeft(Json u, String month) {
        int used = 0;
        for (String s : st().done) if (s.startsWith("again#" + u.i("userid") + "#" + month + "#")) used++;
        return Math.max(0, st().cat.o("points").i("signAgainTimes") - used);
    }

    static int awardState(Json u, Json a) {
        String month = Store.today().substring(0, 7);
        if (st().done.contains("award#" + u.i("userid") + "#" + month + "#" + a.s("dataid"))) return 1;
        return signDays(u, month) >= a.i("days") ? 0 : -1;
    }

    static String taskKey(Json u, Json t) {
        return "task#" + u.i("userid") + "#" + t.s("pointid") + ("daily".equals(t.s("group")) ? "#" + Store.today() : "");
    }

    /** 1 claimed, 0 done and claimable, -1 still to do. */
    static int taskState(Json u, Json t) {
        if (st().done.contains(taskKey(u, t))) return 1;
        boolean did;
        switch (t.s("does")) {
            case "sign": did = st().signed(u, Store.today()); break;
            case "share": did = st().done.contains("share#" + u.i("userid") + "#" + Store.today()); break;
            case "order": did = false;
                for (Json o : st().orders) if (o.i("userid") == u.i("userid") && o.i("paid") == 1) did = true;
                break;
            case "profile": did = !u.s("real_name").isEmpty() && !u.s("avatarurl").isEmpty(); break;
            default: did = false;
        }
        return did ? 0 : -1;
    }

    /** A task's type in the member page's old list: 1 first order, 3 share, 4 sign, 5 profile. */
    static int oldType(Json t) {
        return java.util.Arrays.asList("", "order", "", "share", "sign", "profile").indexOf(t.s("does"));
    }

    static Json pointInfo(Json u) {
        Json lv = st().level(u.i("point"));
        return Json.of("pointInfo", Json.of("level", lv.s("level"), "next_point", lv.s("next_point"), "point", String.valueOf(u.i("point")),
                "power", lv.s("power")));
    }
}
