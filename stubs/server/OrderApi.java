// Part of the stand-in for the app's own server (it can't be had): see Server.java.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import server.Server.Fail;
import server.Server.Json;
import server.Server.Raw;
import server.Server.Req;

import static server.UserApi.page;
import static server.UserApi.r;
import static server.UserApi.st;

/** Home and catalogue, staff choosers, booking, orders and what moves them, order payment, uploads. */
final class OrderApi {
    /**
     * States from which order/cancel and order/cancelOrder allow a refund; 99, the cancelled state
     * set throughout this class, is not among them, so a cancelled order cannot be refunded a
     * second time.
     */
    static final List<Integer> CANCELABLE = Arrays.asList(1, 2, 3, 4, 10, 19);
    /**
     * States in which complaintOrder accepts a complaint; 99 is included, so a cancelled order can
     * still be complained about, while 0 (unpaid), 1, 2 and 3 are refused.
     */
    static final List<Integer> COMPLAINABLE = Arrays.asList(4, 5, 6, 7, 11, 17, 99);

    private OrderApi() {
    }

    /**
     * Binds each route name to a handler through r. A handler returns the response data (null for
     * none), may set q.msg or q.havemore, and refuses a request by throwing Fail with a code, a
     * message and optionally data.
     */
    static void register() {
        // ---- home and catalogue ----
        r("home/v1/homeUser", q -> {
            Json h = st().cat.o("home");
            // An empty city is read as 诸暨市. The response is built before the city is checked, so
            // an unserved city still receives the whole home screen, carried as the data of the
            // 575 failure.
            String city = q.s("city").isEmpty() ? "诸暨市" : q.s("city");
            // copy keeps roundValuesup and roundValuesdown under their own names, and with repeats
            // them as bannerList and roundValues; categoryList is empty unless the city is served
            // (see available).
            Json res = h.copy("days", "bargain_entry_pagenum", "mealTop", "roundValuesup", "roundValuesdown", "adList")
                    .with("iconList", h.get("icons"), "bannerList", h.get("roundValuesup"), "categoryList", available(city),
                            "roundValues", h.get("roundValuesdown"), "auntList", homeAunts(), "homeList", homeCompanies(),
                            "repairList", new ArrayList<>(), "mediumList", new ArrayList<>());
            if (UserApi.city(city) == null) throw new Fail("575", "当前城市暂未开通服务", res);
            return res;
        });
        // Hands over the very handler registered for home/v1/homeUser, so this line has to stay
        // after that registration.
        r("home/more", Server.ROUTES.get("home/v1/homeUser"));
        r("home/addNewsReading", q -> {
            // Increments a per-headline counter kept in ShopApi's visit table under the key news
            // plus headid; the route returns no data.
            ShopApi.visits().put("news" + q.s("headid"), ShopApi.visits().i("news" + q.s("headid")) + 1);
            return null;
        });
        r("home/getHkpackageLimit", q -> Json.of("HkPackageValue", st().list("hkpackages")));
        r("order/getHkpackage", q -> Json.of("HkPackageValue", st().list("hkpackages")));
        r("home/getCategoryCanUse", q -> Json.of("categoryList", available(q.s("city"))));
        // Builds a two-level tree: each group is a first-level entry and its services, looked up
        // among the categories, form the second level. A service id that is not a category, or not
        // available in the city, is dropped, yet its group stays, possibly with an empty
        // secondList.
        r("order/getServerCategory", q -> {
            List<Integer> ok = available(q.s("city").isEmpty() ? "诸暨市" : q.s("city"));
            List<Json> first = new ArrayList<>();
            for (Json g : st().list("groups")) {
                List<Json> second = new ArrayList<>();
                for (Object id : g.l("services")) {
                    Json c = Store.find(st().list("categories"), "id", id);
                    if (c != null && ok.contains(c.i("id")))
                        second.add(Json.of("id", c.i("id"), "name", c.s("name"), "fid", g.i("id"), "needpic", c.i("needpic"),
                                "picurl", st().base + "img/cat" + c.s("id") + ".png"));
                }
                first.add(Json.of("id", g.i("id"), "name", g.s("name"), "secondList", second));
            }
            return Json.of("firstList", first);
        });
        r("order/getThirdCategory", q -> {
            String serverid = q.s("serverid");
            List<Json> first = new ArrayList<>();
            for (Json t : st().list("thirds")) {
                // Only third-level groups whose serverid string equals the request's are listed;
                // their items always report needpic 0 and an image named after their own id.
                if (!t.s("serverid").equals(serverid)) continue;
                List<Json> second = new ArrayList<>();
                for (Json i : t.js("items"))
                    second.add(i.copy("id", "name", "price").with("fid", t.i("id"), "needpic", 0, "picurl", st().base + "img/third" + i.s("id") + ".png"));
                first.add(Json.of("id", t.i("id"), "name", t.s("name"), "secondList", second));
            }
            Json res = Json.of("firstList", first, "comcontent", "");
            // With a seckillid the sale's comcontent replaces the empty default; an unknown sale
            // id makes seckill throw, failing the whole request.
            if (!q.s("seckillid").isEmpty()) res.put("comcontent", seckill(q.s("seckillid")).s("comcontent"));
            return res;
        });
        r("order/getPrice", q -> {
            Json c = st().category(q.s("categoryid"));
            // The price is picked in a fixed order: a flash sale, then a combo type, then the
            // category's deposit when positive, else its unit price. A category priced 50 with
            // deposit 0 quotes 50; with deposit 100 it quotes 100, while oldprice stays 50 in both
            // cases.
            double price = !q.s("seckillid").isEmpty() ? seckill(q.s("seckillid")).d("price")
                    : !q.s("combotype").isEmpty() ? combo(c, q.s("combotype"), q.s("times"), q.s("duration"), q.s("comtitle"))
                    : c.d("deposit") > 0 ? c.d("deposit") : c.d("price");
            String p = String.valueOf(Server.num(price));
            return Json.of("serprice", p, "serPrice", p, "oldprice", String.valueOf(Server.num(c.d("price"))), "unit", c.s("unit"),
                    "picurl", st().base + "img/price" + c.s("id") + ".png");
        });
        r("order/getOrderPic", q -> {
            Json res = Json.of("picurl", st().base + "img/order" + st().category(q.s("categoryid")).s("id") + ".png");
            if (q.s("seckillid").isEmpty()) return res;
            Json s = seckill(q.s("seckillid"));   // the flash-sale screen reads the sale and "活动结束" from here
            // An ended sale only sets the message: the picture and the sale content are still
            // returned, unlike getBasetime, which throws in the same case.
            if (Store.parse(s.s("etime")) < System.currentTimeMillis()) q.msg = "活动结束";
            return res.with("skcontent", seckillValue(s));
        });
        r("order/getOrderPicture", q -> {
            st().category(q.s("categoryid"));
            // The picture content is shared by every category; the category looked up above is not
            // used.
            Json p = st().cat.o("pictures");
            return Json.of("topBanner", p.get("topBanner"), "serverDetails", p.copy("serverContent", "serverSecurity", "instructions"));
        });
        r("order/getExceptTime", q -> {   // the booking screens send the city only: the least hours of its hourly service (小时工, id 8)
            // The city is checked only when no categoryid is sent; with one, that category's
            // except_time is returned for any city.
            if (q.s("categoryid").isEmpty() && UserApi.city(q.s("city")) == null) throw new Fail("2", "当前城市暂未开通服务");
            int t = st().category(q.s("categoryid").isEmpty() ? "8" : q.s("categoryid")).i("except_time");
            return Json.of("except_time", t, "exceptTime", t);
        });
        r("order/getServerDays", q -> Json.of("days", st().cat.o("app").s("godays")));
        r("order/getPreOrderPage", q -> {
            Json c = st().category(q.s("categoryid"));
            // Fills the {name}, {city}, {price} and {unit} placeholders of the one shared page
            // template with the category's values and the requested city.
            String html = st().cat.s("preOrderPage").replace("{name}", c.s("name")).replace("{city}", q.s("city"))
                    .replace("{price}", c.s("price")).replace("{unit}", c.s("unit"));
            return Json.of("content", html);
        });
        r("order/getComboBycity", q -> {
            st().category(q.s("categoryid"));
            List<Json> l = new ArrayList<>();
            // The combo types returned are the same whatever categoryid is sent.
            for (Json t : st().cat.o("combos").js("types")) l.add(t.copy("combotype", "name"));
            return Json.of("combocityList", l);
        });
        r("order/getComboform", q -> {
            Json co = st().cat.o("combos"), t = Store.find(co.js("types"), "combotype", q.s("combotype"));
            if (t == null) throw new Fail("2", "请选择套餐类型");
            List<Json> durations = new ArrayList<>();
            // Durations come from the shared list, each labelled with its hours and an empty
            // description; the chosen type contributes only its times value.
            for (Object d : co.l("durations")) durations.add(Json.of("duration", d, "comtitle", d + "小时", "comcontent", ""));
            List<Json> titles = new ArrayList<>();
            for (Json x : co.js("titles")) titles.add(x.copy("comtitle", "comcontent", "duration"));
            return Json.of("content", co.s("content"), "times", t.s("times"), "times1", co.s("times1"), "times2", co.s("times2"),
                    "durationList", durations, "titleList", titles);
        });
        r("order/getHouseSquare", q -> {
            List<Json> l = new ArrayList<>();
            // An empty categoryid matches every house-size row; state, delstate and addtime are
            // always reported as 0.
            for (Json s : st().list("houseSquares"))
                if (s.s("categoryid").equals(q.s("categoryid")) || q.s("categoryid").isEmpty())
                    l.add(s.copy("dataid", "categoryid", "square", "hour").with("state", 0, "delstate", 0, "addtime", 0));
            return Json.of("houseSquare", l);
        });
        r("order/getCategoryTitle", q -> {
            Json t = Store.find(st().list("categoryTitles"), "categoryid", q.s("categoryid"));
            if (t == null) throw new Fail("2", "该服务暂未开通");
            return t.copy("title", "title_detail", "content");
        });
        r("order/getNewSecondkill", OrderApi::seckills);
        r("order/getSecondkill", OrderApi::seckills);
        r("order/getBasetime", q -> {
            Json s = seckill(q.s("seckillid"));
            if (Store.parse(s.s("etime")) < System.currentTimeMillis()) throw new Fail("2", "活动结束");
            return Json.of("skcontent", seckillValue(s));
        });
        r("home/solr", q -> {
            String k = q.need("keywords", "请输入内容");
            List<Json> l = new ArrayList<>();
            for (Json c : st().list("categories"))
                if (c.s("name").contains(k)) l.add(Json.of("categoryid", c.i("id"), "dataid", c.i("id"), "name", c.s("name"), "secondName", c.s("unit")));
            for (Json t : st().list("thirds"))
                for (Json i : t.js("items"))
                    if (i.s("name").contains(k) && !"其他".equals(i.s("name")))
                        l.add(Json.of("categoryid", t.i("serverid"), "dataid", i.i("id"), "name", i.s("name"), "secondName", t.s("name")));
            return Json.of("solrList", l);
        });

        // ---- aunts and companies ----
        r("home/topAunts", q -> {
            // Aunts of the requested city (all aunts when no city is sent) are sorted by score,
            // highest first, and served four per page. pageCount is the count divided by four,
            // rounded up: 9 aunts give (9 + 3) / 4 = 3 pages.
            List<Json> all = new ArrayList<>();
            for (Json a : st().list("aunts")) if (a.s("city").equals(q.s("city")) || q.s("city").isEmpty()) all.add(a);
            all.sort(Comparator.comparingDouble((Json a) -> -a.d("score")));
            int[] more = {0};
            List<Json> l = new ArrayList<>();
            for (Json a : page(all, q.i("page", 1), 4, more))
                l.add(a.copy("auntid", "name", "age", "origin_place", "king_state", "order_sumcount", "online_state")
                        .with("picurl", a.get("avatarurl"), "score", a.s("score"), "distance", distance(q, a)));
            return Json.of("pageCount", (all.size() + 3) / 4, "pageTitle", q.s("city") + ",金牌阿姨推荐", "pageAunts", l,
                    "pagePic", Json.of("bannerid", 1, "categoryid", 0, "color", "#FFFFFF", "contentid", "", "jumptype", 4, "needpic", 0,
                            "picurl", st().base + "img/topaunts.png", "secondname", "", "thirdname", "", "type", 1));
        });
        r("home/topAuntServer", q -> {
            // canBook is 1 when at least one of the aunt's service ids is a known category.
            Json a = st().aunt(q.s("auntid"));
            List<Json> l = servers(a);
            return Json.of("canBook", l.isEmpty() ? 0 : 1, "serverlist", l);
        });
        r("order/getAuntServer", q -> Json.of("serverlist", servers(st().aunt(q.s("auntid")))));
        r("order/getCompanyServer", q -> Json.of("serverlist", servers(st().company(q.s("companyid")))));
        r("home/topAuntComments", q -> {
            int[] more = {0};
            // comments keeps the store's order, and commentOrder inserts new comments at index 0,
            // so the pages run newest first.
            List<Json> l = page(comments(st().aunt(q.s("auntid")).s("auntid")), q.i("page", 1), 10, more);
            q.havemore = more[0];
            return Json.of("commentList", l, "havemore", more[0]);
        });
        r("home/auntDetail", q -> {
            Json a = st().aunt(q.s("auntid"));
            List<Json> cs = comments(a.s("auntid"));
            int good = 0;
            // A comment scoring 4 or more counts as good. highPerc uses integer division, so 5
            // good out of 7 gives 500 / 7 = 71%, and an aunt without comments shows 100%.
            // autoComment is the newest comment, since commentOrder inserts at the front.
            for (Json c : cs) if (c.i("score") >= 4) good++;
            Json info = a.copy("auntid", "name", "avatarurl", "age", "origin_place", "score", "king_state", "order_sumcount", "self_comment",
                    "nation", "culture", "height", "weight", "marriage", "work_his").with("company_id", a.s("companyid"),
                    "company_name", a.i("companyid") == 0 ? "" : st().company(a.s("companyid")).s("name"), "islike", 0, "lickcount", 0,
                    "share_url", st().base + "img/aunt" + a.s("auntid") + ".html");
            return Json.of("auntInfo", info, "autoComment", cs.isEmpty() ? null : cs.get(0), "totalNum", cs.size(),
                    "highPerc", cs.isEmpty() ? "100%" : (good * 100 / cs.size()) + "%", "skills", a.s("skills"));
        });
        r("home/auntList", q -> {
            List<Json> l = new ArrayList<>();
            // Filtering happens before paging, ten per page, so havemore refers to the filtered
            // list.
            for (Json a : st().list("aunts")) if (filtered(q, a)) l.add(listAunt(q, a));
            int[] more = {0};
            l = page(l, q.i("page", 1), 10, more);
            q.havemore = more[0];
            return Json.of("auntList", l, "havemore", more[0]);
        });
        r("home/companyDetail", q -> {
            Json c = st().company(q.s("companyid"));
            List<Json> names = new ArrayList<>();
            for (Json s : servers(c)) names.add(Json.of("server_name", s.s("server_name"), "serverid", s.s("serverid")));
            List<Json> aunts = new ArrayList<>();
            for (Json a : st().list("aunts")) if (a.i("companyid") == c.i("companyid")) aunts.add(aunt(q, a));
            return Json.of("companyInfo", c.copy("companyid", "name", "logo_url", "profile", "address", "relation_phone", "year_create",
                    "people_count", "company_detail", "picurllist").with("serverlist", names), "auntList", aunts);
        });
        r("home/companyList", q -> {
            List<Json> l = new ArrayList<>();
            for (Json c : st().list("companies"))
                if ((q.s("companytype").isEmpty() || "0".equals(q.s("companytype")) || c.s("companytype").equals(q.s("companytype"))) && filtered(q, c))
                    l.add(Json.of("companyid", c.i("companyid"), "name", c.s("name"), "picurl", c.get("logo_url"), "profile", c.s("profile")));
            int[] more = {0};
            l = page(l, q.i("page", 1), 10, more);
            q.havemore = more[0];
            return Json.of("companyList", l);
        });
        r("order/canBookListMap", q -> Json.of("auntList", canBook(q), "companyList", companies(q)));
        r("order/canBookAuntList", q -> Json.of("auntList", canBook(q)));
        r("order/canBookCompanyList", q -> Json.of("companyList", companies(q)));
        r("order/bookAunts", q -> {
            Json u = q.user();
            List<Json> old = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            // Walks the orders from the end of the list, newest first, and collects each aunt id
            // of this user's aunt orders once, skipping orders with aunt_type other than 1 and ids
            // no longer among the aunts; oldAuntList thus starts with the most recently booked
            // aunt.
            for (int i = st().orders.size() - 1; i >= 0; i--) {
                Json o = st().orders.get(i);
                if (o.i("userid") != u.i("userid") || !"1".equals(o.s("aunt_type"))) continue;
                for (String id : o.s("auntids").split(","))
                    if (!seen.contains(id) && Store.find(st().list("aunts"), "auntid", id) != null) {
                        seen.add(id);
                        old.add(aunt(q, st().aunt(id)));
                    }
            }
            List<Json> top = canBook(q);
            // Bookable aunts for the requested service, highest score first.
            top.sort(Comparator.comparingDouble((Json a) -> -a.d("score")));
            return Json.of("topAuntList", top, "oldAuntList", old);
        });
        r("order/getAuntServerTime", q -> {
            long t = Store.parse(q.s("servertime"));
            // A conflict is any order of this aunt in states 0 to 4 whose service time lies less
            // than four hours from the asked time, on either side: with one booked at 10:00, 13:30
            // conflicts and 14:00 does not. t > 0 skips the check when servertime gives no
            // positive time.
            for (Json o : st().orders)
                if ("1".equals(o.s("aunt_type")) && Arrays.asList(o.s("auntids").split(",")).contains(q.s("auntid"))
                        && o.i("state") >= 0 && o.i("state") <= 4 && t > 0 && Math.abs(Store.parse(o.s("server_time")) - t) < 4 * 3600 * 1000L)
                    return Json.of("conflict", "该时间段服务人员已有订单，建议您指定其他人员");
            return Json.of("conflict", "");
        });
        r("home/needSearch", q -> {
            String k = q.need("keyword", "请输入搜索关键字");
            List<Json> l = new ArrayList<>();
            // Only names are searched, among the aunts that serve the requested serverid (all
            // aunts when it is 0 or absent).
            for (Json a : canBook(q)) if (a.s("name").contains(k)) l.add(a);
            return Json.of("auntList", l, "havemoreAunt", 0);
        });
        r("home/search", q -> {
            String k = q.need("keyword", "请输入搜索关键字");
            List<Json> aunts = new ArrayList<>(), companies = new ArrayList<>();
            // Aunts are matched by name over all aunts and companies by name over the home list;
            // the repair and medium lists are always empty.
            for (Json a : st().list("aunts")) if (a.s("name").contains(k)) aunts.add(aunt(q, a));
            for (Json c : homeCompanies()) if (c.s("name").contains(k)) companies.add(c);
            return Json.of("auntList", aunts, "homeList", companies, "repairList", new ArrayList<>(), "mediumList", new ArrayList<>(),
                    "havemoreAunt", 0, "havemoreHome", 0, "havemoreRepair", 0, "havemoreMedium", 0);
        });

        // ---- uploads (the Qiniu stand-in stores the bytes first) ----
        r("file/getUploadToken", q -> {
            Json u = q.user();
            // The key combines the user id with a fresh number from st().next(); the token is the
            // hex hash code of the key plus the user's access token, so it changes with either.
            String key = "u" + u.i("userid") + "_" + st().next() + ".jpg";
            return Json.of("key", key, "uptoken", Integer.toHexString((key + u.s("accesstoken")).hashCode()));
        });
        r("file/uploadFilePath", q -> {
            Json u = q.user();
            String key = q.need("key", "上传失败");
            if (!st().files.containsKey(key)) throw new Fail("2", "上传失败，文件不存在");
            Json f = Json.of("fileid", String.valueOf(st().next()), "key", key, "userid", u.i("userid"), "url", st().base + "files/" + key);
            st().uploads.add(f);
            q.msg = "上传成功";
            return f;
        });

        // ---- booking ----
        r("order/booking", OrderApi::book);
        r("order/checkPayPassword", q -> {
            Json u = q.user();
            if (u.s("paypsw").isEmpty()) throw new Fail("2", "请先设置支付密码");
            if (!u.s("paypsw").equals(q.need("paypassword", "请输入支付密码"))) throw new Fail("2", "支付密码错误");
            // Stores the time of a successful check as a double on the user; a wrong or unset
            // password leaves it unchanged.
            u.put("paycheck", (double) System.currentTimeMillis());
            q.msg = "验证成功";
            return null;
        });
        r("order/order", q -> {
            if (q.s("tempid").isEmpty() && !q.s("user_orderid").isEmpty()) {   // what a booked order owes (PayCostActivity)
                // Copies user_orderid into orderid because payRest reads the order from orderid.
                q.p.put("orderid", q.s("user_orderid"));
                return payRest(q);
            }
            // tempid wins over orderid; book gives both the same value, so either one finds the
            // order.
            Json u = q.user(), o = order(u, q.s("tempid").isEmpty() ? q.s("orderid") : q.s("tempid"));
            if (o.i("state") != 0) throw new Fail("2", "订单已支付或已取消");
            return deposit(q, u, o, q.s("couponUserid"));
        });
        r("order/payDeposit", q -> {
            Json u = q.user(), o = order(u, q.s("orderid"));
            if (o.i("state") != 0) throw new Fail("2", "订单已支付或已取消");
            return deposit(q, u, o, "");
        });
        r("order/getNewOrderCanUseCoupon", q -> {
            Json u = q.user();
            double amount = -1;   // the app sends no order: judge by the user's latest unpaid order of that service
            // With no tempid, the last matching unpaid order in list order, the most recently
            // booked one, sets the amount; with no match it stays -1.
            if (!q.s("tempid").isEmpty()) amount = order(u, q.s("tempid")).d("money");
            else for (Json o : st().orders)
                if (o.i("userid") == u.i("userid") && o.i("state") == 0 && o.s("categoryid").equals(q.s("categoryid"))) amount = o.d("money");
            return coupons(u, q.i("categoryid", 0), amount);
        });
        r("order/getCanUseCoupon", q -> {
            Json u = q.user(), o = order(u, q.s("orderid"));
            return coupons(u, o.i("categoryid"), o.d("lastmoney"));
        });
        r("user/newUsercoupon", q -> {
            Json u = q.user();
            int paid = 0;
            for (Json o : st().orders) if (o.i("userid") == u.i("userid") && o.i("paid") == 1) paid++;
            // Grants the second coupons only while the user has exactly one paid order, and only
            // once: done.add gives false for a key already added, which ends in a Fail with an
            // empty message.
            if (paid != 1 || !st().done.add("second#" + u.i("userid"))) throw new Fail("2", "");
            List<Json> l = new ArrayList<>();
            for (Json t : st().list("coupons"))
                if ("second".equals(t.s("kind"))) {
                    Json c = st().grant(u, t.i("couponid"));
                    l.add(Json.of("couponid", c.i("couponid"), "title", c.s("title"), "categorystr", c.s("category"), "condition", c.s("condition"),
                            "coupontype", c.s("grantname"), "price", c.s("discount"), "timeline", c.s("days"), "type", c.i("type")));
                }
            return Json.of("coupon", l);
        });
        r("user/insertCouponUser", q -> {
            Json u = q.user();
            // order() only checks that the order exists and is the user's; the share is recorded
            // as a marker and nothing is granted here.
            order(u, q.s("orderid"));
            st().done.add("sharecoupon#" + u.i("userid") + "#" + q.s("orderid"));
            q.msg = "分享成功";
            return null;
        });
        Server.Handler payQuery = q -> {
            // Accepts the number as ordernum or thirdNumId and answers the payment's paid field as
            // raw text rather than JSON.
            String num = q.s("ordernum").isEmpty() ? q.s("thirdNumId") : q.s("ordernum");
            Json p = Store.find(st().payments, "ordernum", num);
            if (p == null) throw new Fail("2", "支付记录不存在");
            return new Raw(p.s("paid"));
        };
        r("order/queryOrderPayResult", payQuery);
        r("order/queryOrder", payQuery);

        // ---- order lists ----
        r("order/newAllOrderList", q -> {
            Json u = q.user();
            // expire runs first so that overdue unpaid orders already show as cancelled. Orders
            // are walked from the end, so the list is newest first; type 5 selects package orders
            // (cid above 0) and any other type the rest, while ordertriage picks the tab through
            // inTab (default 1, all).
            expire();
            List<Json> all = new ArrayList<>();
            for (int i = st().orders.size() - 1; i >= 0; i--) {
                Json o = st().orders.get(i);
                if (o.i("userid") == u.i("userid") && inTab(o, q.i("ordertriage", 1)) && ("5".equals(q.s("type")) == (o.i("cid") > 0)))
                    all.add(orderValue(o));
            }
            int[] more = {0};
            List<Json> l = page(all, q.i("page", 1), 10, more);
            q.havemore = more[0];
            return Json.of("orderlists", l, "havemore", more[0]);
        });
        r("order/orderList", q -> {
            Json u = q.opt();
            expire();
            List<Json> all = new ArrayList<>();
            // Without a signed-in user the list is empty instead of failing.
            if (u != null)
                for (int i = st().orders.size() - 1; i >= 0; i--) {
                    Json o = st().orders.get(i);
                    if (o.i("userid") == u.i("userid") && ("5".equals(q.s("type")) == (o.i("cid") > 0))) all.add(orderValue(o));
                }
            int[] more = {0};
            return Json.of("orderlists", page(all, q.i("page", 1), 10, more), "havemore", more[0]);
        });
        r("order/judgeTypeAndOrdertriage", q -> {
            Json u = q.user();
            expire();
            int tab = 0, type = 4;   // 5: the user has a package order, and the Orders tab lists package orders
            // type becomes 5 once the user has any package order that is not cancelled (99).
            for (Json o : st().orders) if (o.i("userid") == u.i("userid") && o.i("cid") > 0 && o.i("state") != 99) type = 5;
            // ordertriage becomes 2 if any order of the chosen kind sits in tab 3 (awaiting
            // payment), and stays 0 otherwise.
            for (Json o : st().orders) if (o.i("userid") == u.i("userid") && inTab(o, 3) && (type == 5) == (o.i("cid") > 0)) tab = 2;
            return Json.of("ordertriage", tab, "type", type);
        });
        r("order/orderDetail", OrderApi::detailOf);
        r("order/upGrade", OrderApi::detailOf);
        r("order/hkPackagelist", q -> {
            Json u = q.user();
            List<Json> all = new ArrayList<>();
            for (Json o : st().orders)
                if (o.i("userid") == u.i("userid") && o.i("cid") > 0 && o.i("paid") == 1)
                    all.add(Json.of("orderid", o.i("orderid"), "ordernum", o.s("ordernum"), "categoryid", o.i("categoryid"),
                            "combostr", o.s("combostr"), "duration", String.valueOf((long) (o.d("residue_degree") * 3600000)), "picurl", o.s("picurl"),   // hours left, in ms
                            "expirDateStr", Store.fmt(Store.parse(o.s("addtime")) + 180 * Store.DAY, "yyyy-MM-dd")));
            int[] more = {0};
            return Json.of("orderlists", page(all, q.i("page", 1), 10, more));
        });
        r("order/getOrderCount", q -> {
            Json u = q.user();
            int n = 0;
            // Counts the user's paid package orders that are not cancelled.
            for (Json o : st().orders) if (o.i("userid") == u.i("userid") && o.i("cid") > 0 && o.i("paid") == 1 && o.i("state") != 99) n++;
            return Json.of("orderCount", n);
        });
        r("order/workRecord", q -> Json.of("recordList", order(q.user(), q.s("orderid")).l("records")));
        r("order/workAunt", q -> {
            List<Json> l = new ArrayList<>();
            for (Json a : order(q.user(), q.s("orderid")).js("auntList")) l.add(Json.of("auntid", a.get("auntid"), "name", a.get("name"), "avatarurl", a.get("picurl")));
            return Json.of("auntList", l);
        });

        // ---- what moves an order ----
        r("order/calcelBook", q -> {
            Json o = order(q.user(), q.s("orderid"));
            // Only an unpaid booking (state 0) can be cancelled here, so no money is involved; it
            // goes straight to 99.
            if (o.i("state") != 0) throw new Fail("2", "订单当前状态不能取消");
            o.put("state", 99);
            q.msg = "取消预约成功";
            return null;
        });
        r("order/addTip", q -> {
            Json u = q.user(), o = order(u, q.s("orderid"));
            double count = q.d("count", 0);
            // State is checked before the amount, so an order in another state fails even with a
            // bad amount. A pay type other than 3 returns a pending payment and leaves the order
            // unchanged; type 3 takes the tip from the balance and adds it to tip_price and
            // actualPrice at once.
            if (o.i("state") != 1) throw new Fail("2", "订单已被接单，无法加价");
            if (count <= 0) throw new Fail("2", "请输入金额");
            if (!"3".equals(q.s("pay_type"))) return st().payment(u, "tip", o.i("orderid"), count, q.s("pay_type"));
            st().spend(u, count, "订单加价");
            o.put("tip_price", o.d("tip_price") + count);
            o.put("actualPrice", Server.num(o.d("actualPrice") + count));
            q.msg = "加价成功";
            return Json.of("orderid", o.i("orderid"), "pay_type", 3);
        });
        r("order/cancel", q -> {
            Json o = order(q.user(), q.s("orderid"));
            if (!CANCELABLE.contains(o.i("state"))) throw new Fail("2", "订单当前状态不能退款");
            // A preview only: nothing is changed. The fee is the call-out charge worked out in
            // fee().
            double fee = fee(o);
            return Json.of("state", stateText(o), "money", Server.num(o.d("actualPrice")), "moneystr", "退款将退回您的账户余额",
                    "price", Server.num(fee), "pricestr", fee > 0 ? "服务人员已出发，需支付上门费" : "");
        });
        r("order/cancelOrder", q -> {
            Json u = q.user(), o = order(u, q.s("orderid"));
            if (!CANCELABLE.contains(o.i("state"))) throw new Fail("2", "订单当前状态不能退款");
            if (q.s("reason").isEmpty() && q.s("content").isEmpty()) throw new Fail("2", "请输入退款理由");
            double fee = fee(o);
            // With a fee and a pay type other than 3, a pending payment for the fee is returned
            // and the order is not cancelled yet. Otherwise the fee is taken from the balance and
            // the whole actualPrice credited back: 50 paid in state 3 gives -20 then +50, a net
            // refund of 30.
            if (fee > 0 && !"3".equals(q.s("pay_type"))) return st().payment(u, "cancelfee", o.i("orderid"), fee, q.s("pay_type"));
            if (fee > 0) st().spend(u, fee, "取消订单上门费");
            if (o.d("actualPrice") > 0) st().credit(u, o.d("actualPrice"), "订单退款");
            o.with("state", 99, "reason", q.s("reason") + q.s("content"), "refund", o.get("actualPrice"));
            UserApi.message(u, "退款通知", "订单" + o.s("ordernum") + "已取消，退款" + o.s("actualPrice") + "元已退回余额", o);
            q.msg = "退款成功";
            return Json.of("orderid", o.i("orderid"));
        });
        // Each confirmation moves the order only from one exact state: 10 to 2, 12 to 6, 4 to 3
        // and 17 to 6.
        r("order/comfirmMultiOrder", q -> move(q, 10, 2, "确认成功"));
        r("order/comfirmOrder", q -> move(q, 12, 6, "确认成功"));
        r("order/comfirmWages", q -> move(q, 4, 3, "确认成功"));
        r("order/comfirmSignin", q -> move(q, 17, 6, "确认成功"));
        r("order/changeServerTime", q -> {
            Json o = order(q.user(), q.s("orderid"));
            long t = Store.parse(q.s("serverTime"));
            // Only package orders in states 1, 2 or 17 can be rescheduled; the order then goes
            // back to state 1.
            if (o.i("cid") <= 0 || !Arrays.asList(1, 2, 17).contains(o.i("state"))) throw new Fail("2", "该订单不能预约上门");
            if (t < System.currentTimeMillis()) throw new Fail("110", "请选择正确的服务时间");
            time(o, t);
            o.put("state", 1);
            q.msg = "服务预约成功";
            return null;
        });
        r("order/commentOrder", q -> {
            Json u = q.user(), o = order(u, q.s("orderid"));
            if (o.i("state") != 6 || o.i("comment_state") == 1) throw new Fail("2", "该订单不能评价");
            int score = q.i("score1", 0);
            if (score <= 0) throw new Fail("2", "请选择星级");
            Json p = st().cat.o("points");
            // commentPoint is always earned; labelPoint only when reason still has text after
            // removing -1 and commas, so -1, alone earns none; contentPoint only when content is
            // not empty.
            int point = p.i("commentPoint") + (q.s("reason").replace("-1", "").replace(",", "").isEmpty() ? 0 : p.i("labelPoint"))
                    + (q.s("content").isEmpty() ? 0 : p.i("contentPoint"));
            o.with("comment_state", 1, "score", score);
            // One comment per aunt on the order, inserted at the front so it reads as newest; the
            // phone is masked and a trailing comma of reason is dropped.
            for (Json a : o.js("auntList"))
                st().list("comments").add(0, Json.of("auntid", a.get("auntid"), "userName", mask(u.s("phone")), "userPic", u.s("avatarurl"),
                        "score", score, "content", q.s("content"), "date", Store.today(), "label", q.s("reason").replaceAll(",$", ""),
                        "categoryName", o.s("servername")));
            st().points(u, point, "评价订单");
            q.msg = "评论成功";
            return Json.of("count", String.valueOf(point), "point", point);
        });
        r("order/complaintOrder", q -> {
            Json o = order(q.user(), q.s("orderid"));
            if (q.s("content").isEmpty()) throw new Fail("2", "请输入投诉内容");
            // Content is checked before the state, so empty content fails first.
            if (!COMPLAINABLE.contains(o.i("state"))) throw new Fail("2", "该订单不能投诉");
            o.with("complaint_state", 1, "complaint", q.s("content"));
            q.msg = "投诉成功";
            return null;
        });
        // what is still owed on an order (PayCostActivity)
        r("order/payOrder", q -> owed(order(q.user(), q.s("orderid"))));
        r("order/payOrderMonth", q -> owed(order(q.user(), q.s("orderid"))));
        r("order/payAgencyFee", q -> owed(order(q.user(), q.s("orderid"))));
        r("order/payHighdegree", q -> {
            Json o = order(q.user(), q.s("orderid"));
            return Json.of("orderInfo", Json.of("balance", o.s("residue_degree"), "estimate_price", o.s("price"), "lastmoney", Server.num(o.d("lastmoney"))));
        });
        r("order/rechargeInfo", q -> {   // extra hours for a package order
            Json o = order(q.user(), q.s("orderid"));
            if (o.i("cid") <= 0) throw new Fail("2", "该订单不是套餐订单");
            // expectedPrice is the category's hourly price truncated to an int; the hour choices
            // are fixed.
            return Json.of("rechargeInfo", Json.of("expectedPrice", (int) st().category(o.s("categoryid")).d("price"), "times", "1,2,3,4"));
        });
        r("order/pay", OrderApi::payRest);
        r("order/payMonth", OrderApi::payRest);
        // the staff side of the business (no app calls it): moves an order, e.g. 1 → 2 accepted → 3 → 5 done
        r("staff/orderState", q -> {
            // Takes no user: any order id is found, unlike order(), which also checks the owner.
            Json o = Store.find(st().orders, "orderid", q.s("orderid"));
            int state = q.i("state", -1);
            if (o == null) throw new Fail("2", "订单不存在");
            // 0 and 99 are not in this list, so this route can neither reset an order to unpaid
            // nor cancel it.
            if (!Arrays.asList(1, 2, 3, 4, 5, 6, 10, 11, 12, 14, 17, 19, 20).contains(state)) throw new Fail("2", "订单状态有误");
            o.put("state", state);
            if (state == 4 || state == 5 || state == 11)   // 4: the month's wage, the order's own price
                o.put("lastmoney", Server.num(q.d("lastmoney", state == 4 ? o.d("price") : Math.max(0, o.d("price") - o.d("actualPrice")))));
            // In states 2 and 3 a worker holds the order, so it stops being open for grabbing
            // (accept_type 1, shown by stateText).
            if (state == 2 || state == 3) o.put("accept_type", 0);
            workRecord(o, state);
            Json u = st().users.get(o.i("userid"));
            UserApi.message(u, "订单状态更新", "您的订单" + o.s("ordernum") + "状态：" + stateText(o), o);
            return orderValue(o);
        });
    }

    /** The staff's work record: starting service (3) opens a day's record, the next move closes it. */
    static void workRecord(Json o, int state) {
        // The open record is the last one, and only while its state is 1. Moving to 3 with none
        // open adds one for the order's first worker (an empty Json when there is none); moving to
        // 3 again adds nothing, and any other state closes the open record.
        List<Json> rec = o.js("records");
        Json open = rec.isEmpty() || rec.get(rec.size() - 1).i("state") != 1 ? null : rec.get(rec.size() - 1);
        Json a = o.js("auntList").isEmpty() ? new Json() : o.js("auntList").get(0);
        String now = Store.now();
        if (state == 3 && open == null)
            rec.add(Json.of("auntid", a.get("auntid"), "realName", a.s("name"), "photo", a.s("picurl"), "state", 1, "day_time", now,
                    "server_start_time", now, "serverStartTime", now, "server_end_time", "", "serverEndTime", "", "income", "",
                    "server_time", "", "duration", ""));
        else if (state != 3 && open != null) {
            // Hours since the record opened: 9,000,000 ms gives 2.5.
            String hours = String.valueOf(Server.num((System.currentTimeMillis() - Store.parse(open.s("server_start_time"))) / 3600000.0));
            open.with("state", 2, "server_end_time", now, "serverEndTime", now, "server_time", hours, "duration", hours);
        }
    }

    // ---- booking ----

    static Object book(Req q) {
        // Every check runs before anything is stored: the address must be the user's and lie in a
        // served city, each chosen aunt, or company when aunt_type is 2, must offer the service,
        // and with no one chosen the city must allow fast booking. A failure at any step leaves no
        // order behind.
        Json u = q.user(), c = st().category(q.s("serverid"));
        Json a = q.s("addressid").isEmpty() ? null : Store.find(st().addresses, "addressid", q.s("addressid"));
        if (a == null || a.i("userid") != u.i("userid")) throw new Fail("2", "请填写您的服务地址");
        Json city = UserApi.city(a.s("area"));
        if (city == null) throw new Fail("2", "该地址暂未开通服务");
        String auntType = q.s("aunt_type"), auntids = q.s("auntids");
        List<Json> staff = new ArrayList<>();
        if (!auntids.isEmpty()) {
            for (String id : auntids.split(",")) {
                Json p = "2".equals(auntType) ? st().company(id) : st().aunt(id);
                if (!Store.serves(p, c.i("id"))) throw new Fail("2", p.s("name") + "不提供该服务");
                staff.add("2".equals(auntType)
                        ? Json.of("auntid", p.i("companyid"), "name", p.s("name"), "picurl", p.get("logo_url"), "type", 2)
                        : Json.of("auntid", p.i("auntid"), "name", p.s("name"), "picurl", p.get("avatarurl"), "type", 1, "age", p.i("age"),
                        "score", p.get("score"), "phone", ""));
            }
        } else if (city.i("fast_state") == 1) throw new Fail("2", "该地址暂不支持快速下单");
        long t = Store.parse(q.s("server_time"));
        if ("1".equals(q.s("up_type")) && q.s("server_time").isEmpty()) t = System.currentTimeMillis() + Store.DAY;   // a package upgrade sends no time
        else if (t < 0 || !q.s("server_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) throw new Fail("110", "请选择正确的服务时间");   // yyyy-MM-dd HH:mm:ss only
        if (t < System.currentTimeMillis()) throw new Fail("110", "该时间已不可预约，请重新选择时间");
        // The window ends godays plus one day from now: with godays 7, a time up to 8 days ahead
        // is accepted.
        if (t > System.currentTimeMillis() + (st().cat.o("app").i("godays") + 1) * Store.DAY) throw new Fail("110", "只能预约" + st().cat.o("app").s("godays") + "天内的服务");
        boolean helpers = c.i("id") == 5 || c.i("id") == 6;   // the user sets the unit price; expect_time is days
        double hours = q.d("expect_time", c.d("except_time"));
        // Other services never go below their minimum hours: asking for 2 where except_time is 3
        // books 3. For services 5 and 6 the value is days and only has to be at least 1.
        if (hours < c.d("except_time") && !helpers) hours = c.d("except_time");
        if (helpers && q.d("price", 0) <= 0) throw new Fail("2", "请输入单价");
        if (helpers && hours < 1) throw new Fail("2", "请输入正确的服务天数");
        double money, price;
        String combostr = "", ordertype = "";
        Json pack = null, sk = null;
        // Pricing takes the first branch that applies: flash sale, package (cid), a combo type on
        // a category without deposit, and otherwise per hour or per helper.
        if (!q.s("seckillid").isEmpty()) {
            sk = seckill(q.s("seckillid"));
            if (Store.parse(sk.s("etime")) < System.currentTimeMillis()) throw new Fail("2", "活动结束");
            money = price = sk.d("price");
            combostr = sk.s("seckillname");
        } else if (!q.s("cid").isEmpty()) {
            pack = Store.find(st().list("hkpackages"), "hkpackageid", q.s("cid"));
            if (pack == null) throw new Fail("2", "套餐不存在");
            money = price = pack.d("price");
            combostr = pack.s("packageTitle");
        } else if (Store.find(st().cat.o("combos").js("types"), "combotype", q.s("order_type")) != null && c.d("deposit") == 0) {
            money = price = combo(c, q.s("order_type"), q.s("total_degree"), q.s("duration"), q.s("comtitle"));
            Json ty = Store.find(st().cat.o("combos").js("types"), "combotype", q.s("order_type"));
            ordertype = ty == null ? "" : ty.s("name");
            Json ti = Store.find(st().cat.o("combos").js("titles"), "comtitle", q.s("comtitle"));   // id 25 sends the title, not hours
            // combostr is the title plus the hours, taking the title's hours when no duration is
            // sent; trim drops the leading space when no title is given.
            combostr = (q.s("comtitle") + " " + (q.s("duration").isEmpty() && ti != null ? ti.s("duration") : q.s("duration")) + "小时").trim();
        } else {
            // people is at least 1 and at least the number of staff chosen.
            int people = Math.max(1, Math.max(staff.size(), q.i("m_count", 0) + q.i("w_count", 0)));
            // Helpers pay unit price × days × people, times day_time (at least 1) for service 5
            // only: 200 × 3 days × 2 people gives 1200. Other services pay price × hours, for
            // example 40 × 3 = 120.
            price = helpers ? q.d("price", 0) * hours * people * (c.i("id") == 5 ? Math.max(1, q.d("day_time", 1)) : 1) : c.d("price") * hours;
            // money, the amount due now, is the deposit when the category has one, else the full
            // price.
            money = c.d("deposit") > 0 ? c.d("deposit") : price;
        }
        // The tip is added to the amount due now but not to price.
        money += q.d("tip_price", 0);
        int id = st().next();
        // orderid and tempid share one id, so order() finds the order by either; ordernum is the
        // date plus that id. deadline lies 30 minutes ahead, after which expire() cancels the
        // order if it is still unpaid; accept_type 1 (open for grabbing) is set when no staff was
        // chosen.
        Json o = Json.of("orderid", id, "tempid", id, "ordernum", Store.fmt(System.currentTimeMillis(), "yyyyMMdd") + id, "userid", u.i("userid"),
                "categoryid", c.i("id"), "servername", c.s("name"), "state", 0, "paid", 0, "money", Server.num(money),
                "price", Server.num(price), "actualPrice", 0, "deposit", 0, "lastmoney", 0, "tip_price", Server.num(q.d("tip_price", 0)),
                "addressid", a.s("addressid"), "address", a.s("addressname") + a.s("addressdetail"), "city", a.s("area"),
                "expect_time", Server.num(hours), "day_time", q.s("day_time"), "book", q.s("book"), "auntList", staff,
                "aunt_type", auntType, "auntids", auntids, "book_type", q.s("book_type"), "accept_type", staff.isEmpty() ? 1 : 0,
                "comment_state", 0, "complaint_state", 0, "cid", pack == null ? 0 : pack.i("hkpackageid"),
                "seckillid", sk == null ? "" : sk.s("seckillid"), "order_type", q.i("order_type", 0), "ordertype", ordertype,
                "combostr", combostr, "residue_degree", pack == null ? q.s("total_degree") : pack.s("hours"), "third_json", q.s("third_json"),
                "foodselect", q.s("foodselect"), "thing_count", q.s("thing_count"), "reason_mark", q.s("reason_mark"),
                "need_tools", q.i("need_tools", 0), "m_count", q.i("m_count", 0), "w_count", q.i("w_count", 0), "picids", q.s("picids"),
                "order_target_json", q.s("order_target_json"), "addtime", Store.now(), "deadline", (double) (System.currentTimeMillis() + 30 * 60 * 1000),
                "picurl", pack == null ? st().base + "img/order" + c.s("id") + ".png" : pack.get("picurl"), "records", new ArrayList<>());
        time(o, t);
        if (helpers) o.put("unit_price", Server.num(q.d("price", 0)));   // the pay summary shows the price the user set
        st().orders.add(o);
        return Json.of("orderInfo", bookInfo(o));
    }

    /**
     * Also used by changeServerTime, so a rescheduled order shows its new time in all three
     * fields.
     */
    static void time(Json o, long t) {
        // as the order list reads them: servertime in seconds, timetitle with seconds (the list cuts ":ss")
        o.with("server_time", Store.fmt(t, "yyyy-MM-dd HH:mm:ss"), "servertime", String.valueOf(t / 1000), "timetitle", Store.fmt(t, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * duration wins when it is a plain number, else the chosen title's hours, else the category's
     * minimum; times wins when it is an integer, else the type's count. The result is rounded to
     * cents: price 40, 3 hours, 4 times and rate 0.9 give 432.0.
     */
    static double combo(Json c, String combotype, String times, String duration, String comtitle) {
        Json co = st().cat.o("combos"), t = Store.find(co.js("types"), "combotype", combotype);
        if (t == null) throw new Fail("2", "请选择套餐类型");
        Json title = Store.find(co.js("titles"), "comtitle", comtitle);
        double d = duration.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(duration) : title != null ? title.d("duration") : c.d("except_time");
        double n = times.matches("\\d+") ? Integer.parseInt(times) : t.d("times");
        return Math.round(c.d("price") * d * n * t.d("rate") * 100) / 100.0;
    }

    static Json bookInfo(Json o) {
        // price is replaced by unit_price when book stored one; depositPrice repeats money, the
        // amount due now.
        return o.copy("price", "address", "day_time", "expect_time", "server_time", "auntList", "m_count", "w_count", "categoryid",
                "money", "tempid", "servername", "combostr", "ordertype", "thing_count", "servertime", "book", "need_tools", "third_json",
                "order_target_json", "tip_price", "order_type", "foodselect", "reason_mark").with("auntcount", o.js("auntList").size(),
                "depositPrice", o.get("money"), "additionalPrice", 0, "tip", o.s("tip_price"),
                "price", o.containsKey("unit_price") ? o.s("unit_price") : o.s("price"));
    }

    /** Pays what is due now on a booked order: balance ("3"), nothing ("0"), or a pending WeChat/Alipay/bank payment. */
    static Object deposit(Req q, Json u, Json o, String couponUser) {
        String type = q.s("pay_type");
        double amount = o.d("money");
        // Empty or 0 means no coupon. A coupon id not among the user's usable coupons, or one the
        // order does not meet, fails before any payment is made.
        Json coupon = couponUser.isEmpty() || "0".equals(couponUser) ? null : Store.find(st().usable(u), "dataid", couponUser);
        if (!couponUser.isEmpty() && !"0".equals(couponUser)) {
            if (coupon == null) throw new Fail("2", "优惠券不可用");
            if (!Store.fits(coupon, o.i("categoryid"), amount)) throw new Fail("2", "该订单不满足优惠券使用条件");
            amount = Store.discounted(coupon, amount);
        }
        // Types 1, 2 and 8 return a pending payment for the discounted amount; the order stays in
        // state 0 and the coupon is not marked used here.
        if ("1".equals(type) || "2".equals(type) || "8".equals(type)) {
            Json res = st().payment(u, "order", o.i("orderid"), amount, type);
            q.msg = "请完成支付";
            return res;
        }
        // Type 0, paying nothing, is only accepted when the coupon brought the amount to 0 or
        // below; any type other than 0 and 3 is refused.
        if ("0".equals(type) && amount > 0) throw new Fail("2", "请选择支付方式");
        if (!"0".equals(type) && !"3".equals(type)) throw new Fail("2", "请选择支付方式");
        st().spend(u, amount, "支付订单" + o.s("ordernum"));
        if (coupon != null) coupon.put("used", 1);
        // Paying moves the order to state 1 and records the amount paid as both actualPrice and
        // deposit.
        o.with("state", 1, "paid", 1, "actualPrice", Server.num(amount), "deposit", Server.num(amount), "couponid", couponUser);
        UserApi.message(u, "下单成功", "您的订单" + o.s("ordernum") + "（" + o.s("servername") + "）已支付" + Server.num(amount) + "元，等待服务人员接单", o);
        q.msg = "支付成功";
        return Json.of("orderid", o.i("orderid"), "ordernum", o.s("ordernum"), "pay_type", 3);
    }

    /** Pays what is left after the service (states 4, 5, 11, 14, 17). */
    static Object payRest(Req q) {
        Json u = q.user(), o = order(u, q.s("orderid"));
        if (!q.s("recharge").isEmpty()) return recharge(q, u, o);
        // Only the states that owe a remainder may pay; the recharge branch above skips this
        // check.
        if (!Arrays.asList(4, 5, 11, 14, 17).contains(o.i("state"))) throw new Fail("2", "该订单无需支付");
        double amount = o.d("lastmoney");
        String dataid = q.s("couponUserid");
        Json coupon = dataid.isEmpty() ? null : Store.find(st().usable(u), "dataid", dataid);
        if (!dataid.isEmpty()) {
            if (coupon == null || !Store.fits(coupon, o.i("categoryid"), amount)) throw new Fail("2", "优惠券不可用");
            amount = Store.discounted(coupon, amount);
        }
        String type = q.s("pay_type");
        if ("1".equals(type) || "2".equals(type) || "8".equals(type)) return st().payment(u, "rest", o.i("orderid"), amount, type);
        if (!"3".equals(type) && !"0".equals(type)) throw new Fail("2", "请现选择支付方式");
        st().spend(u, amount, "支付订单" + o.s("ordernum") + "尾款");
        if (coupon != null) coupon.put("used", 1);
        // State 4 is a monthly wage: paying it returns the order to service (3) and counts one
        // more month, while any other state becomes done (6). Paying 3000 owed in state 4 leaves
        // lastmoney 0, state 3 and month 1.
        o.with("lastmoney", 0, "actualPrice", Server.num(o.d("actualPrice") + amount), "state", o.i("state") == 4 ? 3 : 6,
                "month", o.i("month") + (o.i("state") == 4 ? 1 : 0));
        q.msg = "支付成功";
        return Json.of("orderid", o.i("orderid"), "ordernum", o.s("ordernum"), "pay_type", 3);
    }

    /** Extra hours for a package order (RechargePayActivity): hours times the service's hourly price. */
    static Object recharge(Req q, Json u, Json o) {
        // No order state is checked, and any pay type besides 1, 2 and 8 is taken from the
        // balance. 3 hours at a price of 40 cost 120 and raise residue_degree from 2 to 5.
        int hours = q.i("recharge", 0);
        if (o.i("cid") <= 0) throw new Fail("2", "该订单不是套餐订单");
        if (hours <= 0) throw new Fail("2", "请选择续费时长");
        double amount = hours * st().category(o.s("categoryid")).d("price");
        String type = q.s("pay_type");
        if ("1".equals(type) || "2".equals(type) || "8".equals(type)) return st().payment(u, "packhours", o.i("orderid"), amount, type);
        st().spend(u, amount, "套餐续费" + hours + "小时");
        o.put("residue_degree", String.valueOf(Server.num(hours + o.d("residue_degree"))));
        q.msg = "支付成功";
        return Json.of("orderid", o.i("orderid"), "ordernum", o.s("ordernum"), "pay_type", 3);
    }

    static Object owed(Json o) {
        Json c = st().category(o.s("categoryid"));
        double rest = o.d("lastmoney");
        // lastmoney is rounded to a whole number while price keeps the exact rest; monthmoney
        // carries the rest when the unit contains 月 or 天, and other_pirce when the state is 11.
        return Json.of("payInfo", Json.of("price", Server.num(rest), "lastmoney", (int) Math.round(rest), "deposit_price", o.d("actualPrice"),
                "additional_price", 0, "address", o.s("address"), "categoryName", c.s("name"), "serverTime", o.s("timetitle"),
                "startTime", o.s("timetitle"), "endTime", "", "exceptTime", o.s("expect_time"), "order_type", o.i("order_type"),
                "monthmoney", c.s("unit").contains("月") || c.s("unit").contains("天") ? rest : 0, "other_pirce", o.i("state") == 11 ? rest : 0, "tip_price", o.d("tip_price"),
                "unit_price", (int) c.d("price"), "changeprice", 0, "singlepay", 0),
                "maintenanceFee", Json.of("categoryName", c.s("name"), "price", Server.num(rest)));
    }

    static double fee(Json o) {
        // The call-out fee applies once service has begun or a wage is due (states 3 and 4): 20,
        // or all that was paid if less, so 15 paid gives 15.
        return o.i("state") == 3 || o.i("state") == 4 ? Math.min(20, o.d("actualPrice")) : 0;
    }

    static Object move(Req q, int from, int to, String msg) {
        Json o = order(q.user(), q.s("orderid"));
        if (o.i("state") != from) throw new Fail("2", "订单当前状态不能确认");
        o.put("state", to);
        q.msg = msg;
        return null;
    }

    // ---- orders ----

    /** Booked orders left unpaid past their deadline are cancelled. */
    static void expire() {
        // order() and the order lists call this first, so an unpaid order past the 30-minute
        // deadline set by book is already 99 when they read it.
        for (Json o : st().orders) if (o.i("state") == 0 && o.d("deadline") < System.currentTimeMillis()) o.put("state", 99);
    }

    static Json order(Json u, String id) {
        expire();
        Json o = Store.find(st().orders, "orderid", id);
        // Another user's order fails with the same message as a missing one.
        if (o == null || o.i("userid") != u.i("userid")) throw new Fail("2", "订单不存在");
        return o;
    }

    /** Tabs of the order list: 1 全部, 2 进行中, 3 待支付, 4 待评价. */
    static boolean inTab(Json o, int tab) {
        // Tab 3 holds orders that owe something: 0 unpaid, 5 and 11 with a remainder. Any tab
        // number not listed, including 1, matches every order.
        int s = o.i("state");
        switch (tab) {
            case 2: return Arrays.asList(1, 2, 3, 4, 10, 12, 14, 17, 19, 20).contains(s);
            case 3: return s == 0 || s == 5 || s == 11;
            case 4: return s == 6 && o.i("comment_state") == 0;
            default: return true;
        }
    }

    static String stateText(Json o) {
        switch (o.i("state")) {
            case 0: return "待支付";
            // accept_type 1 means no staff was chosen, so the order is open for grabbing.
            case 1: return o.i("accept_type") == 1 ? "待抢单" : "待接单";
            case 2: return "待服务";
            case 3: return "服务中";
            case 4: return "待支付月工资";
            case 5: case 11: return "待支付";
            case 6: return o.i("comment_state") == 1 ? "已评价" : "待评价";
            case 10: return "待确认服务人员";
            case 12: return "缴清费用待确认";
            case 99: return "订单取消";
            default: return "进行中";
        }
    }

    static Json orderValue(Json o) {
        // Seconds left to pay, only in state 0: 10 minutes before the deadline gives 600, and it
        // never goes below 0.
        long left = o.i("state") == 0 ? Math.max(0, ((long) o.d("deadline") - System.currentTimeMillis()) / 1000) : 0;
        // totalcount is month + 1, and the validity runs 180 days from addtime, the same date
        // hkPackagelist shows.
        return o.copy("orderid", "ordernum", "categoryid", "servername", "state", "actualPrice", "deposit", "lastmoney", "address",
                "timetitle", "servertime", "addtime", "accept_type", "comment_state", "order_type", "ordertype", "combostr", "duration",
                "residue_degree", "month").with("paylasttime", left, "canpay", o.i("state") == 0 ? 1 : 0, "expected_price", o.get("price"),
                "totalcount", o.i("month") + 1, "residue_degree_str", o.s("residue_degree") + "小时",
                "valid_period_str", Store.fmt(Store.parse(o.s("addtime")) + 180 * Store.DAY, "yyyy-MM-dd"), "statestr", stateText(o));
    }

    static Object detailOf(Req q) {
        // The address record may no longer exist; rname and phone are then empty.
        Json o = order(q.user(), q.s("orderid")), a = Store.find(st().addresses, "addressid", o.s("addressid"));
        // cancomfirm marks states 10 and 12, the two states from which comfirmMultiOrder and
        // comfirmOrder move an order.
        Json info = orderValue(o).with("address", o.s("address"), "addressid", o.s("addressid"), "city", o.s("city"), "auntList", o.get("auntList"),
                "auntcount", o.js("auntList").size(), "book", o.s("book"), "server_time", o.s("server_time"), "expect_time", o.s("expect_time"),
                "day_time", o.s("day_time"), "complaint_state", o.i("complaint_state"), "estimate_price", o.s("price"), "price_detail",
                "预估" + o.s("price") + "元", "actualtime", o.s("timetitle"), "start_time", o.s("timetitle"), "end_time", "", "need_tools",
                o.s("need_tools"), "reason", o.s("reason"), "reason_mark", o.s("reason_mark"), "contentdes", o.s("combostr"),
                "canup", canup(o) ? 1 : 0, "cancomfirm", o.i("state") == 10 || o.i("state") == 12 ? 1 : 0, "times", o.i("month"),
                "balance", o.s("residue_degree"), "tip_price", o.get("tip_price"), "rname", a == null ? "" : a.s("rname"),
                "phone", a == null ? "" : a.s("phone"), "trackmessage", new ArrayList<>(), "thirdnamelist", new ArrayList<>());
        return Json.of("orderInfo", info, "serviceRecord", o.get("records"));
    }

    /** UpgradesActivity upgrades a paid 月度套餐 (order_type 1) of 保洁套餐 (id 25) that is not done or cancelled and has visits left. */
    static boolean canup(Json o) {
        return o.i("categoryid") == 25 && o.i("order_type") == 1 && o.i("paid") == 1 && !Arrays.asList(5, 6, 11, 99).contains(o.i("state"))
                && o.d("residue_degree") > 0;
    }

    static Json coupons(Json u, int categoryid, double amount) {
        List<Json> can = new ArrayList<>(), cannot = new ArrayList<>();
        // Each usable coupon goes to exactly one of the two lists, by whether it fits this
        // category and amount.
        for (Json c : st().usable(u)) (Store.fits(c, categoryid, amount) ? can : cannot).add(Store.couponValue(c));
        return Json.of("couponList", can, "couponListdown", cannot, "maxcoupon", can.isEmpty() ? "暂无可用优惠券" : can.size() + "张可用");
    }

    // ---- catalogue helpers ----

    /** Service ids orderable in a city ("诸暨市"); none where the city is not served. */
    static List<Integer> available(String city) {
        List<Integer> l = new ArrayList<>();
        // Either every category id or none: the city only gates access, and there is no list per
        // city.
        if (UserApi.city(city.isEmpty() ? "诸暨市" : city) != null) for (Json c : st().list("categories")) l.add(c.i("id"));
        return l;
    }

    static List<Json> homeAunts() {
        List<Json> l = new ArrayList<>();
        for (Json a : st().list("aunts"))
            l.add(a.copy("auntid", "name", "age", "origin_place", "king_state", "order_sumcount", "score").with("picurl", a.get("avatarurl")));
        return l;
    }

    static List<Json> homeCompanies() {
        List<Json> l = new ArrayList<>();
        for (Json c : st().list("companies")) l.add(Json.of("companyid", c.i("companyid"), "name", c.s("name"), "picurl", c.get("logo_url"), "profile", c.s("profile")));
        return l;
    }

    static Json seckill(String id) {
        Json s = Store.find(st().list("seckills"), "seckillid", id);
        if (s == null) throw new Fail("2", "秒杀活动不存在");
        return s;
    }

    static Json seckillValue(Json s) {
        return s.copy("seckillid", "categoryid", "cid", "seckillname", "picurl", "bookword", "order_picurl", "pagenum", "timePicUrl", "price")
                .with("starttimestr", s.s("stime"), "endtimestr", s.s("etime"));
    }

    static Object seckills(Req q) {
        List<Json> l = new ArrayList<>();
        for (Json s : st().list("seckills"))
            if (Store.parse(s.s("stime")) <= System.currentTimeMillis() && Store.parse(s.s("etime")) >= System.currentTimeMillis()) l.add(seckillValue(s));
        return Json.of("seckill", l, "seckillTerm", st().cat.get("seckillTerm"));
    }

    static List<Json> servers(Json provider) {
        List<Json> l = new ArrayList<>();
        for (Object id : provider.l("services")) {
            Json c = Store.find(st().list("categories"), "id", id);
            // Ids that are not categories are skipped; choose always starts false.
            if (c != null) l.add(Json.of("serverid", c.i("id"), "server_name", c.s("name"), "needpic", c.i("needpic"), "choose", false));
        }
        return l;
    }

    static List<Json> comments(String auntid) {
        List<Json> l = new ArrayList<>();
        for (Json c : st().list("comments")) if (c.s("auntid").equals(auntid)) l.add(c);
        return l;
    }

    /** "count,rate" as the aunt choosers split it. */
    static String commentStr(String auntid) {
        List<Json> cs = comments(auntid);
        int good = 0;
        for (Json c : cs) if (c.i("score") >= 4) good++;
        // 3 comments with 2 good give 3条评价,66%好评 through integer division; no comments give
        // 0条评价,100%好评.
        return cs.size() + "条评价," + (cs.isEmpty() ? 100 : good * 100 / cs.size()) + "%好评";
    }

    static String distance(Req q, Json a) {
        double lat = q.d("latitude", Double.NaN), lng = q.d("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) return "0";   // km as a number: the lists parse it
        // Flat approximation of about 111 km per degree, with longitude degrees shrunk by the
        // cosine of the latitude: 0.01 degree due north gives 1.11 km, shown as 1.1.
        double dx = (a.d("longitude") - lng) * 111 * Math.cos(Math.toRadians(lat)), dy = (a.d("latitude") - lat) * 111;
        return String.format("%.1f", Math.sqrt(dx * dx + dy * dy));
    }

    static Json aunt(Req q, Json a) {
        return a.copy("auntid", "name", "avatarurl", "origin_place", "order_sumcount", "latitude", "longitude", "score").with(
                "age", a.s("age"), "king_state", a.s("king_state"), "distance", distance(q, a), "selfComment", a.s("self_comment"),
                "commentStr", commentStr(a.s("auntid")), "thirdids", "", "isBusy", 0);
    }

    /** The list filters: surname initial (name_letter) and service (servertype, 0 = any). */
    static boolean filtered(Req q, Json x) {
        // The letter is compared ignoring case; servertype 0 or absent skips the service check.
        return (q.s("name_letter").isEmpty() || q.s("name_letter").equalsIgnoreCase(x.s("letter")))
                && (q.i("servertype", 0) == 0 || Store.serves(x, q.i("servertype", 0)));
    }

    static Json listAunt(Req q, Json a) {
        return aunt(q, a).with("picurl", a.get("avatarurl"), "online_state", a.i("online_state"), "categoryName", a.s("skills"));
    }

    static List<Json> canBook(Req q) {
        int serverid = q.i("serverid", 0);
        List<Json> l = new ArrayList<>();
        // A serverid of 0 or none lists every aunt.
        for (Json a : st().list("aunts")) if (serverid == 0 || Store.serves(a, serverid)) l.add(aunt(q, a));
        return l;
    }

    static List<Json> companies(Req q) {
        int serverid = q.i("serverid", 0);
        List<Json> l = new ArrayList<>();
        for (Json c : st().list("companies")) {
            if (serverid != 0 && !Store.serves(c, serverid)) continue;
            List<Json> aunts = new ArrayList<>();
            for (Json a : st().list("aunts")) if (a.i("companyid") == c.i("companyid")) aunts.add(aunt(q, a));
            // The aunts appear under both auntList and auntlist, and the logo under both logo_url
            // and logourl.
            l.add(c.copy("companyid", "name", "logo_url", "latitude", "longitude").with("logourl", c.get("logo_url"), "auntList", aunts, "auntlist", aunts));
        }
        return l;
    }

    static String mask(String phone) {
        // Only 11-character numbers are masked, so 12345678901 becomes 123****8901; any other
        // length passes unchanged.
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

}
