// Part of the stand-in for the app's own server (it can't be had): see Server.java.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Server.Fail;
import server.Server.Json;
import server.Server.Raw;
import server.Server.Req;

import static server.UserApi.page;
import static server.UserApi.r;
import static server.UserApi.st;

/** Coupons and red packets, pop-ups, the mall (cart and mall orders), bargains, assistance and the member privilege. */
final class ShopApi {
    private ShopApi() {
    }

    static void register() {
        // ---- coupons, cards, red packets ----
        r("user/getMyCoupon", q -> {
            Json u = q.user();
            List<Json> l = new ArrayList<>();
            for (Json c : st().usable(u))   // My coupons reads a rate in tenths ("90": 9折), the coupon pickers in whole 折
                l.add(c.i("type") == 1 ? Store.couponValue(c).with("discount", String.valueOf(Server.num(c.d("discount") * 10))) : Store.couponValue(c));
            return Json.of("count", l.size(), "couponList", l, "couponAccessInfo", st().cat.get("couponAccessInfo"));
        });
        r("user/receiveCoupon", q -> {
            Json u = q.user();
            Json t = Store.find(st().list("coupons"), "couponid", q.need("couponid", "优惠券不存在"));
            if (t == null || !Arrays.asList("web", "event").contains(t.s("kind"))) throw new Fail("2", "优惠券不存在");
            once(u, "coupon", t.s("couponid"), "您已领取过该优惠券");
            st().grant(u, t.i("couponid"));
            q.msg = "领取成功";
            return null;
        });
        r("order/sendSingleDayCoupon", ShopApi::eventCoupon);
        r("user/receiveVipCard", q -> {
            Json u = q.user(), card = Store.find(st().list("vipCards"), "vipnum", q.need("vipnum", "请输入会员卡号"));
            if (card == null) throw new Fail("2", "会员卡不存在");
            once(u, "vip", card.s("vipnum"), "您已领取过该会员卡");
            st().grant(u, card.i("couponid"));
            q.msg = "领取成功";
            return null;
        });
        r("user/exchangeCashCard", q -> {
            Json u = q.user(), card = Store.find(st().list("cashCards"), "cardnum", q.need("cardnum", "请输入兑换码"));
            if (card == null) throw new Fail("2", "兑换码无效");
            if (!st().done.add("cashcard#" + card.s("cardnum"))) throw new Fail("2", "该兑换码已被使用");
            st().credit(u, card.d("money"), "储值卡兑换");
            q.msg = "兑换成功";
            return Json.of("balance", Server.num(u.d("balance")));
        });
        r("user/passwordHongBao", q -> {
            Json u = q.user(), hb = Store.find(st().list("hongbao"), "password", q.need("cardnum", "请输入您的口令"));
            if (hb == null) throw new Fail("2", "口令错误");
            once(u, "hongbao", hb.s("password"), "您已领取过该红包");
            st().credit(u, hb.d("money"), "口令红包");
            q.msg = "兑换成功，快去我的余额看看吧";
            return Json.of("balance", Server.num(u.d("balance")));
        });
        r("user/getActiveCoupon", q -> {
            Json u = q.user();
            List<Object> ids = st().cat.o("activeCoupons").l(q.s("type"));
            if (ids.isEmpty()) throw new Fail("2", "活动不存在");
            once(u, "active", q.s("type"), "您已领取过该活动优惠券");
            for (Object id : ids) st().grant(u, ((Number) id).intValue());
            q.msg = "领取优惠券成功";
            return null;
        });
        r("user/getUnReceiveCouponDatas", q -> {
            Json u = q.opt();
            List<Json> l = new ArrayList<>();
            if (u != null)
                for (Json c : st().usable(u))
                    if (st().done.add("shown#" + c.s("dataid")))
                        l.add(Json.of("categoryid", c.i("categoryid"), "categorystr", c.s("category"), "condition", c.s("condition"),
                                "price", c.s("discount"), "single_price", c.s("discount"), "timeline", c.s("timeline"), "title", c.s("title"), "type", c.i("type")));
            return Json.of("couponList", l);
        });
        r("user/getFirstCoupon", q -> {
            Json u = q.opt();
            if (u == null || u.i("hascoupon") != 0) throw new Fail("2", "");   // nothing to show
            u.put("hascoupon", 1);
            List<Json> l = new ArrayList<>();
            for (Json t : st().list("coupons"))
                if ("newuser".equals(t.s("kind"))) {
                    Json c = st().grant(u, t.i("couponid"));
                    st().done.add("shown#" + c.s("dataid"));
                    l.add(UserApi.couponData(c));
                }
            return Json.of("couponData", l);
        });
        r("user/getUnReceiveRedPacketDatas", q -> {
            Json u = q.opt();
            List<String> ids = new ArrayList<>();
            double total = 0;
            if (u != null)
                for (Json p : st().list("pushPackets"))
                    if (!st().done.contains("packet#" + u.i("userid") + "#" + p.s("packetid"))) {
                        ids.add(p.s("packetid"));
                        total += p.d("money");
                    }
            return Json.of("redPacketCount", ids.size(), "redPackets", String.join(",", ids), "totalPrice", String.valueOf(Server.num(total)),
                    "couponList", new ArrayList<>());
        });
        r("user/receiveRedPacket", q -> {
            Json u = q.user();
            double got = 0;
            for (String id : q.need("packetid", "红包不存在").split(",")) {
                Json p = Store.find(st().list("pushPackets"), "packetid", id.trim());
                if (p != null && st().done.add("packet#" + u.i("userid") + "#" + p.s("packetid"))) {
                    st().credit(u, p.d("money"), "领取红包");
                    got += p.d("money");
                }
            }
            if (got == 0) throw new Fail("2", "红包已领取");
            q.msg = "红包领取成功";
            return Json.of("money", Server.num(got));
        });
        r("user/getBirthdayAward", q -> {
            Json u = q.user();
            String bd = u.s("birthday"), year = Store.today().substring(0, 4);
            if (bd.length() < 10 || !bd.substring(5, 10).equals(Store.today().substring(5)) || !st().done.add("birthday#" + u.i("userid") + "#" + year))
                throw new Fail("2", "");   // not the birthday, or already given this year: nothing to show
            Json t = Store.find(st().list("coupons"), "kind", "birthday"), c = st().grant(u, t.i("couponid"));
            st().done.add("shown#" + c.s("dataid"));
            return Json.of("couponvalue", Json.of("type", c.i("type"), "title", c.s("title"), "prof", c.s("content"), "condition", c.s("condition"),
                    "timeline", c.s("timeline"), "price", c.s("discount"), "categorystr", c.s("category")));
        });
        r("home/getRedpacketActivity", q -> {
            Json u = q.opt();
            boolean having = u != null && !st().done.contains("daily#" + u.i("userid") + "#" + Store.today());
            return Json.of("havingRedpacket", having, "RedpacketActivityValue", having ? st().list("redpackets") : new ArrayList<>());
        });
        r("home/receiveGiftpacketActivity", Server.ROUTES.get("home/getRedpacketActivity"));
        r("home/receiveRedpacketActivity", q -> {
            Json u = q.user(), p = Store.find(st().list("redpackets"), "redpackid", q.s("redpackid"));
            if (p == null) throw new Fail("2", "红包不存在");
            if (!st().done.add("daily#" + u.i("userid") + "#" + Store.today())) throw new Fail("2", "今天已经领过红包了");
            if (p.i("type") == 2) st().grant(u, 4);
            else st().credit(u, p.d("money"), "每日红包");
            return Json.of("redpacketActivityValue", p.copy("money", "type", "typename"));
        });

        // ---- pop-ups and ads ----
        r("home/getMyAllActivityMessage", q -> {
            Json u = q.opt();
            List<Json> l = new ArrayList<>();
            for (Json d : st().list("activityDialogs"))
                if (st().done.add("dialog#" + (u == null ? "0" : u.s("userid")) + "#" + d.s("type") + "#" + Store.today()))
                    l.add(d.copy("type", "title", "picurl", "link", "btn_url").with("city", q.s("city")));
            return Json.of("activityDialogs", l);
        });
        r("home/activityDialog", q -> {
            Json u = q.opt(), d = st().cat.o("activityDialog");
            return Json.of("activityDialog", d.copy("name", "picurl", "btn_url").with("state", u == null || u.i("hascoupon") == 0 ? 0 : 1));
        });
        r("home/getHomeAd", q -> {
            List<Json> l = new ArrayList<>();
            for (Json a : st().list("ads"))
                if (a.s("type").equals(q.s("type")) && (q.s("city").isEmpty() || a.s("city").equals(q.s("city"))) && l.size() < Math.max(1, q.i("num", 1)))
                    l.add(a);
            return Json.of("adList", l);
        });
        r("home/updateUserCity", q -> {
            q.user().put("cityinfo", q.s("city"));
            return null;
        });
        r("system/saveVisitCount", q -> {
            Json v = visits();
            String k = q.s("key").isEmpty() ? "page" + q.s("pagenum") : q.s("key");
            v.put(k, v.i(k) + 1);
            return null;
        });
        r("order/repVisitPage", q -> {
            Json v = visits();
            v.put("page" + q.s("pageid"), v.i("page" + q.s("pageid")) + 1);
            return null;
        });
        r("system/getVisitCount", q -> Json.of("visitcounts", String.valueOf(visits().i(q.s("key").isEmpty() ? "page" + q.s("pagenum") : q.s("key")))));

        // ---- mall ----
        r("mallHome/getHomeData", q -> {
            Json m = st().cat.o("mall");
            List<Json> modules = new ArrayList<>();
            for (Json s : m.js("sorts")) {   // one module per sort
                List<Json> l = new ArrayList<>();
                for (Json p : m.js("products")) {
                    if (!p.s("mall_sortid").equals(s.s("mall_dataid"))) continue;
                    l.add(Json.of("mall_dataid", p.s("mall_pro_parameterid"), "mall_name", p.s("mall_name"), "mall_title", p.s("mall_name"),
                            "mall_descrip", p.s("mall_content"), "mall_picurl", p.l("mall_picurls").get(0), "mall_price", p.s("mall_price"),
                            "mall_pro_parameterid", p.s("mall_pro_parameterid"), "mall_productid", p.s("mall_productid"), "mall_tag", "", "sort", s.s("mall_sort")));
                }
                modules.add(Json.of("list", l));
            }
            return Json.of("bannerList", m.get("banners"), "sortList", m.get("sorts"), "moduleList", modules);
        });
        r("mallorder/getProductList", q -> {
            Json m = st().cat.o("mall");
            List<Json> l = new ArrayList<>();
            for (Json s : m.js("sorts")) {
                List<Json> ps = new ArrayList<>();
                for (Json p : m.js("products")) if (p.s("mall_sortid").equals(s.s("mall_dataid"))) ps.add(p);
                l.add(Json.of("mall_sortid", s.s("mall_dataid"), "mall_sort_name", s.s("mall_name"), "mall_product_name", s.s("mall_name"), "pro_parameterList", ps));
            }
            return Json.of("productValue", l);
        });
        r("mallorder/getParameterDetail", q -> Json.of("parameterDetail", product(q.s("pro_parameterid"))));
        r("mallorder/shopping", q -> {
            Json u = q.user(), p = product(q.s("pro_parameterid"));
            int n = Math.max(1, q.i("quantity", 1));
            Json item = null;
            for (Json c : st().cart) if (c.i("userid") == u.i("userid") && c.s("mall_pro_parameterid").equals(p.s("mall_pro_parameterid"))) item = c;
            if (item == null) st().cart.add(item = Json.of("mall_tempid", String.valueOf(st().next()), "userid", u.i("userid"),
                    "mall_pro_parameterid", p.s("mall_pro_parameterid"), "mall_quantity", 0));
            item.put("mall_quantity", item.i("mall_quantity") + n);
            q.msg = "加入购物车成功";
            return Json.of("mall_tempid", item.s("mall_tempid"));
        });
        r("mallorder/getShoppingList", q -> {
            Json u = q.user();
            List<Json> all = new ArrayList<>();
            for (Json c : st().cart) if (c.i("userid") == u.i("userid")) all.add(cartValue(c));
            int[] more = {0};
            List<Json> l = page(all, q.i("pages", 1), 20, more);
            return Json.of("haveMore", more[0], "shoppingList", l);
        });
        r("mallorder/modifyQuantity", q -> {
            Json c = cartItem(q.user(), q.s("tempid"));
            int n = q.i("quantity", 0);
            if (n < 1) throw new Fail("2", "数量不能小于1");
            c.put("mall_quantity", n);
            q.msg = "修改成功";
            return cartValue(c);
        });
        r("mallorder/deletShop", q -> {
            Json u = q.user();
            for (String id : q.need("tempid", "请选择商品").split(",")) st().cart.remove(cartItem(u, id.trim()));
            q.msg = "删除成功";
            return null;
        });
        r("mallorder/shopBook", q -> {
            Json u = q.user();
            List<Json> items = new ArrayList<>();
            for (String id : q.need("shopid", "请选择商品后再结算").split(",")) {
                Json c = cartItem(u, id.trim());
                items.add(Json.of("pro_parameterid", c.s("mall_pro_parameterid"), "quantity", c.s("mall_quantity")));
            }
            return payInfo(items);
        });
        Server.Handler bookInfo = q -> {
            q.user();
            return payInfo(new ArrayList<>(Arrays.asList(Json.of("pro_parameterid", q.s("pro_parameterid"), "quantity", String.valueOf(Math.max(1, q.i("quantity", 1)))))));
        };
        r("mallorder/bookInfo", bookInfo);
        r("mallorder/bookinfo", bookInfo);
        r("mallorder/mallPay", q -> {
            Json u = q.user();
            Json a = Store.find(st().addresses, "addressid", q.s("addressid"));
            if (a == null || a.i("userid") != u.i("userid")) throw new Fail("2", "请选择收货地址");
            List<Json> items = new ArrayList<>();
            try {
                for (Object o : Server.GSON.fromJson(q.s("shop_json"), List.class)) {
                    java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
                    items.add(Json.of("pro_parameterid", String.valueOf(m.get("pro_parameterid")), "quantity", String.valueOf(m.get("quantity")).replace(".0", "")));
                }
            } catch (RuntimeException e) {
                throw new Fail("2", "请选择商品");
            }
            if (items.isEmpty()) throw new Fail("2", "请选择商品");
            Json info = payInfo(items);
            double total = Double.parseDouble(info.s("price"));
            if ("1".equals(q.s("pay_type")) || "2".equals(q.s("pay_type"))) return st().payment(u, "mall", u.i("userid"), total, q.s("pay_type"));
            if (!"3".equals(q.s("pay_type"))) throw new Fail("2", "请选择支付方式");
            st().spend(u, total, "商城购物");
            String ordernum = Store.fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + st().next();
            for (Json v : info.js("PayInfo")) {
                st().mallOrders.add(v.copy("mall_name", "mall_picurls", "mall_model", "mall_color", "mall_price", "total_price", "mall_quantity",
                        "mall_pro_parameterid").with("mall_orderid", String.valueOf(st().next()), "userid", u.i("userid"), "ordernum", ordernum,
                        "mall_state", "1", "state", "待收货", "address", a.s("addressname") + a.s("addressdetail"), "book", q.s("book")));
                st().cart.removeIf(c -> c.i("userid") == u.i("userid") && c.s("mall_pro_parameterid").equals(v.s("mall_pro_parameterid")));
            }
            q.msg = "支付成功";
            return Json.of("ordernum", ordernum, "pay_type", 3);
        });
        r("mallorder/mallOrderList", q -> {
            Json u = q.user();
            String state = "2".equals(q.s("type")) ? "2" : "1";
            List<Json> all = new ArrayList<>();
            for (int i = st().mallOrders.size() - 1; i >= 0; i--) {
                Json o = st().mallOrders.get(i);
                if (o.i("userid") == u.i("userid") && o.s("mall_state").equals(state)) all.add(o);
            }
            int[] more = {0};
            List<Json> l = page(all, q.i("page", 1), 10, more);
            return Json.of("MallOrderList", l, "haveMore", more[0]);
        });
        r("mallorder/comfrim", q -> {
            Json u = q.user(), o = Store.find(st().mallOrders, "mall_orderid", q.s("mall_orderid"));
            if (o == null || o.i("userid") != u.i("userid")) throw new Fail("2", "订单不存在");
            if (!"1".equals(o.s("mall_state"))) throw new Fail("2", "该订单已确认收货");
            o.with("mall_state", "2", "state", "已完成");
            q.msg = "确认成功";
            return null;
        });

        // ---- bargains ----
        r("order/getBargainGoodsList", q -> {
            Json u = q.user(), b = st().cat.o("bargain");
            List<Json> l = new ArrayList<>();
            for (Json g : b.js("goods")) {
                Json mine = null;
                for (Json x : st().bargains) if ("bargain".equals(x.s("kind")) && x.i("userid") == u.i("userid") && x.i("goodsid") == g.i("goodsid")) mine = x;
                l.add(mine != null ? bargainValue(mine, u) : Json.of("bargainid", 0, "goodsid", g.i("goodsid"), "bargainGoods", goods(g, soldOut(g) ? 4 : 0),
                        "price", g.get("price"), "bargainPrice", 0, "totalPrice", Server.num(g.d("price") - g.d("low")), "canBuy", 0, "showType", 0));
            }
            return Json.of("color", b.s("color"), "toppic", b.s("toppic"), "content", b.s("content"), "stime", Store.parse(b.s("stime")),
                    "etime", Store.parse(b.s("etime")), "bargainOrders", l);
        });
        r("order/getBargainOrderList", q -> {
            Json u = q.user();
            List<Json> l = new ArrayList<>();
            for (Json x : st().bargains) if ("bargain".equals(x.s("kind")) && x.i("userid") == u.i("userid")) l.add(bargainValue(x, u));
            return Json.of("bargainOrders", l);
        });
        r("order/getBargainOrder", q -> {
            Json u = q.user(), b = st().cat.o("bargain");
            if (q.i("bargainid", 0) == 0) {
                Json g = Store.find(b.js("goods"), "goodsid", q.s("goodsid"));
                if (g == null) throw new Fail("2", "商品不存在");
                return Json.of("color", b.s("color"), "bargain", Json.of("bargainid", 0, "goodsid", g.i("goodsid"), "bargainGoods", goods(g, soldOut(g) ? 4 : 0),
                        "price", g.get("price"), "bargainPrice", 0, "totalPrice", Server.num(g.d("price") - g.d("low")), "canBuy", 0, "showType", 0));
            }
            return Json.of("color", b.s("color"), "bargain", bargainValue(bargain(q.s("bargainid")), u));
        });
        r("order/bargainOrder", q -> {
            Json u = q.user();
            if (q.s("goodsid").isEmpty()) {   // the same path opens the member privilege (OpenPrivParams: price)
                String price = q.s("price");
                if (!st().cat.o("superMember").l("prices").contains(price)) throw new Fail("2", "价格有误");
                if (u.i("member") == 1) throw new Fail("2", "您已开通该项服务");
                int id = st().next();
                st().bargains.add(Json.of("bargainid", id, "kind", "priv", "userid", u.i("userid"), "price", Double.parseDouble(price), "paid", 0));
                return Json.of("orderInfo", Json.of("bargainid", id, "price", price));
            }
            Json g = Store.find(st().cat.o("bargain").js("goods"), "goodsid", q.s("goodsid"));
            if (g == null) throw new Fail("2", "商品不存在");
            if (soldOut(g)) throw new Fail("2", "商品已抢完");
            for (Json x : st().bargains)
                if ("bargain".equals(x.s("kind")) && x.i("userid") == u.i("userid") && x.i("goodsid") == g.i("goodsid") && state(x) == 0)
                    throw new Fail("2", "您已发起该商品的砍价");
            long now = System.currentTimeMillis();
            Json x = Json.of("bargainid", st().next(), "kind", "bargain", "userid", u.i("userid"), "goodsid", g.i("goodsid"), "price", g.d("price"),
                    "cut", 0.0, "stime", (double) now, "etime", (double) (now + st().cat.o("bargain").i("hours") * 3600 * 1000L), "paid", 0,
                    "addtime", (double) now, "records", new ArrayList<>());
            st().bargains.add(x);
            double first = cut(x, u);
            q.msg = "砍价成功";
            return Json.of("bargainId", x.i("bargainid"), "bargainPrice", first);
        });
        r("order/bargainRecord", q -> Json.of("bargainRecords", bargain(q.s("bargainid")).l("records")));
        r("order/bargain", q -> {
            Json u = q.user(), x = bargain(q.s("bargainid"));
            if (x.i("userid") == u.i("userid")) throw new Fail("2", "不能给自己砍价");
            if (state(x) != 0) throw new Fail("2", "该砍价已结束");
            if (!st().done.add("cut#" + x.s("bargainid") + "#" + u.i("userid"))) throw new Fail("2", "您已经帮TA砍过了");
            double v = cut(x, u);
            q.msg = "砍价成功";
            return Json.of("bargainPrice", v, "avatar", u.s("avatarurl"));
        });
        r("order/payBargainOrder", q -> {
            Json u = q.user(), x = bargain(q.s("bargainid"));
            if (x.i("userid") != u.i("userid")) throw new Fail("2", "订单不存在");
            if (x.i("paid") == 1) throw new Fail("2", "订单已支付");
            double amount = "priv".equals(x.s("kind")) ? x.d("price") : x.d("price") - x.d("cut");
            if (!"priv".equals(x.s("kind")) && state(x) != 0 && state(x) != 2) throw new Fail("2", "购买有误");
            if (!"3".equals(q.s("pay_type"))) return st().payment(u, x.s("kind"), x.i("bargainid"), amount, q.s("pay_type"));
            if (!"priv".equals(x.s("kind"))) throw new Fail("2", "请选择支付方式");
            st().spend(u, amount, "开通超级会员");
            x.put("paid", 1);
            u.put("member", 1);
            for (Object id : st().cat.o("superMember").l("couponids")) st().grant(u, ((Number) id).intValue());
            q.msg = "超级会员开通成功";
            return Json.of("orderid", x.i("bargainid"), "pay_type", 3);
        });
        r("order/sendBargainCoupon", q -> {
            Json u = q.user(), x = bargain(q.s("bargainid"));
            if (x.i("userid") != u.i("userid") || x.i("paid") != 1) throw new Fail("2", "订单未支付");
            if (x.i("sendCoupon") == 0) {
                x.put("sendCoupon", 1);
                st().grant(u, goodsOf(x).i("couponid"));
            }
            return null;
        });
        r("order/sendSingleCoupon", q -> {
            if (q.user().i("member") != 1) throw new Fail("2", "订单未支付");
            return null;
        });
        r("order/updateBargainOrderNum", q -> {
            Json x = bargain(q.s("bargainid"));
            x.put("newCount", x.i("newCount") + 1);
            return null;
        });
        r("user/getSuperMember", q -> new Raw(q.user().i("member") == 1 ? "1" : "0"));
        r("user/getCouponState", q -> {
            Json u = q.user();
            List<Json> l = new ArrayList<>();
            for (String id : q.need("couponids", "优惠券不存在").split(","))
                l.add(Json.of("couponid", id.trim(), "state", st().done.contains("coupon#" + u.i("userid") + "#" + id.trim()) ? 1 : 0));
            return Json.of("couponStateList", l);
        });

        // ---- property prototypes (aibetween): answered without a login ----
        r("aibilin/announce/showAnnounce", q -> Json.of("announceList", byType(st().cat.o("property").js("notices"), q.s("inquireType"))));
        r("aibilin/hot/show", q -> Json.of("hotList", st().cat.o("property").get("hot")));
        r("aibilin/repair/owner", q -> Json.of("repairList", byType(st().cat.o("property").js("repairs"), q.s("inquireType"))));
        r("aibilin/repair/type", q -> {
            List<Json> l = new ArrayList<>();
            for (Object t : st().cat.o("property").l("repairTypes")) l.add(Json.of("typeid", l.size() + 1, "name", t));
            return Json.of("typeList", l);
        });
        r("user/province", q -> {
            List<Object> l = new ArrayList<>();
            for (Json c : st().list("cities")) if (!l.contains(c.s("province"))) l.add(c.s("province"));
            return Json.of("provinceList", l);
        });
        r("aibilin/user/list", q -> {
            List<Json> l = new ArrayList<>();
            for (Json u : st().users.values()) l.add(person(u));
            return Json.of("userList", l);
        });
        r("singlePoetry", q -> {
            List<Json> l = st().cat.o("property").js("poems");
            return l.get((int) (System.currentTimeMillis() / Store.DAY % l.size()));   // one a day
        });

        // ---- assistance ----
        r("user/getAssistanceActivity", q -> {
            Json u = q.user(), c = st().cat.o("assistance");
            if (!c.s("city").equals(q.s("city"))) throw new Fail("3", "该城市的活动已结束");
            Json a = null;
            for (Json x : st().assists) if (x.i("userid") == u.i("userid")) a = x;
            int state = a == null ? 0 : assistState(a, c);
            if (state == 2 && a.i("awarded") == 0) {
                a.put("awarded", 1);
                st().grant(u, c.i("couponid"));
            }
            long left = a == null ? 0 : Math.max(0, (long) a.d("etime") - System.currentTimeMillis());
            return c.copy("color", "picUrl", "topPicUrl", "awardPicUrll", "miniAppTitle", "miniAppPicUrl", "awardTitle", "assistAwardTitle",
                    "rule", "needCount").with("assistanceId", 1, "assistanceUserId", a == null ? 0 : a.i("id"), "state", state, "time", (int) left,
                    "assistUser", person(u), "userModel", a == null ? new ArrayList<>() : a.get("helpers"));
        });
        r("user/assist", q -> {
            Json u = q.user(), c = st().cat.o("assistance");
            for (Json x : st().assists) if (x.i("userid") == u.i("userid")) throw new Fail("2", "您已参加该活动");
            st().assists.add(Json.of("id", st().next(), "userid", u.i("userid"), "etime", (double) (System.currentTimeMillis() + c.i("hours") * 3600 * 1000L),
                    "helpers", new ArrayList<>(), "awarded", 0));
            q.msg = "领取成功";
            return Json.of("successPicUrl", c.get("successPicUrl"));
        });
        r("user/assisting", q -> {
            Json u = q.user(), a = Store.find(st().assists, "id", q.s("assistanceUserId"));
            if (a == null) throw new Fail("2", "助力活动不存在");
            if (a.i("userid") == u.i("userid")) throw new Fail("2", "不能给自己助力");
            if (assistState(a, st().cat.o("assistance")) != 1) throw new Fail("2", "该助力已结束");
            if (!st().done.add("assist#" + a.s("id") + "#" + u.i("userid"))) throw new Fail("2", "您已经助力过了");
            a.js("helpers").add(person(u));
            q.msg = "助力成功";
            return null;
        });
        r("user/getEntrancePic", q -> {
            Json c = st().cat.o("assistance");
            return Json.of("entrancePicUrl", c.get("entrancePicUrl"), "picUrl", c.get("entrancePicUrl"));
        });
    }

    // ---- helpers ----

    static void once(Json u, String what, String id, String msg) {
        if (!st().done.add(what + "#" + u.i("userid") + "#" + id)) throw new Fail("2", msg);
    }

    static Object eventCoupon(Req q) {
        Json u = q.user(), t = Store.find(st().list("coupons"), "couponid", q.s("couponid"));
        if (t == null || !"event".equals(t.s("kind"))) throw new Fail("2", "优惠券不存在");
        once(u, "coupon", t.s("couponid"), "您已领取过该优惠券");
        st().grant(u, t.i("couponid"));
        q.msg = "领取成功";
        return null;
    }

    static Json visits() {
        Json v = st().cat.o("visits");
        st().cat.put("visits", v);
        return v;
    }

    static Json product(String id) {
        Json p = Store.find(st().cat.o("mall").js("products"), "mall_pro_parameterid", id);
        if (p == null) throw new Fail("2", "商品不存在");
        return p;
    }

    static Json cartItem(Json u, String tempid) {
        Json c = Store.find(st().cart, "mall_tempid", tempid);
        if (c == null || c.i("userid") != u.i("userid")) throw new Fail("2", "购物车中没有该商品");
        return c;
    }

    static Json cartValue(Json c) {
        Json p = product(c.s("mall_pro_parameterid"));
        return c.copy("mall_tempid", "mall_pro_parameterid").with("userid", c.s("userid"), "mall_quantity", c.s("mall_quantity"),
                "mall_name", p.get("mall_name"), "mall_color", p.get("mall_color"), "mall_model", p.get("mall_model"),
                "mall_picurls", p.get("mall_picurls"), "mall_price", p.get("mall_price"), "isCheck", false);
    }

    /** Items [{pro_parameterid, quantity}] priced from the catalogue: {price, PayInfo}. */
    static Json payInfo(List<Json> items) {
        List<Json> l = new ArrayList<>();
        double total = 0;
        for (Json i : items) {
            Json p = product(i.s("pro_parameterid"));
            int n = i.i("quantity");
            if (n < 1) throw new Fail("2", "数量为0");
            double sum = p.d("mall_price") * n;
            total += sum;
            l.add(p.copy("mall_color", "mall_content", "mall_model", "mall_name", "mall_picurls", "mall_price", "mall_pro_parameterid",
                    "mall_productid").with("mall_quantity", String.valueOf(n), "total_price", String.valueOf(Server.num(sum))));
        }
        return Json.of("price", String.valueOf(Server.num(total)), "PayInfo", l);
    }

    static Json bargain(String id) {
        Json x = Store.find(st().bargains, "bargainid", id);
        if (x == null) throw new Fail("2", "砍价不存在");
        return x;
    }

    static Json goodsOf(Json x) {
        return Store.find(st().cat.o("bargain").js("goods"), "goodsid", x.s("goodsid"));
    }

    static boolean soldOut(Json g) {
        int n = 0;
        for (Json x : st().bargains) if ("bargain".equals(x.s("kind")) && x.i("goodsid") == g.i("goodsid") && (x.i("paid") == 1 || x.i("sendCoupon") == 1)) n++;
        return n >= g.i("count");
    }

    /** 0 in progress, 1 bought, 2 cut to the lowest price, 3 failed (time out), 5 activity ended. */
    static int state(Json x) {
        if (x.i("paid") == 1) return 1;
        if (goodsOf(x).d("price") - x.d("cut") <= goodsOf(x).d("low") + 0.001) return 2;
        if (Store.parse(st().cat.o("bargain").s("etime")) < System.currentTimeMillis()) return 5;
        return x.d("etime") < System.currentTimeMillis() ? 3 : 0;
    }

    /** One cut: the rest to the lowest price shared over the remaining cuts, the last one takes it all. */
    static double cut(Json x, Json by) {
        Json g = goodsOf(x), b = st().cat.o("bargain");
        double rest = g.d("price") - x.d("cut") - g.d("low");
        int left = Math.max(1, b.i("cutTimes") - x.l("records").size());
        double v = left == 1 ? rest : Math.round(rest / left * (0.6 + 0.8 * Math.random()) * 100) / 100.0;
        v = Math.min(rest, Math.max(0.01, v));
        x.put("cut", Math.round((x.d("cut") + v) * 100) / 100.0);
        x.js("records").add(Json.of("name", by.s("real_name").isEmpty() ? OrderApi.mask(by.s("phone")) : by.s("real_name"),
                "avatar", by.s("avatarurl"), "price", v, "content", "帮忙砍掉" + Server.num(v) + "元"));
        if (state(x) == 2 && x.i("sendCoupon") == 0) {   // cut to the lowest price: the goods comes as its coupon
            x.put("sendCoupon", 1);
            st().grant(st().users.get(x.i("userid")), g.i("couponid"));
        }
        return v;
    }

    static Json goods(Json g, int state) {
        Json b = st().cat.o("bargain");
        return g.copy("goodsid", "title", "price", "low", "count", "showPicUrl", "shareTitle", "sharePicStr", "categoryid")
                .with("state", state, "content", b.s("content"), "stime", Store.parse(b.s("stime")), "etime", Store.parse(b.s("etime")));
    }

    static Json bargainValue(Json x, Json viewer) {
        Json g = goodsOf(x);
        int s = state(x);
        Json owner = st().users.get(x.i("userid"));
        return Json.of("bargainid", x.i("bargainid"), "goodsid", x.i("goodsid"), "userid", x.i("userid"), "bargainGoods", goods(g, s),
                "state", s, "bargainPrice", x.get("cut"), "totalPrice", Server.num(g.d("price") - g.d("low")),
                "price", Server.num(g.d("price") - x.d("cut")), "canBuy", s == 0 || s == 2 ? 1 : 0, "etime", (long) x.d("etime"),
                "stime", (long) x.d("stime"), "addtime", (long) x.d("addtime"), "sendCoupon", x.i("sendCoupon"), "newCount", x.i("newCount"),
                "rname", owner == null ? "" : owner.s("real_name").isEmpty() ? OrderApi.mask(owner.s("phone")) : owner.s("real_name"),
                "showType", viewer.i("userid") == x.i("userid") ? 0 : st().done.contains("cut#" + x.s("bargainid") + "#" + viewer.i("userid")) ? 2 : 1,
                "firstBargain", 1, "type", 1);
    }

    static int assistState(Json a, Json c) {
        if (a.js("helpers").size() >= c.i("needCount")) return 2;
        return a.d("etime") < System.currentTimeMillis() ? 3 : 1;
    }

    static List<Json> byType(List<Json> l, String type) {
        List<Json> out = new ArrayList<>();
        for (Json x : l) if (type.isEmpty() || x.s("type").equals(type)) out.add(x);
        return out;
    }

    static Json person(Json u) {
        return Json.of("userid", u.i("userid"), "real_name", u.s("real_name").isEmpty() ? OrderApi.mask(u.s("phone")) : u.s("real_name"),
                "avatarurl", u.s("avatarurl"), "level", st().level(u.i("point")).get("level"), "point", u.i("point"));
    }
}
