/*
 * Drives the app's mall screens under Robolectric against the test server: the web storefront's
 * bridge calls, the cart, order confirmation, payment, order lists, the native catalogue fragments
 * and refused cases. Web-page actions are replayed by calling the page's JavaScript bridge object
 * by reflection through js. Each next activity is then built from the intent the previous screen
 * queued, so a test walks the same chain of screens a user would. Server state is set up or read
 * back with post. The helpers payer, address, balancePaid and confirm prepare a logged-in user, a
 * default address and placed orders. Each test logs in under its own phone number.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.mall.ConfimOrderActivity;
import com.fenrotix.uncleserver.mall.FragmentCommon;
import com.fenrotix.uncleserver.mall.HotFragment;
import com.fenrotix.uncleserver.mall.MallFragmentOne;
import com.fenrotix.uncleserver.mall.MallFragmentThree;
import com.fenrotix.uncleserver.mall.MallFragmentTwo;
import com.fenrotix.uncleserver.mall.MallOrderListActivity;
import com.fenrotix.uncleserver.mall.MallPayCostActivity;
import com.fenrotix.uncleserver.mall.NewMallOrderListActivity;
import com.fenrotix.uncleserver.mall.NewMallWebActivity;
import com.fenrotix.uncleserver.mall.ProductDetailActivity;
import com.fenrotix.uncleserver.mall.ShoppingCarActivity;
import com.fenrotix.uncleserver.params.AddAddressParams;
import com.fenrotix.uncleserver.params.ChangePayPasswordParam;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.ExchangeCashCardParams;
import com.fenrotix.uncleserver.params.GetMallOrderListParams;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.params.MallPayParams;
import com.fenrotix.uncleserver.params.ShopCarParams;
import com.fenrotix.uncleserver.params.UserParams;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1–L6: the mall. */
public class MallTest extends AppTest {

    /** Calls a method of the web page's JS bridge as the page's script does. */
    static void js(Activity a, String method, Object... args) {
        // The bridge is the object the activity registered on its web view under this name. Only
        // its public methods are searched, since getMethods returns only those.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.web)).getJavascriptInterface("JSBrigeInterface");
        // Matching uses only the name and the argument count, so each argument's runtime type must
        // fit its parameter: receiveCoupon is called with an int and receiveCouponStr with a
        // String. A type that does not fit makes invoke throw IllegalArgumentException, which is
        // not caught here.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    // This lets a public method of a bridge class that is not itself public be
                    // invoked from this package without an IllegalAccessException.
                    m.setAccessible(true);
                    // An exception thrown inside the bridge method arrives as
                    // InvocationTargetException and is rethrown below wrapped in a
                    // RuntimeException, which fails the test.
                    m.invoke(bridge, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Reached only when no method has that name and argument count, so a renamed bridge method
        // fails the test instead of being silently skipped.
        throw new AssertionError("no bridge method " + method);
    }

    /**
     * Opens the web storefront at the test server's /mall page on the inherited port, passing the
     * extras contenttype and contentid.
     */
    static NewMallWebActivity mall() {
        String url = "http://127.0.0.1:" + port + "/mall";
        return Robolectric.buildActivity(NewMallWebActivity.class, new Intent()
                .putExtra("contenttype", "news").putExtra("contentid", url)).setup().get();
    }

    /**
     * String.valueOf turns a missing toast into the text "null" rather than throwing, so a waitFor
     * that compares against an expected message just keeps waiting; trim drops spaces around the
     * message.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast()).trim();
    }

    @Test
    public void l1_storefrontAndBridge() {
        // login returns the user id, which the page must receive below.
        int uid = login("13800000101");
        MainActivity main = HomeTest.homeTab();
        NewMallWebActivity a = Robolectric.buildActivity(NewMallWebActivity.class,
                HomeTest.opens(main, HomeTest.homeView(main, 5, R.id.the_invitation_is_polite), NewMallWebActivity.class)).setup().get();
        WebView web = a.findViewById(R.id.web);
        assertTrue(texts(a.getWindow().getDecorView()).contains("小米商城"));
        // Robolectric's web view loads no pages, so the page-finished callback is called by hand
        // with the last URL. The activity answers by loading a javascript: URL that passes the
        // user id to the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:setUserid('" + uid + "')", shadowOf(web).getLastLoadedUrl());

        // Claims activity coupon 2. Success shows a dialog, and the page's coupon list is then
        // reloaded through another javascript: URL.
        js(a, "receiveActivityCoupon", "2");
        waitFor("claimed", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "领取优惠券成功") != null);
        assertEquals("javascript:loadactivecouponlist()", shadowOf(web).getLastLoadedUrl());
        // A red packet claimed by password answers with a toast. Afterwards the server lists the
        // coupon and a balance of 8.8 for this user.
        js(a, "passwordHongBao", "新春快乐");
        waitFor("red packet", () -> "兑换成功，快去我的余额看看吧".equals(toast()));
        assertTrue(post("user/getMyCoupon", new UserParams()).contains("超级会员券"));
        assertTrue(post("user/refreshUserInfo", new UserParams()).contains("\"balance\":8.8"));
    }

    @Test
    public void l2_cart() {
        login("13800000102");
        NewMallWebActivity web = mall();
        // Adds goods 1 and 2. A shownToastCount of exactly 2 shows that both replies came back
        // before the latest toast is compared.
        js(web, "shopping", "1");
        js(web, "shopping", "2");
        waitFor("two added", () -> ShadowToast.shownToastCount() == 2 && "加入购物车成功".equals(toast()));
        // The bridge starts the cart as a new activity, which is built from the queued intent.
        js(web, "myShoppingCart", "");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(ShoppingCarActivity.class.getName(), next.getComponent().getClassName());
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class, next).setup().get();
        RecyclerView list = cart.findViewById(R.id.recyclerview);
        waitFor("cart rows", () -> list.getChildCount() == 2);
        View r = row(list, "多功能清洁剂"), name = r.findViewById(R.id.tv_good_name), count = r.findViewById(R.id.tv_number);
        // 4 dp in pixels, e.g. 4 × density 2.0 = 8 px. Both gaps, from name to count and from
        // count to price, must be at least this wide.
        float gap = 4 * cart.getResources().getDisplayMetrics().density;   // name, count and price read apart
        assertTrue(count.getLeft() - name.getRight() >= gap && r.findViewById(R.id.tv_totalPrice).getLeft() - count.getRight() >= gap);
        // The row is looked up again on every check rather than kept, because the list can replace
        // its child views after the quantity changes.
        row(list, "多功能清洁剂").findViewById(R.id.iv_add).performClick();
        waitFor("quantity 2", () -> row(list, "多功能清洁剂") != null
                && "2".equals(((TextView) row(list, "多功能清洁剂").findViewById(R.id.tv_number)).getText().toString()));
        row(list, "超细纤维抹布").findViewById(R.id.iv_delete).performClick();
        waitFor("row deleted", () -> list.getChildCount() == 1);
        // With no row selected, checkout is refused with a toast.
        cart.findViewById(R.id.tv_shop_book).performClick();
        assertEquals("请选择商品后再结算", toast());
        // Selecting the remaining row makes the total 2 × 29.9 = 59.8, since goods 1 costs 29.9,
        // as the pay screen in l4 shows.
        row(list, "多功能清洁剂").performClick();
        waitFor("total", () -> withText(cart.getWindow().getDecorView(), "¥59.8") != null);
        // The server's cart must show quantity 2 for the kept row and no trace of the deleted one.
        String held = post("mallorder/getShoppingList", new ShopCarParams());
        assertTrue(held.contains("\"mall_quantity\":\"2\"") && !held.contains("超细纤维抹布"));
        cart.findViewById(R.id.tv_shop_book).performClick();
        next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfimOrderActivity.class.getName(), next.getComponent().getClassName());
        // This path sends source "1", and its shopids must equal the cart row's mall_tempid on the
        // server.
        assertEquals("1", next.getStringExtra("source"));
        assertTrue(held.contains("\"mall_tempid\":\"" + next.getStringExtra("shopids") + "\""));
    }

    @Test
    public void l3_confirmOrder() {
        login("13800000103");
        // The default address must exist before the confirm screen loads, because its place name
        // is among the texts checked.
        address();
        ConfimOrderActivity c = confirm("3");
        View root = c.getWindow().getDecorView();
        // Goods 3 at 299, the address's place name and a quantity of one.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("除螨仪", "幸福小区", "299", "×1")));
        ((EditText) root.findViewById(R.id.et_book)).setText("工作日送货");
        c.findViewById(R.id.tv_to_pay).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(MallPayCostActivity.class.getName(), next.getComponent().getClassName());
        // The pay screen gets the goods as JSON of parameter id and quantity, the total as text
        // and the note typed into et_book. The address id must be one of this user's addresses.
        assertEquals("[{\"pro_parameterid\":\"3\",\"quantity\":\"1\"}]", next.getStringExtra("shopjson"));
        assertEquals("299", next.getStringExtra("total_price"));
        assertEquals("工作日送货", next.getStringExtra("remark"));
        assertTrue(post("user/getAddressList", new UserParams()).contains("\"addressid\":\"" + next.getStringExtra("addressid") + "\""));
    }

    @Test
    public void l4_payByBalance() {
        // Sets pay password 123456 and exchanges a cash card. After paying 29.9 the balance is
        // 20.1, so the card added 50.
        payer("13800000104", "ZJ100001");
        ConfimOrderActivity c = confirm("1");
        c.findViewById(R.id.tv_to_pay).performClick();
        MallPayCostActivity pay = Robolectric.buildActivity(MallPayCostActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals("29.9", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        pay.findViewById(R.id.pay_tv).performClick();
        // The pay button opens the password dialog; its login button submits the typed password.
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.pet_pwd)).setText("123456");
        pwd.findViewById(R.id.login).performClick();
        // Payment is done once a newer dialog that has an ok_tv replaces the password dialog.
        waitFor("paid", () -> ShadowDialog.getLatestDialog() != pwd && ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("支付成功", "点击确认查看")));
        done.findViewById(R.id.ok_tv).performClick();
        assertEquals(NewMallOrderListActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The order appears among type "1" orders, the list that l5 shows as awaiting receipt.
        assertTrue(mallOrders("1").contains("多功能清洁剂"));
        assertTrue(post("user/refreshUserInfo", new UserParams()).contains("\"balance\":20.1"));
    }

    /** One of the product parameter, bought with the balance after the pay password is checked. */
    private static void balancePaid(String addressid, int parameterid) {
        // The password check is posted before the payment. Both replies are ignored, so a failed
        // step shows only in later asserts.
        CheckPayPasswordParam check = new CheckPayPasswordParam();
        check.setPaypassword("123456");
        post("order/checkPayPassword", check);
        MallPayParams p = new MallPayParams();
        p.setAddressid(addressid);
        // One unit of the given parameter, in the same JSON shape the confirm screen passes on in
        // l3.
        p.setShop_json("[{\"pro_parameterid\":\"" + parameterid + "\",\"quantity\":\"1\"}]");
        p.setOrder_source("1");
        p.setPay_type("3");
        post("mallorder/mallPay", p);
    }

    @Test
    public void l5_mallOrdersConfirmReceipt() {
        String addressid = payer("13800000105", "ZJ100002");
        // Buys goods 2 with the balance, so one order awaits receipt before the list opens.
        balancePaid(addressid, 2);

        NewMallOrderListActivity a = Robolectric.buildActivity(NewMallOrderListActivity.class).setup().get();
        waitFor("order row", () -> withText(a.getWindow().getDecorView(), "超细纤维抹布") != null);
        View root = a.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("待收货", "历史订单", "颜色分类:蓝色", "x1", "￥19.9")));
        // Confirming receipt moves the order from type "1" to type "2", as the two lookups below
        // check.
        withText(root, "确认收货").performClick();
        waitFor("confirmed", () -> "确认成功".equals(toast()));
        assertTrue(mallOrders("2").contains("超细纤维抹布"));
        assertFalse(mallOrders("1").contains("超细纤维抹布"));
    }

    @Test
    public void l5_ordersStayAfterSwitchingTabs() {
        String addressid = payer("13800000108", "ZJ100003");
        for (int i = 0; i < 11; i++) {   // the first (oldest) order is the only one on page 2
            // Goods 1 is bought only when i is 0, so the oldest order can be told apart once page
            // 2 arrives.
            balancePaid(addressid, i == 0 ? 1 : 2);
        }
        NewMallOrderListActivity a = Robolectric.buildActivity(NewMallOrderListActivity.class).setup().get();
        // fragments is a static list on MallOrderListActivity. Index 0 is the first tab's page,
        // whose recycler holds the orders.
        RecyclerView list = MallOrderListActivity.fragments.get(0).getView().findViewById(R.id.recyclerview);
        // Page 1 gives 11 adapter items. Scrolling to the end loads page 2, which adds one more
        // item: the oldest order.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 100000);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // Leaving the first tab and coming back reloads it. The count must move off 12 and, after
        // a 300 ms settle, still read 11, so the reload does not keep the earlier page-2 row.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        waitFor("reloaded", () -> list.getAdapter().getItemCount() != 12);
        settle(300);
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(withText(list, "超细纤维抹布") != null);
    }

    @Test
    public void l6_nativeMallAndDetail() {
        login("13800000106");
        // A bare BaseActivity hosts each catalogue fragment in turn through show.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View root = host.getWindow().getDecorView();
        show(host, new MallFragmentTwo());
        waitFor("sort 2", () -> withText(root, "除螨仪") != null && withText(root, "¥299") != null);
        show(host, new MallFragmentThree());
        waitFor("sort 3", () -> withText(root, "折叠收纳箱") != null);
        show(host, new HotFragment());
        waitFor("hot modules", () -> texts(root).containsAll(java.util.Arrays.asList("多功能清洁剂", "除螨仪", "折叠收纳箱")));
        // The title passed to newInstance must appear among the shown texts.
        show(host, FragmentCommon.newInstance("精选"));
        assertTrue(texts(root).contains("精选"));
        show(host, new MallFragmentOne());
        waitFor("sort 1", () -> withText(root, "¥29.9") != null);
        // Tapping the product's text in the hot list starts the detail screen for parameter 1.
        row((RecyclerView) root.findViewById(R.id.recy_hot), "多功能清洁剂").findViewById(R.id.recycle_tv).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("pro_parameterid"));
        ProductDetailActivity d = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
        waitFor("detail", () -> withText(d.getWindow().getDecorView(), "去油去污，厨房卫浴通用") != null);
        // Adding to the cart shows a toast and leaves the quantity field at 1; the server's cart
        // then lists the goods.
        d.findViewById(R.id.tv_add_car).performClick();
        waitFor("added", () -> "加入购物车成功".equals(toast()));
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_quantity)).getText().toString());
        assertTrue(post("mallorder/getShoppingList", new ShopCarParams()).contains("多功能清洁剂"));
        // Submitting from the detail screen goes straight to the confirm screen with the parameter
        // id, without the cart.
        d.findViewById(R.id.tv_submit_ord).performClick();
        next = shadowOf(d).getNextStartedActivity();
        assertEquals(ConfimOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("pro_parameterid"));
    }

    @Test
    public void mallRules() {
        // While logged out, a cash-card exchange with an empty code is refused with a toast, and
        // the red packet sends the user to the login screen.
        MyApplication.mUserInfo.delUserInfo();
        NewMallWebActivity web = mall();
        js(web, "exchangeCashCard", "");
        assertEquals("请输入兑换码", toast());
        js(web, "passwordHongBao", "口令");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // A payer with no card has a pay password but no balance.
        payer("13800000107", null);
        web = mall();
        // Coupon 11 is claimed once through the String method. Claiming it again through the int
        // method is refused.
        js(web, "receiveCouponStr", "11");
        waitFor("coupon", () -> "领取成功".equals(toast()));
        js(web, "receiveCoupon", 11);
        waitFor("only once", () -> "您已领取过该优惠券".equals(toast()));

        ConfimOrderActivity c = confirm("2");
        c.findViewById(R.id.tv_to_pay).performClick();
        MallPayCostActivity pay = Robolectric.buildActivity(MallPayCostActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.pay_tv).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.pet_pwd)).setText("654321");
        pwd.findViewById(R.id.login).performClick();
        waitFor("wrong password", () -> "支付密码错误".equals(toast()));
        pay.findViewById(R.id.zhifubao).performClick();
        pay.findViewById(R.id.pay_tv).performClick();
        waitFor("alipay unpaid", () -> "支付失败".equals(toast()));
        // After both failed payments, no order may be left awaiting receipt.
        assertEquals(0, new Gson().fromJson(mallOrders("1"), JsonObject.class).getAsJsonArray("MallOrderList").size());
    }

    static void show(BaseActivity host, android.support.v4.app.Fragment f) {
        // commitNow applies the replace at once, so the fragment's views exist when the next line
        // looks them up.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
    }

    /** The recycler's row that shows text, or null. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled off screen is not found; the
        // first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The web page's "buy" for a goods: the confirm-order screen, loaded. */
    static ConfimOrderActivity confirm(String id) {
        NewMallWebActivity web = mall();
        // submitOrder starts the confirm screen, which is built from the queued intent.
        js(web, "submitOrder", id);
        ConfimOrderActivity c = Robolectric.buildActivity(ConfimOrderActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        RecyclerView list = c.findViewById(R.id.recyclerview);
        // The screen is ready when exactly one goods row is shown and placetitle_tv is visible.
        waitFor("order items", () -> list.getChildCount() == 1 && c.findViewById(R.id.placetitle_tv).getVisibility() == View.VISIBLE);
        return c;
    }

    /** A default address of the logged-in user; returns its id. */
    static String address() {
        AddAddressParams a = new AddAddressParams();
        a.setRname("张三");
        a.setPhone("13800000000");
        a.setAddressname("幸福小区");
        a.setAddressdetail("3幢2单元501");
        a.setArea("诸暨市");
        a.setCity("绍兴市");
        a.setProvience("浙江省");
        a.setLatitude("29.7");
        a.setLongitude("120.2");
        a.setIsdefault("1");
        // The reply's addressid is read as a string; isdefault "1" makes this address the default.
        return new Gson().fromJson(post("user/addAddress", a), JsonObject.class).get("addressid").getAsString();
    }

    /**
     * A logged-in user with a default address, pay password 123456 (set through an SMS code and
     * hashed as the app does) and, if card is given, that cash card's balance. Returns the address id.
     */
    static String payer(String phone, String card) {
        login(phone);
        String addressid = address();
        GetVcodeParam code = new GetVcodeParam();
        code.setPhone(phone);
        code.setType("5");
        ChangePayPasswordParam p = new ChangePayPasswordParam();
        // The reply to the code request carries the vcode itself, which is sent back with the new
        // password.
        p.setVcode(new Gson().fromJson(post("user/getVCode", code), JsonObject.class).get("vcode").getAsString());
        // Triple MD5 of 123456, while the dialogs in the tests type the plain 123456.
        p.setNewpaypsw(CommonUtils.MD5(CommonUtils.MD5(CommonUtils.MD5("123456"))));
        post("user/changePayPSW", p);
        login(phone);   // the app now knows a pay password is set
        if (card != null) {
            ExchangeCashCardParams c = new ExchangeCashCardParams();
            c.setCardnum(card);
            // The reply to the card exchange is not checked.
            post("user/exchangeCashCard", c);
        }
        return addressid;
    }

    static String mallOrders(String type) {
        GetMallOrderListParams p = new GetMallOrderListParams();
        // Only the first page is read.
        p.setPage("1");
        p.setType(type);
        return post("mallorder/mallOrderList", p);
    }
}
