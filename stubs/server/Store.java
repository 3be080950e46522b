/*
 * Holds all of the server's data in memory: a catalogue loaded once from the JSON file named by
 * the server.data property, plus mutable maps and lists of users, tokens, SMS codes, orders,
 * coupons, records and payments that the API handlers read and change directly. Catalogue strings
 * starting with "img/" are rewritten at load time, through nested objects and lists, to start with
 * base. New ids come from one shared counter; the first call to next() returns 1001. One-off facts
 * such as sign-ins, reads and claims are kept as "what#userid#..." strings in done. Lookups of
 * catalogue entries that are not found throw Fail with code "2", and payment() only records an
 * unpaid entry.
 */
package server;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import server.Server.Fail;
import server.Server.Json;

/** The stand-in server's state (in memory, one instance) and the catalogue read from its data file. */
final class Store {
    static final long DAY = 24 * 3600 * 1000L;
    final String base;
    final Json cat;
    final Map<Integer, Json> users = new HashMap<>();
    final Map<String, Json> tokens = new HashMap<>();
    final Map<String, Json> codes = new HashMap<>();
    final List<Json> addresses = new ArrayList<>();
    final List<Json> orders = new ArrayList<>();
    final List<Json> coupons = new ArrayList<>();
    final List<Json> records = new ArrayList<>();
    final List<Json> payments = new ArrayList<>();
    final List<Json> cart = new ArrayList<>();
    final List<Json> mallOrders = new ArrayList<>();
    final List<Json> bargains = new ArrayList<>();
    final List<Json> assists = new ArrayList<>();
    final List<Json> feedback = new ArrayList<>();
    final List<Json> uploads = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> done = new HashSet<>();   // one-off facts: "what#userid#..."
    private final Random random = new Random();
    private int seq = 1000;

    Store(String base) {
        this.base = base;
        String path = System.getProperty("server.data", "stubs/server/catalogue.json");
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            cat = (Json) absolute(Json.from(JsonParser.parseString(text)));
        } catch (IOException e) {
            throw new IllegalStateException("无法读取数据文件 " + path, e);
        }
    }

    /** Picture paths "img/..." in the catalogue are served by this server. */
    private Object absolute(Object v) {
        if (v instanceof String && ((String) v).startsWith("img/")) return base + v;
        if (v instanceof Json) for (Map.Entry<String, Object> e : ((Json) v).entrySet()) e.setValue(absolute(e.getValue()));
        if (v instanceof List) {
            @SuppressWarnings("unchecked") List<Object> l = (List<Object>) v;
            for (int i = 0; i < l.size(); i++) l.set(i, absolute(l.get(i)));
        }
        return v;
    }

    int next() {
        return ++seq;
    }

    static String now() {
        return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    static long parse(String s) {
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-M-d"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(s).getTime();
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    // ---- catalogue ----

    List<Json> list(String key) {
        return cat.js(key);
    }

    static Json find(List<Json> l, String key, Object value) {
        for (Json j : l) if (j.s(key).equals(String.valueOf(value))) return j;
        return null;
    }

    Json category(String id) {
        Json c = find(list("categories"), "id", id);
        if (c == null) throw new Fail("2", "该服务暂未开通");
        return c;
    }

    Json aunt(String id) {
        Json a = find(list("aunts"), "auntid", id);
        if (a == null) throw new Fail("2", "服务人员不存在");
        return a;
    }

    Json company(String id) {
        Json c = find(list("companies"), "companyid", id);
        if (c == null) throw new Fail("2", "机构不存在");
        return c;
    }

    static boolean serves(Json provider, int serverid) {
        for (Object o : provider.l("services")) if (((Number) o).intValue() == serverid) return true;
        return false;
    }

    // ---- users and tokens ----

    Json userByPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (Json u : users.values()) if (u.s("phone").equals(phone)) return u;
        return null;
    }

    Json userByToken(String token) {
        Json t = token.isEmpty() ? null : tokens.get(token);
        if (t == null || t.d("expires") < System.currentTimeMillis()) return null;
        return users.get(t.i("userid"));
    }

    Json newUser(String phone) {
        int id = next();
        Json u = Json.of("userid", id, "phone", phone, "password", "", "paypsw", "", "real_name", "", "avatarurl", "",
                "sex", "", "birthday", "", "balance", 0.0, "point", 0, "cash", 0.0, "invitation_code", "Y" + id,
                "invitationed_state", "0", "inviter", 0, "hascoupon", 0, "qq_id", "", "wx_id", "", "addtime", now());
        users.put(id, u);
        return u;
    }

    String login(Json u) {
        tokens.values().removeIf(t -> t.i("userid") == u.i("userid"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Json.of("userid", u.i("userid"), "expires", (double) (System.currentTimeMillis() + 30 * DAY)));
        u.put("accesstoken", token);
        return token;
    }

    Json level(int point) {
        Json p = cat.o("points");
        List<Object> lv = p.l("levels");
        int level = 1;
        while (level < lv.size() && point >= ((Number) lv.get(level)).intValue()) level++;
        int next = level < lv.size() ? ((Number) lv.get(level)).intValue() - point : 0;
        return Json.of("level", level, "levelname", p.l("levelNames").get(level - 1), "power", p.l("powers").get(level - 1), "next_point", next);
    }

    /** The UserInfo JSON the login screens save. */
    Json userInfo(Json u) {
        Json lv = level(u.i("point"));
        return Json.of("userid", u.i("userid"), "phone", u.s("phone"), "tel", u.s("phone"), "real_name", u.s("real_name"),
                "avatarurl", u.s("avatarurl"), "sex", u.s("sex"), "birthday", u.s("birthday"), "level", lv.get("level"),
                "levelname", lv.get("levelname"), "point", u.i("point"), "balance", Server.num(u.d("balance")),
                "sign_week", signWeek(u), "today_sign", signed(u, today()) ? 1 : 0, "couponcount", usable(u).size(),
                "hascoupon", u.i("hascoupon"), "paypswstate", u.s("paypsw").isEmpty() ? 0 : 1, "qq_id", u.s("qq_id"),
                "sina_id", "", "wx_id", u.s("wx_id"), "signature", "", "invitation_code", u.s("invitation_code"),
                "invitationed_state", u.s("invitationed_state"), "title", "", "categorystr", "", "condition", "",
                "timeline", "", "price", "", "prof", "", "accesstoken", u.s("accesstoken"), "company_invite_state", "0");
    }

    // ---- SMS codes ----

    /** "Sends" a 6-digit code: appended as "phone code" to the outbox file. */
    String sms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, Json.of("code", code, "time", (double) System.currentTimeMillis()));
        File f = new File(System.getProperty("server.outbox", "target/sms-outbox.txt"));
        if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8)) {
            w.write(phone + " " + code + "\n");
        } catch (IOException e) {
            throw new Fail("2", "验证码发送失败");
        }
        return code;
    }

    /** Checks a code sent to phone for one of the types: 2 wrong, 3 expired (10 minutes). */
    void checkCode(String phone, String vcode, String... types) {
        boolean expired = false;
        for (String t : types) {
            Json c = codes.get(phone + "#" + t);
            if (c == null || vcode.isEmpty() || !c.s("code").equals(vcode)) continue;
            if (System.currentTimeMillis() - c.d("time") > 10 * 60 * 1000) expired = true;
            else return;
        }
        if (expired) throw new Fail("3", "验证码已过期,请重新获取");
        throw new Fail("2", "验证码错误");
    }

    static boolean isPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    // ---- sign-in days ----

    static String today() {
        return fmt(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    boolean signed(Json u, String day) {
        return done.contains("sign#" + u.i("userid") + "#" + day);
    }

    int signWeek(Json u) {
        java.time.LocalDate d = java.time.LocalDate.now();
        java.time.LocalDate monday = d.minusDays(d.getDayOfWeek().getValue() - 1);
        int n = 0;
        for (int i = 0; i < 7; i++) if (signed(u, monday.plusDays(i).toString())) n++;
        return n;
    }

    // ---- money, points, records ----

    /** A balance ("balance"), point ("point") or cash ("cash") record; type 0 is in, 1 is out. */
    void record(Json u, String kind, String title, double count, int type) {
        records.add(Json.of("id", next(), "userid", u.i("userid"), "kind", kind, "title", title, "count", Server.num(count),
                "type", type, "time", now(), "logourl", base + "img/" + kind + ".png"));
    }

    void points(Json u, int n, String title) {
        u.put("point", u.i("point") + n);
        record(u, "point", title, Math.abs(n), n >= 0 ? 0 : 1);
    }

    void spend(Json u, double amount, String title) {
        if (amount <= 0) return;
        if (System.currentTimeMillis() - u.d("paycheck") > 10 * 60 * 1000) throw new Fail("4", "请先输入支付密码");
        if (u.d("balance") + 1e-9 < amount) throw new Fail("3", "余额不足，请先充值或选择其他支付方式");
        u.put("balance", u.d("balance") - amount);
        record(u, "balance", title, amount, 1);
    }

    void credit(Json u, double amount, String title) {
        u.put("balance", u.d("balance") + amount);
        record(u, "balance", title, amount, 0);
    }

    List<Json> records(Json u, String kind) {
        List<Json> l = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Json r = records.get(i);
            if (r.i("userid") == u.i("userid") && r.s("kind").equals(kind)) l.add(r);
        }
        return l;
    }

    // ---- coupons ----

    Json grant(Json u, int couponid) {
        Json t = find(list("coupons"), "couponid", couponid);
        if (t == null) throw new Fail("2", "优惠券不存在");
        long now = System.currentTimeMillis();
        Json c = new Json();
        c.putAll(t);
        c.with("dataid", next(), "userid", u.i("userid"), "used", 0, "expires", (double) (now + t.i("days") * DAY),
                "timestr", fmt(now, "yyyy.MM.dd") + "-" + fmt(now + t.i("days") * DAY, "yyyy.MM.dd"),
                "timeline", fmt(now + t.i("days") * DAY, "yyyy-MM-dd"), "picUrl", base + "img/coupon.png");
        coupons.add(c);
        return c;
    }

    List<Json> usable(Json u) {
        List<Json> l = new ArrayList<>();
        for (Json c : coupons)
            if (c.i("userid") == u.i("userid") && c.i("used") == 0 && c.d("expires") > System.currentTimeMillis()) l.add(c);
        return l;
    }

    /** Whether a coupon fits a service and an amount. */
    static boolean fits(Json c, int categoryid, double amount) {   // amount < 0: not known
        return (c.i("categoryid") == 0 || c.i("categoryid") == categoryid) && (amount < 0 || amount >= c.d("least") && amount > 0);
    }

    static double discounted(Json c, double amount) {
        double v = c.i("granttype") == 4 ? 0 : c.i("type") == 1 ? amount * c.d("discount") / 10 : amount - c.d("discount");
        return Math.max(0, Math.round(v * 100) / 100.0);
    }

    /** As the coupon lists read it: category "全类目" for any service, condition the threshold ("0": none). */
    static Json couponValue(Json c) {
        return c.copy("couponid", "dataid", "title", "categoryid", "type", "granttype", "grantname", "discount", "content",
                "timestr", "picUrl").with("category", c.i("categoryid") == 0 ? "全类目" : c.s("category"),
                "condition", String.valueOf(Server.num(c.d("least"))));
    }

    // ---- third-party payments (the pay stand-ins answer unpaid, so these stay unpaid) ----

    /** A pending payment with what WeChat, Alipay and the bank page need; nothing is paid here. */
    Json payment(Json u, String kind, int ref, double amount, String payType) {
        if (!"1".equals(payType) && !"2".equals(payType) && !"8".equals(payType)) throw new Fail("2", "请选择支付方式");
        String ordernum = fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + next();
        Json pay = Json.of("ordernum", ordernum, "userid", u.i("userid"), "kind", kind, "ref", ref, "amount", Server.num(amount),
                "pay_type", payType, "paid", 0);
        payments.add(pay);
        Json info = Json.of("appid", "wx-stand-in", "partnerid", "1000000001", "prepayid", "wx" + ordernum,
                "noncestr", Integer.toHexString(random.nextInt()), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                "packagename", "Sign=WXPay", "sign", Integer.toHexString(ordernum.hashCode()), "outTradeNo", ordernum,
                "body", "out_trade_no=\"" + ordernum + "\"&total_fee=\"" + Server.num(amount) + "\"&subject=\"" + kind + "\"");
        return Json.of("ordernum", ordernum, "pay", info, "orderid", ref, "pay_type", Integer.parseInt(payType),
                "thirdNumID", ordernum, "payUrl", base + "pay/" + ordernum);
    }
}
