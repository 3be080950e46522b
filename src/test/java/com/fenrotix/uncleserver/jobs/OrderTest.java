/*
 * Robolectric tests for the orders tab. They set up server data first: a user with an address and
 * pay password, bookings, and staff-side state moves, all through direct posts. Then they drive
 * MainActivity and the order screens the way a user taps them, and check toasts, row texts and
 * what the server lists afterwards. Nearly every test follows the same order: user() signs in,
 * book() creates an order, and ordernum() is read at once, while that order is still the newest.
 * Only after that is ordersTab() built, so the first load of its lists already includes the new
 * orders.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.params.AddAddressParams;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.ChangePayPasswordParam;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.ExchangeCashCardParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.params.GetOrderListParams;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.params.OrderParams;
import com.fenrotix.uncleserver.params.RefreshUserParams;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.Order.CommentDetailActivity;
import com.fenrotix.uncleserver.view.Order.Complaint_oder;
import com.fenrotix.uncleserver.view.Order.OrderCancelActivity;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.Order.OrderListFragment;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.Order.WorkRecordActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O1–O9: the orders tab and what the user does with an order. */
public class OrderTest extends AppTest {

    /** MainActivity as the launcher leaves it, switched to the orders tab; returns the list page of a tab (0 全部 … 3 待评价). */
    static OrderListFragment ordersTab(int tab) {
        // A new MainActivity is built on each call, so a test that calls this twice works with two
        // separate screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.order_li).performClick();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Server tab numbers run one ahead of the on-screen index, so list(3) is the server's view
        // of screen tab 2. If it holds any order number, the screen is expected to open on tab 2
        // by itself; otherwise it opens on tab 0.
        int jump = list(3).contains("\"ordernum\"") ? 2 : 0;   // the tab order/judgeTypeAndOrdertriage points to
        // Both conditions are needed: the fragments list existing is not enough, because the
        // automatic jump to tab 2 may happen later and change the selected page.
        waitFor("orders tab", () -> NewOrderFragment.fragments != null && tabs.getSelectedTabPosition() == jump);
        return page(main, tab);
    }

    /** Selects a tab of the orders tab and waits for its list. */
    static OrderListFragment page(Activity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The page comes from the shared static NewOrderFragment.fragments, indexed by the same
        // tab position that was just selected.
        OrderListFragment page = NewOrderFragment.fragments.get(tab);
        // Requires at least two adapter items before the page counts as loaded.
        waitFor("order rows", () -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 1);
        return page;
    }

    /**
     * Scrolls the list page down from the top as the user does (the last row loads the next page)
     * until a row shows text; returns that row, or null.
     */
    static View row(OrderListFragment page, String text) {
        // Searches only the children currently laid out, so the list must be scrolled for rows
        // further down to be checked.
        RecyclerView rows = page.getView().findViewById(R.id.recyclerview);
        // Starts at the top every time, so calls made one after another each scan from the first
        // row.
        rows.scrollToPosition(0);
        advance(50);
        while (true) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (withText(rows.getChildAt(i), text) != null) {
                    return rows.getChildAt(i);
                }
            }
            // At the bottom, loading the next page is triggered by the last row. This waits up to
            // one second of wall-clock time, in 16 ms steps, for new rows to make the list
            // scrollable again.
            for (long end = System.currentTimeMillis() + 1000; !rows.canScrollVertically(1) && System.currentTimeMillis() < end; ) {
                advance(16);
            }
            // Still unable to scroll after the wait means the whole list has been seen without a
            // match.
            if (!rows.canScrollVertically(1)) {
                return null;
            }
            // Scrolling half a screen at a time keeps some overlap, so no row is skipped between
            // two scans.
            rows.scrollBy(0, rows.getHeight() / 2);
            runReady();
        }
    }

    @Test
    public void o1_listOrdersByStateWithPaging() throws Exception {
        // Twelve orders are booked so that the oldest one falls on the second page; the comment on
        // the num[0] check relies on that.
        String addressid = user("13900000201", null);
        String[] num = new String[12];
        int[] id = new int[12];
        for (int i = 0; i < 12; i++) {
            // The first four orders use serverids 1, 8, 4 and 2, and the rest use 1. Each order
            // number is read right after its booking, because ordernum() returns only the newest.
            id[i] = book(addressid, i < 4 ? new int[]{1, 8, 4, 2}[i] : 1).getTempid();
            num[i] = ordernum();
        }
        state(id[1], 1);
        state(id[2], 5);
        state(id[3], 6);
        OrderListFragment all = ordersTab(0);
        // Tomorrow's date, matching the server_time that booking() sends, so the row is expected
        // to show it with 10:00.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertTrue(texts(row(all, num[1])).containsAll(Arrays.asList("小时工", "待抢单", "加小费", "上门时间：" + day + " 10:00")));
        assertTrue(texts(row(all, num[2])).containsAll(Arrays.asList("做饭阿姨", "去支付", "完成服务" + day + " 10:00")));
        assertTrue(texts(row(all, num[3])).containsAll(Arrays.asList("深度保洁", "待评价", "评价")));
        assertTrue(texts(row(all, num[0])).containsAll(Arrays.asList("日常保洁", "支付定金", "取消订单")));   // page 2
        OrderListFragment unpaid = page(all.getActivity(), 2);
        assertNotNull(row(unpaid, num[2]));
        // the unpaid order's dot on 待支付 leaves the title in its tab
        View tab = ((TabLayout) all.getActivity().findViewById(R.id.tabLayout)).getTabAt(2).getCustomView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_tab_red).getVisibility());
        View title = tab.findViewById(R.id.tv_tab_title);
        Rect seen = new Rect();
        // The title counts as in view only if its whole height is visible on screen; a partly
        // hidden or clipped title fails this check.
        assertTrue("待支付 in view", title.getGlobalVisibleRect(seen) && seen.height() == title.getHeight());
        // The order moved to state 1 must not appear on tab 2, while the state 5 order does.
        assertNull(row(unpaid, num[1]));
        assertNotNull(row(page(all.getActivity(), 3), num[3]));
        MainActivity main = (MainActivity) all.getActivity();
        main.findViewById(R.id.shop_li).performClick();   // the package tab's 我的套餐 opens 进行中
        runReady();
        // Reflection calls the JavaScript bridge method directly, as the web page would.
        // setAccessible covers a bridge class that is not public.
        Object bridge = shadowOf((WebView) main.getNewSortFragment().getView().findViewById(R.id.web)).getJavascriptInterface("JSBrigeInterface");
        java.lang.reflect.Method go = bridge.getClass().getMethod("goToMyTaoCan");
        go.setAccessible(true);
        go.invoke(bridge);
        advance(100);
        // After the bridge call, tab index 1 is expected to hold the order moved to state 1.
        assertNotNull(row(NewOrderFragment.fragments.get(1), num[1]));
    }

    @Test
    public void o1_backToATabAfterPagingShowsItsFirstPage() {
        String addressid = user("13900000261", null);
        String[] num = new String[12];
        for (int i = 0; i < 12; i++) {
            book(addressid, 1);
            num[i] = ordernum();
        }
        OrderListFragment all = ordersTab(0);
        // Finding num[0] forces the list to load its second page, so the adapter then holds more
        // than 12 rows.
        assertNotNull(row(all, num[0]));   // page 2
        TabLayout tabs = all.getActivity().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        runReady();
        page(all.getActivity(), 0);   // back to 全部: it reloads
        RecyclerView rows = all.getView().findViewById(R.id.recyclerview);
        // Fewer than 13 items shows the list was reloaded with only its first page instead of
        // keeping the paged-in rows.
        waitFor("reloaded", () -> rows.getAdapter().getItemCount() < 13);
        // num[11] is the newest order, so it sits on the first page.
        assertNotNull(row(all, num[11]));
    }

    @Test
    public void o1_ordersTabRefreshesAfterRotation() {
        String addressid = user("13900000262", null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.order_li).performClick();
        settle(500);   // its lists load
        // recreate() rebuilds the activity as a rotation does; the orders tab is clicked again on
        // the new instance.
        screen.recreate();
        MainActivity main = screen.get();
        main.findViewById(R.id.order_li).performClick();
        settle(500);   // the restored lists load
        // The order is booked only after the lists have loaded, so it can appear only if the tab
        // reloads.
        book(addressid, 1);
        String num = ordernum();
        main.findViewById(R.id.home_li).performClick();
        // Leaving the tab and returning is the step under test; without the home click no reload
        // would be expected.
        main.findViewById(R.id.order_li).performClick();   // back on the orders tab: 全部 reloads
        waitFor("reloaded list", () -> withText(main.getNewOrderFragment().getView(), num) != null);
    }

    @Test
    public void o2_cancelUnpaidBooking() {
        book(user("13900000202", null), 1);
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        withText(row(all, num), "取消订单").performClick();
        waitFor("cancel reply", () -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row no longer offers 支付定金 once the list has refreshed with the cancelled order.
        waitFor("refreshed row", () -> withText(row(all, num), "支付定金") == null);
        assertTrue(list(1).contains("\"state\":99"));
    }

    @Test
    public void o3_cancelPaidOrderWithRefund() {
        // The cash card funds the balance, and serverid 3 gives a 20.0 charge that payByBalance
        // pays from it.
        BookOrderInfo o = book(user("13900000203", "ZJ100001"), 3);
        payByBalance(o);
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        withText(row(all, num), "取消订单").performClick();
        // The cancel button starts OrderCancelActivity instead of cancelling in place; the
        // activity is built from the captured intent.
        Intent next = shadowOf(all.getActivity()).getNextStartedActivity();
        OrderCancelActivity a = Robolectric.buildActivity(OrderCancelActivity.class, next).setup().get();
        waitFor("refund and reasons", () -> withText(a.getWindow().getDecorView(), "临时有事") != null
                && texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("待抢单", "20.0", "退款将退回您的账户余额")));
        // No text equal to 元 alone may appear, so no settlement-fee line is shown.
        assertNull(withText(a.getWindow().getDecorView(), "元"));   // no settlement fee
        // Submitting before choosing a reason must be refused with a toast, and the activity stays
        // open.
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入退款理由", ShadowToast.getTextOfLatestToast());
        withText(a.getWindow().getDecorView(), "临时有事").performClick();
        a.findViewById(R.id.tv_commit).performClick();
        waitFor("refund", () -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertTrue(list(1).contains("\"state\":99"));
        // Balance is expected back at 50 once the 20.0 refund returns to the account balance.
        assertEquals(50, balance(), 0.001);
    }

    @Test
    public void o4_addTipBeforeAcceptance() {
        // Paying the 20.0 order leaves 80 of the card's 100.
        payByBalance(book(user("13900000204", "ZJ100002"), 3));   // 100 - 20
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        withText(row(all, num), "加小费").performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The first tap on an empty amount only raises a toast, and the same dialog stays the
        // latest one.
        tip.findViewById(R.id.sure).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) tip.findViewById(R.id.et_content)).setText("10");
        tip.findViewById(R.id.sure).performClick();
        // After the amount is accepted, a new pay dialog becomes the latest; choosing balance
        // opens the password dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.balance_layout).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.pet_pwd)).setText("123456");
        password.findViewById(R.id.login).performClick();
        waitFor("tip reply", () -> "加价成功".equals(ShadowToast.getTextOfLatestToast()));
        // Paid amount 20.0 plus the 10 tip gives the expected 30.0.
        waitFor("refreshed row", () -> withText(row(all, num), "实付金额：30.0元") != null);
        // 80 left after the booking, minus the 10 tip, gives 70.
        assertEquals(70, balance(), 0.001);
    }

    @Test
    public void o5_confirmStaffThenSettlement() {
        String addressid = user("13900000205", null);
        // Two orders with different states, so each row offers a different confirm button.
        state(book(addressid, 8).getTempid(), 10);
        String staff = ordernum();
        state(book(addressid, 8).getTempid(), 12);
        String settled = ordernum();
        OrderListFragment all = ordersTab(0);
        withText(row(all, staff), "确认阿姨").performClick();
        waitFor("staff confirmed", () -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both replies use the same toast text, so the old toast is cleared; otherwise the second
        // wait would pass at once on the first reply.
        ShadowToast.reset();
        withText(row(all, settled), "确认完成").performClick();
        waitFor("settlement confirmed", () -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("refreshed rows", () -> withText(row(all, settled), "待评价") != null && withText(row(all, staff), "确认阿姨") == null);
        // The settled order is expected in the server's tab 4 list.
        assertTrue(list(4).contains(settled));
    }

    @Test
    public void o6_commentFinishedOrder() {
        BookingParams p = booking(user("13900000206", null), 8);
        // Assigning a named staff member to the order, which the comment screens show tags for.
        p.setAunt_type("1");
        p.setAuntids("4");   // 陈阿姨
        state(book(p).getTempid(), 6);
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        row(all, num).findViewById(R.id.tv_comment).performClick();
        // The comment button starts its screen for a result, so the intent is taken from the
        // for-result queue.
        OrderToSay a = Robolectric.buildActivity(OrderToSay.class, shadowOf(all.getActivity()).getNextStartedActivityForResult().intent).setup().get();
        View root = a.getWindow().getDecorView();
        a.findViewById(R.id.ok_tv).performClick();
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        View stars = a.findViewById(R.id.rb1);
        // A single ACTION_UP at the right edge of the rating bar picks the highest rating, which
        // the wait below expects as 5 stars.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
        waitFor("tags for 5 stars", () -> withText(root, "服务专业") != null);
        assertNotNull(withText(root, "一级棒，无可挑剔"));
        withText(root, "服务专业").performClick();
        a.findViewById(R.id.ok_tv).performClick();
        waitFor("comment reply", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // comment_state 1 in the server list confirms the comment was stored.
        assertTrue(list(1).contains("\"comment_state\":1"));
    }

    @Test
    public void o6_commentFromOrderDetail() {
        BookingParams p = booking(user("13900000216", null), 8);
        p.setAunt_type("1");
        p.setAuntids("4");
        int id = book(p).getTempid();
        state(id, 6);
        // The detail screen is opened directly with the order id as a string extra instead of
        // through the list.
        OrderDetialActivity detail = Robolectric.buildActivity(OrderDetialActivity.class, new Intent().putExtra("orderid", id + "")).setup().get();
        waitFor("detail", () -> detail.findViewById(R.id.comment_tv).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.comment_tv).performClick();
        CommentDetailActivity a = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = a.getWindow().getDecorView();
        a.findViewById(R.id.btn_commit).performClick();
        // The first submit without choosing 满意 or 不满意 is refused with a toast.
        assertEquals("请选择满意或者不满意", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_zan).performClick();
        waitFor("tags", () -> withText(root, "服务专业") != null);
        withText(root, "服务专业").performClick();
        ((EditText) a.findViewById(R.id.et_input)).setText("很干净");
        a.findViewById(R.id.btn_commit).performClick();
        // Success shows a points dialog; the toast is checked only after that dialog appears.
        waitFor("points dialog", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已获得20积分") != null);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(list(1).contains("\"comment_state\":1"));
    }

    @Test
    public void o7_complainAboutOrder() {
        BookingParams p = booking(user("13900000207", null), 8);
        p.setAunt_type("1");
        p.setAuntids("4");
        state(book(p).getTempid(), 5);
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        withText(row(all, num), "投诉").performClick();
        Complaint_oder a = Robolectric.buildActivity(Complaint_oder.class, shadowOf(all.getActivity()).getNextStartedActivity()).setup().get();
        // The staff name loading shows the screen has fetched the order before the first submit.
        waitFor("staff names", () -> withText(a.getWindow().getDecorView(), "陈阿姨") != null);
        a.findViewById(R.id.commit_tv).performClick();
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.saywhat)).setText("迟到一小时");
        a.findViewById(R.id.commit_tv).performClick();
        waitFor("complaint reply", () -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void o8_callCustomerService() {
        // The order is moved to state 20, the state for which the row shows 联系客服.
        state(book(user("13900000208", null), 8).getTempid(), 20);
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        withText(row(all, num), "联系客服").performClick();
        Intent dial = shadowOf(all.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The button opens the dialer with the number below, not a direct call.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void o9_orderDetailAndWorkRecord() {
        BookingParams p = booking(user("13900000209", null), 14);   // 住家保姆
        p.setAunt_type("1");
        p.setAuntids("2");   // 李阿姨
        int id = book(p).getTempid();
        // Each state move is a separate staff request; state 3 comes before state 5 so that a day
        // is recorded.
        state(id, 3);   // the aunt starts work: a day in her work record
        state(id, 5);
        String num = ordernum();
        OrderListFragment all = ordersTab(0);
        row(all, num).performClick();
        OrderDetialActivity detail = Robolectric.buildActivity(OrderDetialActivity.class, shadowOf(all.getActivity()).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        waitFor("detail", () -> texts(root).containsAll(Arrays.asList("服务完成待结算", "住家保姆", "订单编号：" + num, "李阿姨", "服务记录")));
        detail.findViewById(R.id.work_record_tv).performClick();
        WorkRecordActivity record = Robolectric.buildActivity(WorkRecordActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView days = record.findViewById(R.id.recyclerview);
        // Exactly one day is expected in the record, dated today because the state 3 move happened
        // during the test.
        waitFor("work record", () -> days.getChildCount() == 1 && withText(record.getWindow().getDecorView(), "李阿姨") != null);
        assertTrue(texts(days).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void o9_bookNextVisitOfPackage() {
        BookingParams p = booking(user("13900000210", null), 25);
        // Chooses the package item for booking a serverid 25 package.
        p.setCid("1");   // 日常保洁10小时
        int id = book(p).getTempid();
        state(id, 17);
        // Detail request params are built here and posted at the end to read the server state
        // after the visit is booked.
        GetOrderDetailparams d = new GetOrderDetailparams();
        d.setOrderid(id + "");
        d.initAccesskey();
        OrderListFragment all = ordersTab(0);
        // Finds the row by its button text, since the package order number is never read.
        withText(row(all, "预约上门"), "预约上门").performClick();
        Robolectric.buildActivity(OrderDetialActivity.class, shadowOf(all.getActivity()).getNextStartedActivity()).setup();
        waitFor("time picker", () -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上门时间") != null);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // From the 上门时间 label, two levels up holds the dialog layout; its second child contains
        // the wheels.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) withText(picker, "上门时间").getParent().getParent()).getChildAt(1);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(99);   // the last month, then its last day: a later day
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(99);
        withText(picker, "确定").performClick();
        waitFor("booked", () -> "服务预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // State 1 in the order detail shows the visit was booked on the server.
        assertTrue(post("order/orderDetail", d).contains("\"state\":1"));
        // A fresh MainActivity is built, so its lists load after the booking.
        assertNotNull(row(ordersTab(1), "保洁套餐"));   // the Orders tab opened again lists it under 进行中
    }

    /** Pays a booked order from the balance as the pay screen does (password check, then order/order). */
    static void payByBalance(BookOrderInfo o) {
        CheckPayPasswordParam c = new CheckPayPasswordParam();
        c.setPaypassword("123456");
        c.initAccesskey();
        // The password check is posted before the order, as the pay screen does; neither reply is
        // checked here.
        post("order/checkPayPassword", c);
        OrderParams p = new OrderParams();
        p.setTempid(o.getTempid() + "");
        // pay_type 3 is the balance payment this helper stands for.
        p.setPay_type("3");
        p.initAccesskey();
        post("order/order", p);
    }

    /** The user's balance on the server. */
    static double balance() {
        RefreshUserParams p = new RefreshUserParams();
        p.setUserid(MyApplication.mUserInfo.getUserid() + "");
        p.initAccesskey();
        // Reads balance from the refreshed user JSON as a double; tests compare it with a 0.001
        // tolerance.
        return json(post("user/refreshUserInfo", p)).get("balance").getAsDouble();
    }

    /** The number of the user's latest order. */
    static String ordernum() {
        // Reads the first entry of page 1 of tab 1, so it returns the newest order only if no
        // other order was created in between.
        return json(list(1)).getAsJsonArray("orderlists").get(0).getAsJsonObject().get("ordernum").getAsString();
    }

    /** The staff side's request (no screen of the app sends it): moves an order to a state. */
    static class StaffParams extends BaseParam {
        /**
         * Sent with its fields set directly by state(); package-private so the helper in this
         * class can fill them.
         */
        String orderid, state, lastmoney;
    }

    static JsonObject json(String r) {
        // Parses the reply into a JsonObject tree, so fields are read by name without model
        // classes.
        return new Gson().fromJson(r, JsonObject.class);
    }

    /**
     * A signed-in user with an address in 诸暨市, pay password 123456 and, given a cash card, its
     * money as balance; returns the address id.
     */
    static String user(String phone, String card) {
        // The returned user id is used for the address, the pay password change and the cash card.
        int userid = login(phone);
        AddAddressParams a = new AddAddressParams();
        a.setUserid(userid + "");
        a.setRname("王先生");
        a.setPhone(phone);
        a.setAddressname("诸暨市暨阳街道");
        a.setAddressdetail("1号");
        a.setProvience("浙江省");
        a.setCity("绍兴市");
        a.setArea("诸暨市");
        a.setLatitude("29.7136");
        a.setLongitude("120.2364");
        a.initAccesskey();
        String addressid = json(post("user/addAddress", a)).get("addressid").getAsString();
        GetVcodeParam code = new GetVcodeParam();
        code.setPhone(phone);
        // The code requested here is read straight from the reply and used to change the pay
        // password.
        code.setType("5");
        code.initAccesskey();
        ChangePayPasswordParam psw = new ChangePayPasswordParam();
        psw.setUserid(userid + "");
        psw.setVcode(json(post("user/getVCode", code)).get("vcode").getAsString());
        // MD5 applied three times, as the password is sent when changed from the app.
        psw.setNewpaypsw(CommonUtils.MD5(CommonUtils.MD5(CommonUtils.MD5("123456"))));   // as ChangePhoneActivity sends it
        psw.initAccesskey();
        post("user/changePayPSW", psw);
        // A null card skips the exchange, leaving the user without balance.
        if (card != null) {
            ExchangeCashCardParams c = new ExchangeCashCardParams();
            c.setUserid(userid + "");
            c.setCardnum(card);
            c.initAccesskey();
            post("user/exchangeCashCard", c);
        }
        // The second login refreshes the saved user after the server changes above.
        login(phone);   // again: the saved user now knows of the pay password
        MyApplication.mUserInfo.setAreaName("诸暨市(绍兴市)");   // as the booking screen sets it
        return addressid;
    }

    /** order/booking's params as the booking screens fill them, for tomorrow 10:00 and 3 hours. */
    static BookingParams booking(String addressid, int serverid) {
        // Params are returned without initAccesskey so callers can change fields first; book()
        // calls it just before posting.
        BookingParams p = new BookingParams();
        p.setUserid(MyApplication.mUserInfo.getUserid() + "");
        p.setServerid(serverid + "");
        p.setAddressid(addressid);
        // Now plus 86400000 ms, one day, gives tomorrow's date, with 10:00:00 appended.
        p.setServer_time(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " 10:00:00");
        p.setBook_type("2");
        p.setApp_type("1");
        p.setExpect_time("3");
        return p;
    }

    static BookOrderInfo book(BookingParams p) {
        p.initAccesskey();
        // The booking reply is mapped to BookResult, and only its order info is returned.
        return new Gson().fromJson(post("order/booking", p), BookResult.class).getOrderInfo();
    }

    static BookOrderInfo book(String addressid, int serverid) {
        return book(booking(addressid, serverid));
    }

    /** Moves an order as the staff side does (staff/orderState). */
    static void state(int orderid, int state) {
        StaffParams p = new StaffParams();
        // orderid and state are sent as strings, as every param field here is.
        p.orderid = orderid + "";
        p.state = state + "";
        post("staff/orderState", p);
    }

    /** The orders the server lists for a tab (1 全部 … 4 待评价), as JSON. */
    static String list(int tab) {
        GetOrderListParams p = new GetOrderListParams();
        p.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // Always type 4 and page 1, so only the first page of a tab is returned.
        p.setType("4");
        p.setOrdertriage(tab + "");
        p.setPage("1");
        p.initAccesskey();
        return post("order/newAllOrderList", p);
    }
}
