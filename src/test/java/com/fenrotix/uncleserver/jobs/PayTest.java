/*
 * Robolectric tests for paying orders. Each test builds the screen with the extras its caller
 * would send, then drives it by clicking views and typing the pay password. It checks the toasts,
 * dialogs, started activities and prices that follow, and the order lists and balance the server
 * reports. Setup goes through OrderTest's static helpers and AppTest's post, and every test calls
 * user with its own phone number. When a screen starts another, the test takes the started Intent
 * from the shadow, builds the next activity from it, and passes its result back with
 * receiveResult. redPacket, freeOrderCoupon and withoutSecondCoupons prepare balance and coupon
 * data for several tests.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.params.AssistParam;
import com.fenrotix.uncleserver.params.AssistingParam;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.ExchangeCashCardParams;
import com.fenrotix.uncleserver.params.GetActiveCouponParam;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.Order.OrderListFragment;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.Order.PayCostActivity;
import com.fenrotix.uncleserver.view.Order.PayDoubleOneActivity;
import com.fenrotix.uncleserver.view.Order.RechargePayActivity;
import com.fenrotix.uncleserver.view.Order.UpgradesActivity;
import com.fenrotix.uncleserver.view.Service.EventActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.coupon.BookCouponListActivity;
import com.fenrotix.uncleserver.view.coupon.CouponListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.fenrotix.uncleserver.jobs.OrderTest.book;
import static com.fenrotix.uncleserver.jobs.OrderTest.json;
import static com.fenrotix.uncleserver.jobs.OrderTest.booking;
import static com.fenrotix.uncleserver.jobs.OrderTest.balance;
import static com.fenrotix.uncleserver.jobs.OrderTest.list;
import static com.fenrotix.uncleserver.jobs.OrderTest.ordernum;
import static com.fenrotix.uncleserver.jobs.OrderTest.ordersTab;
import static com.fenrotix.uncleserver.jobs.OrderTest.payByBalance;
import static com.fenrotix.uncleserver.jobs.OrderTest.row;
import static com.fenrotix.uncleserver.jobs.OrderTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1–P6: paying orders. */
public class PayTest extends AppTest {

    @Test
    public void p1_payNewOrderWithBalance() {
        // The second argument to user differs between tests (a code here, null in most others),
        // and the later balance checks depend on which one was used.
        String addressid = user("13900000101", "ZJ100001");
        BookOrderInfo info = book(addressid, 3);
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("orderInfo", info).putExtra("serverid", "3")).setup().get();
        // Waiting for the no-coupon text means the coupon lookup has answered; only then is the
        // shown price the final one.
        waitFor("best coupon", () -> texts(a.getWindow().getDecorView()).contains("暂无可用优惠券"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("¥ 20.0"));
        // No confirm button is tapped after the password is set; the test relies on entering the
        // six digits alone to submit the payment.
        a.findViewById(R.id.tv_pay).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.pet_pwd)).setText("123456");
        // The dialog must differ from the password dialog, so a stale latest dialog still showing
        // cannot satisfy the wait.
        waitFor("new-user coupon dialog", () -> ShadowDialog.getLatestDialog() != password
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "再次下单券") != null);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "有效期15天"));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看订单").performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so the tapped button
        // must have started the detail screen.
        assertEquals(OrderDetialActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list(1).contains("\"state\":1,\"actualPrice\":20"));
    }

    @Test
    public void p1_payWithCouponByAlipayStaysUnpaid() {
        String addressid = user("13900000102", null);
        GetActiveCouponParam c = new GetActiveCouponParam();
        // The existing note gives the coupon's rule; with the 20 off that it grants, the 145.0
        // checked below implies a list price of 165 for service 2.
        c.setType("1");   // 活动领取券: 满100元减20
        c.initAccesskey();
        post("user/getActiveCoupon", c);
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("orderInfo", book(addressid, 2)).putExtra("serverid", "2")).setup().get();
        waitFor("best coupon", () -> texts(a.getWindow().getDecorView()).contains("1张可用"));
        a.findViewById(R.id.rl_coupon).performClick();
        // The same Intent object is later handed to receiveResult, which uses it to match the
        // result to this request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        BookCouponListActivity coupons = Robolectric.buildActivity(BookCouponListActivity.class, pick).setup().get();
        RecyclerView rows = coupons.findViewById(R.id.recyclerview_new);
        waitFor("coupon rows", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // isFinishing shows that tapping a row closes the list with a result rather than just
        // marking the coupon.
        assertTrue(coupons.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 165 minus 20 gives the 145.0 shown once the chosen coupon comes back.
        assertEquals("145.0", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        a.findViewById(R.id.zhifubao).performClick();
        a.findViewById(R.id.tv_pay).performClick();
        // The spaces around the text are part of the toast, so the equality needs them exactly as
        // written.
        waitFor("Alipay answer", () -> "  支付失败  ".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed Alipay answer the screen opens the next activity with a toOrder extra
        // instead of the order detail.
        assertTrue(shadowOf(a).getNextStartedActivity().hasExtra("toOrder"));
        // State 0 in list(3) shows the order is still unpaid after the failed payment.
        assertTrue(list(3).contains("\"state\":0"));
    }

    @Test
    public void p1_refusingNewUserCouponsOpensTheOrderOnce() {
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("orderInfo", book(user("13900000113", "ZJ100003"), 3)).putExtra("serverid", "3")).setup().get();
        a.findViewById(R.id.tv_pay).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.pet_pwd)).setText("123456");
        waitFor("new-user coupon dialog", () -> ShadowDialog.getLatestDialog() != password
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看订单") != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看订单").performClick();
        // runReady lets any queued work finish, so a second start of the detail screen would
        // already be on the queue.
        runReady();
        assertEquals(OrderDetialActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The first getNextStartedActivity call removed the detail Intent, so null here means
        // nothing else was started.
        assertNull("one order detail screen", shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void p1_freeOrderCouponPaysByBalanceWhicheverMethodWasPicked() {
        // The coupon is earned before user is called for the same phone; freeOrderCoupon leaves
        // that phone signed in.
        freeOrderCoupon("13900000114");
        String addressid = user("13900000114", null);
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("orderInfo", book(addressid, 3)).putExtra("serverid", "3")).setup().get();
        waitFor("best coupon", () -> texts(a.getWindow().getDecorView()).contains("1张可用"));
        // Alipay is picked before the coupon, so the later password dialog shows that the zero
        // price overrides the chosen method.
        a.findViewById(R.id.zhifubao).performClick();
        a.findViewById(R.id.rl_coupon).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        BookCouponListActivity coupons = Robolectric.buildActivity(BookCouponListActivity.class, pick).setup().get();
        RecyclerView rows = coupons.findViewById(R.id.recyclerview_new);
        waitFor("coupon rows", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();   // 免单券
        shadowOf(a).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // A free-order coupon brings the price to exactly "0", with no decimal part.
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        a.findViewById(R.id.tv_pay).performClick();
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd);
        assertNotNull("the pay password is asked for, not Alipay", password);
        password.setText("123456");
        // State 1 with actualPrice 0 shows the order was marked paid through balance with nothing
        // charged.
        waitFor("paid", () -> list(1).contains("\"state\":1,\"actualPrice\":0"));
    }

    @Test
    public void p1_wrongPasswordOrShortBalanceLeavesOrderUnpaid() {
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("orderInfo", book(user("13900000109", null), 3)).putExtra("serverid", "3")).setup().get();
        a.findViewById(R.id.tv_pay).performClick();
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd);
        password.setText("654321");
        waitFor("password check", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password clears the field, so the next setText starts from empty instead of
        // appending to the old digits.
        assertEquals("", password.getText().toString());
        password.setText("123456");
        // The right password reaches the balance check, and that check fails for a user created
        // with a null second argument.
        waitFor("balance check", () -> "   余额不足，请先充值或选择其他支付方式   ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list(3).contains("\"state\":0"));
    }

    @Test
    public void p1_noNewUserCouponsLeftOpensTheOrder() throws Exception {
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("orderInfo", book(user("13900000116", null), 22)).putExtra("serverid", "22")).setup().get();   // 限时秒杀: 0
        withoutSecondCoupons(() -> {
            a.findViewById(R.id.tv_pay).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd)).setText("123456");
            // peekNextStartedActivity leaves the Intent on the queue, so the assertion after the
            // block can still take it.
            waitFor("the paid order", () -> shadowOf(a).peekNextStartedActivity() != null);
        });
        assertEquals(OrderDetialActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With no new-user coupons to offer, the pay screen closes itself after opening the order.
        assertTrue(a.isFinishing());
    }

    /** Runs job while the stand-in's user/newUsercoupon answers code 1 with an empty list: its "second" coupons set aside. */
    @SuppressWarnings("unchecked")
    static void withoutSecondCoupons(Runnable job) throws Exception {
        // Reflection reaches the static store of server.Server and its private cat map; a missing
        // class or field throws, which is why the method declares Exception.
        Field store = Class.forName("server.Server").getDeclaredField("store");
        store.setAccessible(true);
        Object st = store.get(null);
        Field cat = st.getClass().getDeclaredField("cat");
        cat.setAccessible(true);
        // Matching coupons are collected first and relabelled after, so the restore in finally
        // touches only the coupons that were "second".
        List<Map<String, Object>> second = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) ((Map<String, Object>) cat.get(st)).get("coupons")) {
            if ("second".equals(c.get("kind"))) {
                second.add(c);
            }
        }
        second.forEach(c -> c.put("kind", "set aside"));
        try {
            job.run();
        } finally {
            second.forEach(c -> c.put("kind", "second"));
        }
    }

    @Test
    public void p2_reviewSummaryThenPayDepositByWeChat() {
        String addressid = user("13900000103", null);
        // The setters below add the hours, days and worker count that the summary screen reads
        // from this order.
        BookingParams p = booking(addressid, 5);   // as ServeTwoActivity sends it
        p.setPrice("35");
        p.setExpect_time("2");
        p.setDay_time("4");
        p.setW_count("1");
        // The Service package's PayActivity is fully qualified because the name PayActivity is
        // already imported from the Order package.
        com.fenrotix.uncleserver.view.Service.PayActivity summary = Robolectric.buildActivity(
                com.fenrotix.uncleserver.view.Service.PayActivity.class,
                new Intent().putExtra("orderInfo", book(p)).putExtra("serverid", "5")).setup().get();
        // The 50.0 deposit is shown on the summary screen before the real pay screen is opened.
        assertTrue(texts(summary.getWindow().getDecorView()).containsAll(
                Arrays.asList("钟点帮工", "35", "元/小时", "天", "诸暨市暨阳街道1号", "支付定金50.0元")));
        summary.findViewById(R.id.pay_tv).performClick();
        PayActivity a = Robolectric.buildActivity(PayActivity.class,
                shadowOf(summary).getNextStartedActivityForResult().intent).setup().get();
        a.findViewById(R.id.wexin).performClick();
        a.findViewById(R.id.tv_pay).performClick();
        // Only the WeChat request toast is checked; the order in list(3) stays at state 0, since
        // nothing confirms a payment.
        waitFor("WeChat request", () -> "  去支付中..  ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list(3).contains("\"servername\":\"钟点帮工\",\"state\":0"));
    }

    @Test
    public void p3_payDepositFromOrderList() {
        book(user("13900000104", "ZJ100002"), 3);
        String num = ordernum();
        // Tab 2 is the unpaid tab, so the row disappearing later means the order has left the
        // unpaid state.
        OrderListFragment unpaid = ordersTab(2);   // 待支付
        withText(row(unpaid, num), "支付定金").performClick();
        Dialog methods = ShadowDialog.getLatestDialog();
        methods.findViewById(R.id.alipay_layout).performClick();
        waitFor("Alipay answer", () -> "  支付失败  ".equals(ShadowToast.getTextOfLatestToast()));
        // After the Alipay failure the order number must still be in list(3), so the first attempt
        // changed nothing.
        assertTrue(list(3).contains(num));
        withText(row(unpaid, num), "支付定金").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.balance_layout).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.pet_pwd)).setText("123456");
        // Here the password dialog is confirmed with its login button, unlike the pay screens,
        // which submit on entry.
        password.findViewById(R.id.login).performClick();
        waitFor("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("row leaves 待支付", () -> row(unpaid, num) == null);
        // 80 is what remains in this user's balance once the deposit has been taken.
        assertEquals(80, balance(), 0.001);
    }

    /** Taps tap on the order's row in the list and opens the pay screen (PayCostActivity) that it starts. */
    private static PayCostActivity payCost(OrderListFragment all, String num, String tap) {
        // The row must be in the list and show the tap text; the fragment's host activity receives
        // the started Intent, and it is removed from the queue here.
        withText(row(all, num), tap).performClick();
        return Robolectric.buildActivity(PayCostActivity.class, shadowOf(all.getActivity()).getNextStartedActivity()).setup().get();
    }

    /** Taps the pay screen's pay button and types the pay password, as a balance payment goes on. */
    private static void payWithBalance(Activity a) {
        // Only screens whose pay button has the id pay_tv work here; PayActivity and
        // PayDoubleOneActivity use tv_pay instead.
        a.findViewById(R.id.pay_tv).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd)).setText("123456");
    }

    @Test
    public void p4_payWhatIsOwedWithCoupon() {
        String addressid = user("13900000105", null);
        // The red packet adds 8.8, which every balance check below is measured against.
        redPacket();
        BaseParam first = new BaseParam();
        first.initAccesskey();
        post("user/getFirstCoupon", first);   // the new-user coupons, among them 9折 for any service
        // Posting to staff/orderState sets an order's state and the amount still owed, lastmoney,
        // as staff would.
        OrderTest.StaffParams done = new OrderTest.StaffParams();
        done.orderid = book(addressid, 8).getTempid() + "";
        done.state = "5";
        done.lastmoney = "8";
        post("staff/orderState", done);
        // ordernum is read right after each order is set up, so num and fee name the two different
        // orders.
        String num = ordernum();
        done.orderid = book(addressid, 8).getTempid() + "";   // and a service fee owed (state 11), paid without a coupon
        done.state = "11";
        done.lastmoney = "1";
        post("staff/orderState", done);
        String fee = ordernum();
        OrderListFragment all = ordersTab(0);
        PayCostActivity a = payCost(all, num, "去支付");
        TextView price = a.findViewById(R.id.tv_price);
        // The amount owed is shown as "8.00" on this screen; other paths below show "5.0", "¥ 2.0"
        // or "342", so each check matches its own format.
        waitFor("amount owed", () -> "8.00".equals(price.getText().toString()));
        assertTrue(texts(a.getWindow().getDecorView()).contains("服务内容：小时工"));
        a.findViewById(R.id.rl_coupon).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, pick).setup().get();
        RecyclerView rows = coupons.findViewById(R.id.recyclerview_new);
        waitFor("coupon rows", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 9折 coupon takes 8 to 8 × 0.9 = 7.2.
        assertEquals("7.2", price.getText().toString());
        a.findViewById(R.id.yue).performClick();
        payWithBalance(a);
        waitFor("paid", () -> list(4).contains(num));
        // 8.8 − 7.2 = 1.6 left after paying with balance.
        assertEquals(1.6, balance(), 0.001);
        // The refresh must remove the row's 去支付 button before the next tap, or payCost could pick
        // up stale views.
        waitFor("refreshed list", () -> withText(row(all, num), "去支付") == null);
        advance(2000);   // the lists' pull-to-refresh headers close
        PayCostActivity b = payCost(all, fee, "支付服务费");
        waitFor("fee owed", () -> "1.00".equals(((TextView) b.findViewById(R.id.tv_price)).getText().toString()));
        payWithBalance(b);
        waitFor("fee paid", () -> list(4).contains(fee));
        // The fee of 1 without a coupon leaves 1.6 − 1 = 0.6.
        assertEquals(0.6, balance(), 0.001);
    }

    @Test
    public void p4_payMonthlyWage() {
        BookingParams p = booking(user("13900000110", null), 14);   // 住家保姆
        // A live-in order with an aunt type and chosen aunt ids can be moved into the monthly wage
        // state.
        p.setAunt_type("1");
        p.setAuntids("2");
        int id = book(p).getTempid();
        redPacket();
        OrderTest.StaffParams wage = new OrderTest.StaffParams();
        wage.orderid = id + "";
        wage.state = "4";   // a month's wage falls due
        wage.lastmoney = "5";
        post("staff/orderState", wage);
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        PayCostActivity a = payCost(all, num, "去支付");   // the row's 支付月工资
        // The wage is shown as "5.0" here, unlike the "5.00" of the agency fee screen.
        waitFor("wage owed", () -> "5.0".equals(((TextView) a.findViewById(R.id.tv_price)).getText().toString()));
        payWithBalance(a);
        waitFor("paid", () -> list(2).contains("\"state\":3"));   // in service again
        // 8.8 − 5 = 3.8 after the wage.
        assertEquals(3.8, balance(), 0.001);
        OrderTest.state(id, 4);   // the next month, at the order's own price
        assertTrue(list(2).contains("\"lastmoney\":40000"));
    }

    @Test
    public void p4_payWhatIsOwedThroughOrder() {
        String addressid = user("13900000111", null);
        redPacket();
        ServeMoreActivity more = Robolectric.buildActivity(ServeMoreActivity.class).setup().get();   // 高端套餐 can be booked
        waitFor("categories", () -> withText(more.findViewById(R.id.servemore_rv), "高端套餐") != null);
        ((View) withText(more.findViewById(R.id.servemore_rv), "高端套餐").getParent()).performClick();
        // Tapping the category's parent view starts booking with serverid 100, the id booked
        // below.
        assertEquals("100", shadowOf(more).getNextStartedActivity().getStringExtra("serverid"));
        OrderTest.StaffParams done = new OrderTest.StaffParams();
        done.orderid = book(addressid, 33).getTempid() + "";   // 月度护理
        done.state = "5";
        done.lastmoney = "3";
        post("staff/orderState", done);
        String num = ordernum();
        BookingParams p = booking(addressid, 100);   // 高端套餐
        p.setOrder_type("1");
        p.setTotal_degree("4");
        p.setDuration("2");
        // done is reused, so this order also gets state "5" from the first post; only orderid and
        // lastmoney change.
        done.orderid = book(p).getTempid() + "";
        done.lastmoney = "2";
        post("staff/orderState", done);
        String high = ordernum();
        OrderListFragment all = ordersTab(0);
        PayCostActivity a = payCost(all, num, "去支付");
        // The 月度护理 order shows a plain "3.0", while the 高端套餐 order below shows "¥ 2.0".
        waitFor("amount owed", () -> "3.0".equals(((TextView) a.findViewById(R.id.tv_price)).getText().toString()));
        a.findViewById(R.id.yue).performClick();
        payWithBalance(a);
        waitFor("paid", () -> list(4).contains(num));
        // 8.8 − 3 = 5.8, then 5.8 − 2 = 3.8 after the second order.
        assertEquals(5.8, balance(), 0.001);
        PayCostActivity b = payCost(all, high, "去支付");
        waitFor("amount owed", () -> "¥ 2.0".equals(((TextView) b.findViewById(R.id.tv_price)).getText().toString()));
        payWithBalance(b);
        waitFor("paid", () -> list(4).contains(high));
        assertEquals(3.8, balance(), 0.001);
    }

    @Test
    public void p4_payAgencyFee() {
        OrderTest.StaffParams fee = new OrderTest.StaffParams();
        fee.orderid = book(user("13900000112", null), 14).getTempid() + "";   // 住家保姆
        // The red packet comes after booking here; only the balance at payment time matters, and
        // 8.8 − 5 = 3.8.
        redPacket();
        fee.state = "11";
        fee.lastmoney = "5";
        post("staff/orderState", fee);
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        // This row's button reads 待支付 rather than 去支付, so the tap text differs from the other fee
        // tests.
        PayCostActivity a = payCost(all, num, "待支付");
        waitFor("fee owed", () -> "5.00".equals(((TextView) a.findViewById(R.id.tv_price)).getText().toString()));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("支付中介费", "服务内容：住家保姆")));
        payWithBalance(a);
        waitFor("paid", () -> list(4).contains(num));
        assertEquals(3.8, balance(), 0.001);
    }

    @Test
    public void p4_payChangeFee() {
        String orderid = book(user("13900000115", null), 3).getTempid() + "";
        // No earlier screen is driven; the test checks only that the change fee shows and that
        // paying asks for the password, without paying.
        PayCostActivity a = Robolectric.buildActivity(PayCostActivity.class, new Intent()   // a change of aunt, with the extras the screen reads
                .putExtra("orderid", orderid).putExtra("type", "换人")).setup().get();
        waitFor("coupons", () -> texts(a.getWindow().getDecorView()).contains("暂无可用优惠券"));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("换人费用", "50元")));
        a.findViewById(R.id.pay_tv).performClick();
        assertNotNull("the pay password is asked for", ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd));
    }

    @Test
    public void p4_upgradePackage() {
        BookingParams p = booking(user("13900000108", "ZJ100004"), 25);   // a 月度套餐 of 保洁套餐; 1000 in the balance
        p.setOrder_type("1");
        p.setTotal_degree("4");
        p.setDuration("2");
        BookOrderInfo info = book(p);
        String orderid = info.getTempid() + "";
        // Paying 342 from the 1000 balance leaves 658 before the upgrade.
        payByBalance(info);   // 342
        OrderListFragment all = ordersTab(0);
        row(all, ordernum()).performClick();
        OrderDetialActivity detail = Robolectric.buildActivity(OrderDetialActivity.class, shadowOf(all.getActivity()).getNextStartedActivity()).setup().get();
        View up = detail.findViewById(R.id.upgrade_tv);
        // The upgrade button appears only once the detail has loaded, so it is waited on rather
        // than clicked at once.
        waitFor("升级", () -> up.isShown());
        up.performClick();
        UpgradesActivity a = Robolectric.buildActivity(UpgradesActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor("package contents", () -> withText(a.getWindow().getDecorView(), "厨房重油污") != null);
        // the durations are set while the contents are laid out; a later frame (as on a device) shows them
        a.findViewById(R.id.time_rv).requestLayout();
        waitFor("upgrade price", () -> withText(a.getWindow().getDecorView(), "¥ ") != null);
        // Before the item is toggled the upgrade costs 684, twice the 342 checked below.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("月度套餐", "季度套餐", "厨房重油污", "2小时", "¥ 684")));
        ((View) withText(a.getWindow().getDecorView(), "卫生间除垢").getParent()).performClick();   // 4 visits a month, not 8
        // The click's effect is given a moment before the layout is forced again to show the new
        // price.
        advance(100);
        a.findViewById(R.id.time_rv).requestLayout();
        waitFor("new price", () -> withText(a.getWindow().getDecorView(), "¥ 342") != null);
        a.findViewById(R.id.tv_pay).performClick();
        waitFor("pay screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        // The pay screen gets the original order id as orderid and the new upgrade order as
        // tempid.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PayCostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderid, next.getStringExtra("orderid"));
        // The trailing comma keeps an id such as 12 from matching inside 123.
        assertTrue(list(3).contains("\"orderid\":" + next.getStringExtra("tempid") + ","));   // the upgrade, to be paid
        PayCostActivity pay = Robolectric.buildActivity(PayCostActivity.class, next).setup().get();
        waitFor("upgrade price", () -> "342".equals(((TextView) pay.findViewById(R.id.tv_price)).getText().toString()));
        payWithBalance(pay);
        // The upgrade order moving into list(2) means its payment went through.
        waitFor("upgrade paid", () -> list(2).contains("\"orderid\":" + next.getStringExtra("tempid") + ","));
        // 1000 − 342 − 342 = 316.
        assertEquals(316, balance(), 0.001);
    }

    @Test
    public void p5_buySuperMemberWithBalance() {
        user("13900000106", null);
        redPacket();
        EventActivity event = Robolectric.buildActivity(EventActivity.class).setup().get();
        // The button gets its listener only after the privilege state has loaded, so clicking
        // earlier would do nothing.
        waitFor("privilege state", () -> event.findViewById(R.id.iv_open_pri).hasOnClickListeners());
        event.findViewById(R.id.iv_open_pri).performClick();
        waitFor("pay screen", () -> shadowOf(event).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(event).getNextStartedActivityForResult().intent;
        PayDoubleOneActivity a = Robolectric.buildActivity(PayDoubleOneActivity.class, next).setup().get();
        // The membership costs 8.8, the whole red packet.
        assertEquals("8.8", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        a.findViewById(R.id.tv_pay).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd)).setText("123456");
        waitFor("paid", () -> a.isFinishing());
        assertEquals("超级会员开通成功", ShadowToast.getTextOfLatestToast());
        // The pay screen's result code is passed back by hand with no data, as the framework would
        // on finish.
        shadowOf(event).receiveResult(next, shadowOf(a).getResultCode(), null);
        Dialog opened = ShadowDialog.getLatestDialog();
        assertNotNull(withText(opened.getWindow().getDecorView(), "超级会员开通成功"));
        opened.findViewById(R.id.ok_tv).performClick();
        assertEquals(MyCouponActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
        // 8.8 − 8.8 leaves a balance of 0.
        assertEquals(0, balance(), 0.001);
    }

    @Test
    public void p5_superMemberPayScreenOffersNoCoupon() {
        // No red packet is needed because nothing is paid here.
        user("13900000117", null);
        EventActivity event = Robolectric.buildActivity(EventActivity.class).setup().get();
        waitFor("privilege state", () -> event.findViewById(R.id.iv_open_pri).hasOnClickListeners());
        event.findViewById(R.id.iv_open_pri).performClick();
        waitFor("pay screen", () -> shadowOf(event).peekNextStartedActivityForResult() != null);
        PayDoubleOneActivity a = Robolectric.buildActivity(PayDoubleOneActivity.class, shadowOf(event).getNextStartedActivityForResult().intent).setup().get();
        assertFalse("its order carries no coupon", a.findViewById(R.id.rl_coupon).isShown());
    }

    @Test
    public void p6_payExtraPackageHoursByAlipayStaysUnpaid() {
        BookingParams p = booking(user("13900000107", null), 25);
        p.setCid("1");   // 日常保洁10小时
        String orderid = book(p).getTempid() + "";
        RechargePayActivity a = Robolectric.buildActivity(RechargePayActivity.class, new Intent()   // as ReTcChangeDialog starts it
                .putExtra("orderid", orderid).putExtra("servicetype", "保洁套餐2小时续费").putExtra("serprice", "90")
                .putExtra("recharge", "2")).setup().get();
        // The extras supply the service name and price the screen displays in three places.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("服务内容：保洁套餐2小时续费", "90元", "¥90")));
        a.findViewById(R.id.zhifubao).performClick();
        a.findViewById(R.id.pay_tv).performClick();
        waitFor("Alipay answer", () -> "  支付失败  ".equals(ShadowToast.getTextOfLatestToast()));
        GetOrderDetailparams d = new GetOrderDetailparams();
        d.setOrderid(orderid);
        d.initAccesskey();
        // The order detail is fetched directly; its hours balance is still "10", as it was for the
        // 日常保洁10小时 package chosen by cid.
        assertTrue(post("order/orderDetail", d).contains("\"balance\":\"10\""));   // no hours added
    }

    /** The assistance campaign's award, a free-order coupon (免单券), for the user signed in as phone. */
    static void freeOrderCoupon(String phone) {
        // login returns the signed-in user's id, which joins assistance campaign 1.
        int me = login(phone);
        AssistParam join = new AssistParam();
        join.setAssistanceId(1);
        join.setUserid(me);
        join.initAccesskey();
        post("user/assist", join);
        // The id of this user's assistance entry is read from the campaign answer so that friends
        // can assist that entry.
        int mine = json(post("user/getAssistanceActivity", CampaignTest.cityParams())).get("assistanceUserId").getAsInt();
        for (String friend : new String[]{"13900000214", "13900000314", "13900000414"}) {
            // Each of the three friends signs in before assisting, so each assist is sent as a
            // different user.
            int f = login(friend);
            AssistingParam help = new AssistingParam();
            help.setUserid(f);
            help.setAssistanceUserId(mine);
            help.initAccesskey();
            post("user/assisting", help);
        }
        // Signing back in as phone and fetching the campaign again leaves this user signed in for
        // the caller's next steps.
        login(phone);
        post("user/getAssistanceActivity", CampaignTest.cityParams());
    }

    /** A password red packet: 8.8 to the balance. */
    static void redPacket() {
        ExchangeCashCardParams packet = new ExchangeCashCardParams();
        // The password sent as the card number decides which red packet is redeemed.
        packet.setCardnum("新春快乐");
        packet.initAccesskey();
        post("user/passwordHongBao", packet);
    }

    @Test
    public void p1_backFromCouponListKeepsTheCouponChosenFurtherDown() {
        String addressid = user("13900000531", null);
        BaseParam first = new BaseParam();
        first.initAccesskey();
        post("user/getFirstCoupon", first);
        // Together with the new-user coupons these give the three usable coupons the wait below
        // expects.
        for (String type : new String[] {"1", "2"}) {   // 满100元减20, 满150元减30
            GetActiveCouponParam c = new GetActiveCouponParam();
            c.setType(type);
            c.initAccesskey();
            post("user/getActiveCoupon", c);
        }
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("orderInfo", book(addressid, 2)).putExtra("serverid", "2")).setup().get();
        TextView price = a.findViewById(R.id.tv_price);
        waitFor("best coupon", () -> texts(a.getWindow().getDecorView()).contains("3张可用"));
        a.findViewById(R.id.rl_coupon).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        BookCouponListActivity coupons = Robolectric.buildActivity(BookCouponListActivity.class, pick).setup().get();
        RecyclerView rows = coupons.findViewById(R.id.recyclerview_new);
        waitFor("coupon rows", () -> rows.getChildCount() > 0);
        // The third row may not be laid out yet; scrolling makes the RecyclerView bind it so its
        // holder can be found.
        rows.scrollToPosition(2);
        waitFor("last usable coupon", () -> rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();   // 满150元减30
        shadowOf(a).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 165 − 30 = 135.0 with the 满150元减30 coupon.
        assertEquals("135.0", price.getText().toString());
        // opened again, the list starts at the top with the chosen coupon further down; back keeps it
        a.findViewById(R.id.rl_coupon).performClick();
        Intent again = shadowOf(a).getNextStartedActivityForResult().intent;
        BookCouponListActivity second = Robolectric.buildActivity(BookCouponListActivity.class, again).setup().get();
        RecyclerView rows2 = second.findViewById(R.id.recyclerview_new);
        waitFor("coupon rows", () -> rows2.getChildCount() > 0);
        // Leaving by back must still return a result that keeps the chosen coupon, so the price
        // stays 135.0.
        second.findViewById(R.id.back_new).performClick();
        shadowOf(a).receiveResult(again, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertEquals("135.0", price.getText().toString());
    }
}
