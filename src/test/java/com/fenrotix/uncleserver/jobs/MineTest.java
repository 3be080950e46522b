/*
 * Exercises the user's own pages: profile summary, feedback, messages, coupons, sign-in and
 * points, balance and recharge, addresses, invites and withdrawal. Each activity is built with
 * Robolectric and acted on through its views. The test then checks both the screen and the
 * server's reply to a direct post. Small helpers create server state first: sign and tenPoints
 * give points, coupon claims coupon 11, oneYuan turns ten points into a balance of 1, and
 * addAddress walks the add-address and map-search screens. Every request object gets its fields
 * and initAccesskey before it is posted, and each test logs in under its own phone numbers.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.params.BalanceParams;
import com.fenrotix.uncleserver.params.GetAddressListParams;
import com.fenrotix.uncleserver.params.GetMyCouponParams;
import com.fenrotix.uncleserver.params.GetUnceivePointParams;
import com.fenrotix.uncleserver.params.InviteParams;
import com.fenrotix.uncleserver.params.PointChangeParams;
import com.fenrotix.uncleserver.params.MessageListParams;
import com.fenrotix.uncleserver.params.ReceiveCouponParams;
import com.fenrotix.uncleserver.params.ShareAppParams;
import com.fenrotix.uncleserver.params.SignParams;
import com.fenrotix.uncleserver.result.TaskResult;
import com.fenrotix.uncleserver.view.Map.SearchLocationActivity;
import com.fenrotix.uncleserver.view.Mine.AddPlaceActivity;
import com.fenrotix.uncleserver.view.Mine.AdviseActivity;
import com.fenrotix.uncleserver.view.Mine.BalanceActivity;
import com.fenrotix.uncleserver.view.Mine.CanUseBalanceActivity;
import com.fenrotix.uncleserver.view.Mine.InviteActivity;
import com.fenrotix.uncleserver.view.Mine.MessageDetail;
import com.fenrotix.uncleserver.view.Mine.MessageListActivity;
import com.fenrotix.uncleserver.view.Mine.Money_to_bank;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;
import com.fenrotix.uncleserver.view.Mine.MyNewPointActivity;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.Mine.PointActivity;
import com.fenrotix.uncleserver.view.Mine.PosterActivity;
import com.fenrotix.uncleserver.view.Mine.RechargeActivity;
import com.fenrotix.uncleserver.view.Mine.ScoreMemberActivity;
import com.fenrotix.uncleserver.view.Mine.SignActivity;
import com.fenrotix.uncleserver.view.Mine.Wx_pay;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.google.gson.Gson;

import org.junit.Assume;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The M jobs (mine): profile summary, feedback, messages, coupons, sign-in, points, balance, addresses, invites. */
@Config(qualifiers = "w360dp-h2000dp")
public class MineTest extends AppTest {

    /**
     * Text of a TextView found under the activity's decor view; a view of another type fails the
     * cast.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Signs the user in for today on the server, which gives 5 points, as the sign screen shows in
     * m5.
     */
    private static void sign(int uid) {
        SignParams sign = new SignParams();
        sign.setUserid("" + uid);
        sign.initAccesskey();
        post("user/sign", sign);
    }

    /** A showing dialog with a text containing t, or null. */
    private static Dialog dialogWith(String t) {
        // Only dialogs still showing count, so an earlier dismissed dialog with the same text is
        // skipped. The first match in shown order is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), t) != null) {
                return d;
            }
        }
        return null;
    }

    private static void coupon(int uid) {
        // Claims coupon 11 for uid on the server, the same coupon id the mall page claims.
        ReceiveCouponParams c = new ReceiveCouponParams();
        c.setUserid("" + uid);
        c.setCouponid("11");
        c.initAccesskey();
        post("user/receiveCoupon", c);
    }

    /** The next activity a started of class c (others started before it are skipped). */
    private static Intent started(Activity a, Class<?> c) {
        // Each call consumes queued intents, so intents of other classes passed over here are gone
        // for any later lookup. When nothing matches, the result is null and the caller's next
        // method call fails.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (c.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Signs in today and claims the daily sign task: 10 points. */
    private static void tenPoints(int uid) {
        // Signing gives 5 points and claiming the daily sign task gives another 5, so 10 in all,
        // the same two steps as m5.
        sign(uid);
        GetUnceivePointParams t = new GetUnceivePointParams();
        t.setUserid("" + uid);
        t.setPointid("1");
        t.setPoint_type("1");
        t.setReceive_type("1");
        t.initAccesskey();
        post("user/getUnreceivePoint", t);
    }

    /** Earns ten points and changes them into a balance of 1. */
    private static void oneYuan(int uid) {
        tenPoints(uid);
        PointChangeParams exchange = new PointChangeParams();
        exchange.setUserid("" + uid);
        // Ten points make a balance of 1; m7 shows 5 points giving 0.5.
        exchange.setCount("10");
        exchange.initAccesskey();
        post("user/PointToBalance", exchange);
    }

    private static String balanceList(int uid) {
        BalanceParams b = new BalanceParams();
        b.setUserid("" + uid);
        // Only page 1 of the balance records is read.
        b.setPage("1");
        b.initAccesskey();
        return post("user/getBalanceList", b);
    }

    /** Saves a new address in AddPlaceActivity opened from PlaceActivity; its spot is 东一社区, searched on the map page. */
    private static void addAddress(PlaceActivity list, String name, boolean asDefault) {
        // Adding opens AddPlaceActivity, whose location row starts the map search for a result.
        list.findViewById(R.id.add_new_place_rl).performClick();
        AddPlaceActivity add = open(AddPlaceActivity.class, shadowOf(list).getNextStartedActivity());
        add.findViewById(R.id.re_location).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        SearchLocationActivity map = open(SearchLocationActivity.class, pick.intent);
        ((EditText) map.findViewById(R.id.et_input)).setText("东一");
        waitFor("places", () -> withText(map.getWindow().getDecorView(), "东一社区") != null);
        View place = withText(map.getWindow().getDecorView(), "东一社区");
        while (place.getId() != R.id.place_ll) place = (View) place.getParent();
        place.performClick();
        // Robolectric does not route a result back to the starting activity, so the map's result
        // code and intent are handed to AddPlaceActivity by hand.
        shadowOf(add).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        ((EditText) add.findViewById(R.id.ed_numberplace)).setText("3单元");
        ((EditText) add.findViewById(R.id.ed_name)).setText(name);
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000009");
        add.findViewById(R.id.nan_ed).performClick();
        if (asDefault) {
            add.findViewById(R.id.default_table).performClick();
        }
        // Saving finishes the activity once the server answers, and the success toast is checked
        // after that.
        add.findViewById(R.id.dea_place).performClick();
        waitFor("saved", () -> add.isFinishing());
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast().trim());
    }

    private static View row(View list, String text) {
        // The parent of the view that shows the text is taken as that text's row; a missing text
        // ends in a NullPointerException.
        return (View) withText(list, text).getParent();
    }

    /**
     * setup creates, starts and resumes the activity with the given intent before returning it.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    @Test
    public void m1_mineSummary() {
        // One sign-in gives 5 points. Coupon 11 plus the new-user pack makes 3 coupons.
        int uid = login("13900000001");
        sign(uid);
        coupon(uid);
        MainActivity a = open(MainActivity.class);
        GetMyCouponParams q = new GetMyCouponParams();
        q.setUserid("" + uid);
        q.initAccesskey();
        // the main screen hands a first-time user the new-user coupon pack (2)
        waitFor("new-user coupons", () -> post("user/getMyCoupon", q).contains("\"count\":3"));
        // Opens the mine tab, which must show points 5, coupons 3 and growth 5 of 500; the balance
        // is 0.0 because nothing was credited.
        a.findViewById(R.id.mine_li).performClick();
        waitFor("summary", () -> "5".equals(text(a, R.id.jifen_num)) && "3".equals(text(a, R.id.my_pocket_num))
                && "5/500".equals(text(a, R.id.grow_vip_num_tv)));
        assertEquals("0.0", text(a, R.id.mine_balance_num));
        assertFalse(a.findViewById(R.id.unlogin_vip_content_tv).isShown());   // 登录查看会员特权 is for guests
        ((View) withText(a.findViewById(R.id.common_functions_rv), "积分签到").getParent()).performClick();
        // Already signed today, so the sign screen is started with the extra sign set to 1.
        assertEquals(1, started(a, SignActivity.class).getIntExtra("sign", 0));
        a.findViewById(R.id.my_pocket_cardv).performClick();
        assertNotNull(started(a, MyCouponActivity.class));
    }

    @Test
    public void m2_feedback() {
        login("13900000002");
        MainActivity a = open(MainActivity.class);
        a.findViewById(R.id.mine_li).performClick();
        runReady();
        ((View) withText(a.findViewById(R.id.common_functions_rv), "反馈建议").getParent()).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty text is refused with a toast. After a text is typed, success dismisses the
        // dialog.
        d.findViewById(R.id.feedback_bt).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.shuru_tv)).setText("阿姨很准时");
        d.findViewById(R.id.feedback_bt).performClick();
        waitFor("feedback sent", () -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!d.isShowing());

        // The separate advice screen finishes itself once its submission succeeds.
        AdviseActivity advise = open(AdviseActivity.class);
        ((EditText) advise.findViewById(R.id.advise_et)).setText("希望增加夜间服务");
        advise.findViewById(R.id.commit_tv).performClick();
        waitFor("advice sent", () -> advise.isFinishing());
        assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void m3_messagesReadAndDelete() {
        // book creates the user and an order; getTempid gives the order id that the message's link
        // carries later.
        int orderid = OrderTest.book(OrderTest.user("13900000003", null), 1).getTempid();
        OrderTest.state(orderid, 2);   // accepted: the server's message about the order
        MessageListActivity list = open(MessageListActivity.class);
        ListView lv = list.findViewById(R.id.message_list);
        // Four rows are expected. Row 3 is the official notice and row 0 the order's message.
        waitFor("messages", () -> lv.getChildCount() == 4);
        assertNotNull(withText(lv, "春节期间服务照常"));
        lv.getChildAt(3).findViewById(R.id.item_all).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetail.class.getName(), next.getComponent().getClassName());
        MessageDetail detail = open(MessageDetail.class, next);
        View root = detail.getWindow().getDecorView();
        waitFor("detail", () -> withText(root, "部分服务价格上浮") != null);
        assertEquals("官方通知", text(detail, R.id.title_name));
        assertNotNull(withText(root, "查看网页"));
        MessageListParams p = new MessageListParams();
        p.setUserid("" + MyApplication.mUserInfo.getUserid());
        p.initAccesskey();
        // After one message is opened, the server reports a messagecount of 3.
        assertEquals("{\"messagecount\":3}", post("user/refreshMessage", p));

        lv.getChildAt(0).findViewById(R.id.item_all).performClick();   // the order's message links to the order
        MessageDetail order = open(MessageDetail.class, shadowOf(list).getNextStartedActivity());
        ListView rows = order.findViewById(R.id.detail_list);
        waitFor("order link", () -> withText(rows, "查看订单详情") != null);
        // The detail list's first row links to the order, and its intent carries the order id as a
        // string.
        rows.getChildAt(0).findViewById(R.id.message_rl).performClick();
        next = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + orderid, next.getStringExtra("orderid"));

        // Edit mode, select all, delete: the server list is then empty and the rows leave the
        // ListView.
        list.findViewById(R.id.message_change).performClick();
        list.findViewById(R.id.choose_all).performClick();
        list.findViewById(R.id.delButton).performClick();
        waitFor("delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post("user/messageList", p).contains("\"messagelist\":[]"));
        waitFor("rows gone", () -> lv.getChildCount() == 0);
    }

    @Test
    public void m4_myCoupons() {
        int uid = login("13900000004");
        coupon(uid);
        GetMyCouponParams first = new GetMyCouponParams();
        first.initAccesskey();
        post("user/getFirstCoupon", first);   // the new-user coupons, among them 9折 for any service
        MyCouponActivity a = open(MyCouponActivity.class);
        // count_tv is only read once count_ll shows; it reads 3 for coupon 11 plus the new-user
        // pack.
        waitFor("coupons", () -> a.findViewById(R.id.count_ll).getVisibility() == View.VISIBLE);
        assertEquals("3", text(a, R.id.count_tv));
        waitFor("row", () -> withText(a.findViewById(R.id.coupon_lv), "活动页领取") != null);
        assertTrue(texts(a.findViewById(R.id.coupon_lv)).contains("9.0折"));   // the 9折 coupon, not 0.9折
    }

    @Test
    public void m5_signInAndDailyTask() {
        login("13900000005");
        // The extra sign 0 opens the screen for a user not yet signed today. The controller is
        // kept for the pause and resume below.
        ActivityController<SignActivity> c = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("sign", 0)).setup();
        SignActivity a = c.get();
        View root = a.getWindow().getDecorView();
        waitFor("tasks", () -> withText(root, "每日签到") != null);
        // Signing shows 1 day and a 5-point dialog, hides the button and sets the score to 5.
        a.findViewById(R.id.sign_tv).performClick();
        waitFor("signed", () -> "已累计签到1天".equals(text(a, R.id.signDay_tv)));
        assertNotNull(dialogWith("恭喜您获得5积分"));
        assertEquals(View.GONE, a.findViewById(R.id.sign_tv).getVisibility());
        waitFor("points", () -> "5".equals(text(a, R.id.tv_score_num)));
        // back on the screen later, the daily task 每日签到 can be claimed
        c.pause().resume();
        // The row is the parent of the task title. Its tv_state offers the claim once the screen
        // has reloaded.
        TextView state = ((View) withText(root, "每日签到").getParent()).findViewById(R.id.tv_state);
        waitFor("task state", () -> "领取".equals(state.getText().toString()));
        state.performClick();
        waitFor("claimed", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(dialogWith("恭喜您获取5积分"));
        // The claimed 5 points raise the score to 10, and the task then reads as claimed.
        waitFor("points", () -> "10".equals(text(a, R.id.tv_score_num)) && "已领取".equals(state.getText().toString()));
    }

    @Test
    public void m6_pointsHistoryAndMemberLevel() {
        int uid = login("13900000006");
        sign(uid);
        // Started with the extra point set to 5, the history must list the sign-in as a gain.
        PointActivity p = open(PointActivity.class, new Intent().putExtra("point", "5"));
        View list = p.findViewById(R.id.recyclerview);
        waitFor("history", () -> withText(list, "每日签到") != null);
        assertEquals("+", text((View) withText(list, "每日签到").getParent(), R.id.type_tv));
        // The text is parsed as a float, so both 5 and 5.0 pass.
        assertEquals(5, Float.parseFloat(text(p, R.id.balance_tv)), 0);
        MyNewPointActivity older = open(MyNewPointActivity.class);
        waitFor("older history", () -> withText(older.findViewById(R.id.recyclerview), "每日签到") != null);

        ScoreMemberActivity m = open(ScoreMemberActivity.class);
        waitFor("level", () -> "5积分".equals(text(m, R.id.tv_point)));
        // 495 = 500 − 5, the distance to the next level that m1 shows as 5/500.
        assertEquals("495", text(m, R.id.tv_next_point));
        assertEquals("已签到", text(m, R.id.btn_sign));
    }

    @Test
    public void m7_exchangePointsForBalance() {
        int uid = login("13900000007");
        tenPoints(uid);
        SignActivity a = open(SignActivity.class, new Intent().putExtra("sign", 1));
        waitFor("points", () -> "10".equals(text(a, R.id.tv_score_num)));
        // The exchange dialog shows what the typed amount costs: 1 costs 10 points.
        a.findViewById(R.id.tv_point_exchange).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input)).setText("1");
        assertEquals("10", text(d.getWindow().getDecorView(), R.id.tv_need_point));
        d.findViewById(R.id.btn_exchange).performClick();
        // Exchanging all 10 points leaves 0, and the server's balance record shows 1.
        waitFor("exchanged", () -> dialogWith("您已成功兑换1元余额") != null && "0".equals(text(a, R.id.tv_score_num)));
        assertTrue(balanceList(uid).contains("\"balance\":1,"));
    }

    @Test
    public void m8_rechargeEndsUnpaid() {
        int uid = login("13900000008");
        oneYuan(uid);
        BalanceActivity b = open(BalanceActivity.class);
        // The records open as a dialog fragment tagged Dialog, which must list the point exchange
        // made by oneYuan.
        b.findViewById(R.id.record_tv).performClick();
        waitFor("records", () -> withText(b.getSupportFragmentManager().findFragmentByTag("Dialog").getView(), "积分兑换") != null);
        // Once amounts load, bt_2 must hold 100. Choosing it and tapping recharge passes 100 as a
        // float extra.
        waitFor("amounts", () -> text(b, R.id.bt_2).contains("100"));
        b.findViewById(R.id.bt_2).performClick();
        b.findViewById(R.id.chongzhi_tv).performClick();
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(100f, next.getFloatExtra("price", 0), 0);
        RechargeActivity r = open(RechargeActivity.class, next);
        assertEquals("100.0", text(r, R.id.main_price_tv));
        // Paying by zhifubao here ends in a failure toast, and the balance stays at the 1 from
        // oneYuan.
        r.findViewById(R.id.click_zfb).performClick();
        r.findViewById(R.id.chongzhi_tv).performClick();
        waitFor("alipay answer", () -> ShadowToast.getTextOfLatestToast().contains("支付失败"));
        assertTrue(balanceList(uid).contains("\"balance\":1,"));
    }

    @Test
    public void m8_balanceShownIsTheSignedInUsers() {
        int uid = login("13900000028");
        oneYuan(uid);
        MyApplication.mUserInfo.delUserInfo();   // logs out, then in again: the reply holds balance 1
        login("13900000028");
        BalanceActivity b = open(BalanceActivity.class);
        assertEquals("1.0", text(b, R.id.balance_tv));
    }

    @Test
    public void m9_addresses() {
        int uid = login("13900000009");
        // The controller is kept so that pause and resume can make the list reload after each add
        // and edit.
        ActivityController<PlaceActivity> c = Robolectric.buildActivity(PlaceActivity.class).setup();
        PlaceActivity p = c.get();
        View list = p.findViewById(R.id.recy_place);
        // A new user has no addresses, so the blank view shows.
        waitFor("empty list", () -> p.findViewById(R.id.blank_ll).getVisibility() == View.VISIBLE);
        addAddress(p, "张三", false);
        addAddress(p, "李四", true);
        c.pause().resume();
        waitFor("two rows", () -> withText(list, "张三") != null && withText(list, "李四") != null);
        // Only the address saved as default shows the default marker.
        assertEquals(View.VISIBLE, row(list, "李四").findViewById(R.id.item_moren).getVisibility());
        assertEquals(View.GONE, row(list, "张三").findViewById(R.id.item_moren).getVisibility());
        // The row's text joins the place name, the street from the map result and the number typed
        // in.
        assertEquals("东一社区浣东街道东一路3单元", text(row(list, "张三"), R.id.item_place));

        row(list, "张三").findViewById(R.id.tv_write).performClick();
        // Editing opens the same AddPlaceActivity with the saved fields filled in and a different
        // title.
        AddPlaceActivity edit = open(AddPlaceActivity.class, shadowOf(p).getNextStartedActivity());
        assertEquals("编辑地址", text(edit, R.id.title_name));
        assertEquals("3单元", text(edit, R.id.ed_numberplace));
        ((EditText) edit.findViewById(R.id.ed_numberplace)).setText("5单元");
        edit.findViewById(R.id.dea_place).performClick();
        waitFor("edited", () -> edit.isFinishing());
        c.pause().resume();
        waitFor("edited row", () -> withText(list, "东一路5单元") != null);

        // Deleting asks for confirmation. After the default address is deleted, the remaining one
        // reads isdefault 1 on the server.
        row(list, "李四").findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast().trim()));
        GetAddressListParams q = new GetAddressListParams();
        q.setUserid("" + uid);
        q.initAccesskey();
        String left = post("user/getAddressList", q);
        assertTrue(left, left.contains("张三") && !left.contains("李四") && left.contains("\"isdefault\":\"1\""));
    }

    @Test
    public void m10_inviteCodeAndPoster() {
        login("13900000010");
        // The first user's invitation code, which the second user enters below.
        String code = MyApplication.mUserInfo.getInvitation_code();
        int uid = login("13900000011");
        InviteActivity a = open(InviteActivity.class);
        assertEquals(MyApplication.mUserInfo.getInvitation_code(), text(a, R.id.invite_tv));
        ((EditText) a.findViewById(R.id.invite_et)).setText(code);
        a.findViewById(R.id.commit_tv).performClick();
        // Success shows an award dialog and a toast, and this user's coupons then include the
        // invite reward.
        waitFor("invite award", () -> dialogWith("邀请成功，恭喜获得优惠券") != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        GetMyCouponParams q = new GetMyCouponParams();
        q.setUserid("" + uid);
        q.initAccesskey();
        assertTrue(post("user/getMyCoupon", q).contains("邀请好友奖励"));

        a.findViewById(R.id.tv_share_poster).performClick();
        PosterActivity poster = open(PosterActivity.class, shadowOf(a).getNextStartedActivity());
        // The poster repeats the user's own code after a fixed label.
        assertEquals("我的邀请码是:" + MyApplication.mUserInfo.getInvitation_code(), text(poster, R.id.tv_invite_code));
        poster.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_friend).performClick();
        ShareAppParams t = new ShareAppParams();
        t.setUserid("" + uid);
        t.initAccesskey();
        // After sharing to friends, the second entry of the point task list reads state 0.
        waitFor("share counted", () -> new Gson().fromJson(post("user/haveUnreceivePoint", t), TaskResult.class).getPointInfoVaule().get(1).getState() == 0);
    }

    @Test
    public void m11_withdrawInviteCash() {
        login("13900000012");
        // User 12's code is entered for user 13, which gives user 12 invite cash of 5.0.
        String code = MyApplication.mUserInfo.getInvitation_code();
        login("13900000013");
        InviteParams inv = new InviteParams();
        inv.setIntive_code(code);
        inv.initAccesskey();
        post("user/invite", inv);
        int uid = login("13900000012");
        CanUseBalanceActivity cash = open(CanUseBalanceActivity.class);
        View list = cash.findViewById(R.id.recyclerview);
        waitFor("cash", () -> "5.0".equals(text(cash, R.id.balance_tv)) && withText(list, "邀请好友奖励") != null);
        assertEquals("+", text(row(list, "邀请好友奖励"), R.id.type_tv));
        cash.findViewById(R.id.chongzhi_tv).performClick();
        Intent next = shadowOf(cash).getNextStartedActivity();
        // The withdraw screen gets the cash balance as the string 5.0.
        assertEquals("5.0", next.getStringExtra("cashBalance"));
        // WeChat is installed; its authorisation (the stand-in) is cancelled by the user
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // With a package of that name installed, the payment option is enabled, and tapping it
        // finishes the screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Money_to_bank bank = open(Money_to_bank.class, next);
        assertTrue(bank.findViewById(R.id.wx_pay).isEnabled());
        bank.findViewById(R.id.wx_pay).performClick();
        assertTrue(bank.isFinishing());

        // what the WeChat callback would open after an authorisation
        Wx_pay pay = open(Wx_pay.class, new Intent().putExtra("blance", "0").putExtra("cashBlance", "5.0").putExtra("unionid", "wx-union-1"));
        ((EditText) pay.findViewById(R.id.ed_mon)).setText("2");
        // Withdrawing 2 of 5.0 finishes the screen and leaves a cash total of 3 on the server.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor("withdrawn", () -> pay.isFinishing());
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        BalanceParams b = new BalanceParams();
        b.setUserid("" + uid);
        b.setPage("1");
        b.initAccesskey();
        assertTrue(post("user/getCashList", b).contains("\"cashtotal\":3,"));
    }

    @Test
    public void m5_makeUpSignInAndStreakAward() {
        Calendar now = Calendar.getInstance();
        // Assume skips the test on the 1st of the month, when there is no earlier day to make up.
        Assume.assumeTrue("a make-up needs an earlier day of this month", now.get(Calendar.DAY_OF_MONTH) > 1);
        int uid = login("13900000015");
        // 10 points from tenPoints and 10 more from the share task make 20, the cost of one
        // make-up.
        tenPoints(uid);
        ShareAppParams share = new ShareAppParams();
        share.setUserid("" + uid);
        share.initAccesskey();
        post("user/shareApp", share);
        GetUnceivePointParams t = new GetUnceivePointParams();
        t.setUserid("" + uid);
        t.setPointid("2");
        t.setPoint_type("1");
        t.setReceive_type("1");
        t.initAccesskey();
        post("user/getUnreceivePoint", t);   // 20 points, one make-up
        SignActivity a = open(SignActivity.class, new Intent().putExtra("sign", 1));
        View awards = a.findViewById(R.id.recy);
        waitFor("awards", () -> "20".equals(text(a, R.id.tv_score_num)) && withText(awards, "3天") != null);
        // The 3-day award needs three sign-in days; with one day, a refusal dialog appears.
        row(awards, "3天").performClick();
        assertNotNull(dialogWith("你的签到次数不够哦请继续努力！"));

        // the full calendar: tap the 1st
        a.findViewById(R.id.iv_show_full).performClick();
        // Lets 400 ms pass after opening the full calendar, before its size is read.
        advance(400);
        View cal = a.findViewById(R.id.calendar);
        now.set(Calendar.DAY_OF_MONTH, 1);
        // col is the weekday of the 1st, counted from Sunday as 0. rows is the number of week
        // rows, the ceiling of (col + days) / 7. A 31-day month starting on a Wednesday gives col
        // 3 and (3 + 31 + 6) / 7 = 5 rows.
        int col = now.get(Calendar.DAY_OF_WEEK) - 1, rows = (col + now.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // x is the middle of column col. y treats the height as rows + 1 equal bands and aims at
        // the middle of the second band, the first row of dates; with 5 rows, y = 1.5 × h / 6 = h
        // / 4.
        float x = (col + 0.5f) * cal.getWidth() / 7, y = 1.5f * cal.getHeight() / (rows + 1);
        // A down and an up at the same point form a tap on the calendar view.
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Dialog remind = dialogWith("您将消耗20积分进行补签");
        remind.findViewById(R.id.ok_tv).performClick();
        // Making up the 1st costs 20 points and gives 5, so the score goes 20 → 0 → 5 and the sign
        // days become 2.
        waitFor("made up", () -> dialogWith("补签成功,获得5积分") != null && "已累计签到2天".equals(text(a, R.id.signDay_tv)));
        waitFor("points", () -> "5".equals(text(a, R.id.tv_score_num)));
    }

    @Test
    public void m8_rechargeNeedsAMethodAndWeChatLeavesUnpaid() {
        int uid = login("13900000018");
        // price arrives as a float extra of 50. With no payment method chosen, recharge is
        // refused.
        RechargeActivity r = open(RechargeActivity.class, new Intent().putExtra("price", 50f));
        r.findViewById(R.id.chongzhi_tv).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.click_wx).performClick();
        r.findViewById(R.id.chongzhi_tv).performClick();
        // Choosing click_wx finishes the screen. Nothing is credited, so the balance record still
        // reads 0.
        waitFor("sent to WeChat", () -> r.isFinishing());
        assertEquals("去支付中..", ShadowToast.getTextOfLatestToast().trim());
        assertTrue(balanceList(uid).contains("\"balance\":0,"));
    }

    @Test
    public void m9_addressFormChecks() {
        login("13900000019");
        AddPlaceActivity add = open(AddPlaceActivity.class);
        View save = add.findViewById(R.id.dea_place);
        // Each save with a missing or bad field is refused by a toast, checked in this order:
        // address, door number, phone, name.
        save.performClick();
        assertEquals("请输入您的地址", ShadowToast.getTextOfLatestToast().trim());
        add.findViewById(R.id.re_location).performClick();
        // The map result is delivered by hand with the extras lat, lot, name, city, provience and
        // area, after which the address check passes.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("lat", "29.71").putExtra("lot", "120.24").putExtra("name", "东方小区").putExtra("city", "绍兴市")
                .putExtra("provience", "浙江省").putExtra("area", "诸暨市"));
        save.performClick();
        assertEquals("请输入您的门牌号", ShadowToast.getTextOfLatestToast().trim());
        ((EditText) add.findViewById(R.id.ed_numberplace)).setText("3单元");
        ((EditText) add.findViewById(R.id.ed_name)).setText("王");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("12345");
        save.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast().trim());
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000019");
        ((EditText) add.findViewById(R.id.ed_name)).setText("王王王王王王王王王王");
        save.performClick();
        assertEquals("联系人姓名异常，请确认", ShadowToast.getTextOfLatestToast().trim());
        // Going back with unsaved input asks whether to give up the edit.
        add.findViewById(R.id.back).performClick();
        assertNotNull(dialogWith(add.getString(R.string.give_up_edit)));
    }

    @Test
    public void m10_inviteCodeChecks() {
        login("13900000020");
        InviteActivity a = open(InviteActivity.class);
        // Empty, own and unknown codes are each refused with a toast.
        a.findViewById(R.id.commit_tv).performClick();
        assertEquals("请输入您的邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.invite_et)).setText(MyApplication.mUserInfo.getInvitation_code());
        a.findViewById(R.id.commit_tv).performClick();
        waitFor("refused", () -> "不能邀请自己".equals(ShadowToast.getTextOfLatestToast().trim()));
        ((EditText) a.findViewById(R.id.invite_et)).setText("NOSUCH");
        a.findViewById(R.id.commit_tv).performClick();
        waitFor("refused", () -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast().trim()));
    }

    @Test
    public void m11_withdrawChecks() throws InterruptedException {
        login("13900000021");   // no invite cash on the server
        // The extras claim 5.0 of cash, so the local checks use that figure while the server holds
        // none.
        Wx_pay pay = open(Wx_pay.class, new Intent().putExtra("blance", "0").putExtra("cashBlance", "5.0").putExtra("unionid", "wx-union-2"));
        EditText amount = pay.findViewById(R.id.ed_mon);
        // Each pair is an amount and the toast it must bring: empty, more than the 5.0 cash, and
        // less than the minimum of 1.
        String[][] cases = {{"", "请输入金额"}, {"6", "可提现余额不足"}, {"0.5", "提现不能少于1元钱"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            pay.findViewById(R.id.btn_pay).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            Thread.sleep(1001);   // the button takes one tap a second (wall clock)
        }
        // 3 passes the local checks but the server refuses it: two dialogs show and the screen
        // stays open.
        amount.setText("3");
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor("refused", () -> dialogWith("提现失败") != null);
        assertNotNull(dialogWith("可提现余额不足"));
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void m7_exchangeChecksAndMemberPageExchange() {
        int uid = login("13900000017");
        tenPoints(uid);
        PointActivity p = open(PointActivity.class);
        waitFor("points", () -> text(p, R.id.balance_tv).matches("10(\\.0)?"));
        p.findViewById(R.id.tv_score_exchange).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty input is refused. 2 needs 20 points of the 10 held, so the shortage label shows
        // and the dialog stays open.
        d.findViewById(R.id.btn_exchange).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_input)).setText("2");
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_not_enough).getVisibility());
        d.findViewById(R.id.btn_exchange).performClick();
        assertTrue(d.isShowing());
        d.dismiss();

        // the member page's own dialog takes a number of points
        ScoreMemberActivity m = open(ScoreMemberActivity.class);
        waitFor("level", () -> "10积分".equals(text(m, R.id.tv_point)));
        // The member dialog's title shows the 10 points on hand, and exchanging 5 of them gives a
        // balance of 0.5.
        m.findViewById(R.id.point_exchange).performClick();
        Dialog e = ShadowDialog.getLatestDialog();
        assertEquals("可使用积分数10", text(e.getWindow().getDecorView(), R.id.title_tv));
        ((EditText) e.findViewById(R.id.et_input)).setText("5");
        e.findViewById(R.id.btn_exchange).performClick();
        waitFor("exchanged", () -> !e.isShowing());
        assertTrue(balanceList(uid).contains("\"balance\":0.5,"));
    }

    @Test
    public void m7_decimalAmountIsRefusedWithoutACrash() {
        int uid = login("13900000027");
        tenPoints(uid);
        PointActivity p = open(PointActivity.class);
        waitFor("points", () -> text(p, R.id.balance_tv).matches("10(\\.0)?"));
        p.findViewById(R.id.tv_score_exchange).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input)).setText("1.5");
        // The field keeps only 1 of the typed 1.5, which costs 10 points, so no decimal reaches
        // the exchange.
        assertEquals("1", ((EditText) d.findViewById(R.id.et_input)).getText().toString());
        assertEquals("10", text(d.getWindow().getDecorView(), R.id.tv_need_point));
        d.dismiss();

        ScoreMemberActivity m = open(ScoreMemberActivity.class);
        waitFor("level", () -> "10积分".equals(text(m, R.id.tv_point)));
        m.findViewById(R.id.point_exchange).performClick();
        Dialog e = ShadowDialog.getLatestDialog();
        ((EditText) e.findViewById(R.id.et_input)).setText("2.5");
        // The member dialog refuses 2.5 with a toast and stays open.
        e.findViewById(R.id.btn_exchange).performClick();
        assertEquals("请输入积分", ShadowToast.getTextOfLatestToast());
        assertTrue(e.isShowing());
    }
}
