/*
 * Drives the bargain and assistance screens through Robolectric the way a user would, then checks
 * both what the views show and what the test server returns for the same calls. Each test logs in
 * its own phone number and builds every next activity by hand from the intent the previous screen
 * recorded. Before tapping anything, it waits until the expected view text appears. startBargain
 * is the shared path from the bargain list to the detail screen of a started bargain, and the pay
 * and refresh tests reuse it. pull fakes a swipe-to-refresh, and offline cuts the network by
 * pointing the server.url property at a closed local port, restoring the old value in a finally
 * block.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.params.AssistingParam;
import com.fenrotix.uncleserver.params.BargainOrderParams;
import com.fenrotix.uncleserver.params.BargainRecordParams;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.GetAssistanceActivityParam;
import com.fenrotix.uncleserver.params.UserParams;
import com.fenrotix.uncleserver.view.acts.AssistanceActivity;
import com.fenrotix.uncleserver.view.acts.BargainActivity;
import com.fenrotix.uncleserver.view.acts.BargainDetialActivity;
import com.fenrotix.uncleserver.view.acts.BargainPayActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.base.TransitActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1–C4: bargains and the assistance campaign. */
public class CampaignTest extends AppTest {

    /**
     * String.valueOf turns a missing toast into the text null instead of throwing. trim drops the
     * padding some toasts carry, so the result compares directly with plain strings.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast()).trim();
    }

    /** startBargain(entry, goods) from the bargain list of 诸暨市 opened directly. */
    static BargainDetialActivity startBargain(String goods) {
        // Opens the same list screen with only the bargainCity extra set, skipping the home tab,
        // for tests that need nothing but a started bargain.
        return startBargain(new Intent().putExtra("bargainCity", "诸暨市"), goods);
    }

    /** Home → "0元拿" (entry: what it starts) → a goods: my own bargain started, the detail screen showing it. */
    static BargainDetialActivity startBargain(Intent entry, String goods) {
        // setup runs the lifecycle through resume, so the list starts loading goods at once. The
        // goods row can only be found after the server reply fills bargain_rv.
        BargainActivity list = Robolectric.buildActivity(BargainActivity.class, entry).setup().get();
        RecyclerView goodsRv = list.findViewById(R.id.bargain_rv);
        waitFor("goods", () -> withText(goodsRv, goods) != null);
        MallTest.row(goodsRv, goods).performClick();
        // The tap starts the detail screen for a result. Robolectric records that intent instead
        // of launching it, so the detail activity is built from it by hand.
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        BargainDetialActivity d = Robolectric.buildActivity(BargainDetialActivity.class, next).setup().get();
        // The invite-friends text only appears on the user's own started bargain, so waiting for
        // it confirms the bargain exists before callers look at the screen.
        waitFor("own bargain", () -> withText(d.getWindow().getDecorView(), "点此邀请好友帮忙") != null);
        return d;
    }

    @Test
    public void c1_startMyBargain() {
        login("13800000201");
        MainActivity main = HomeTest.homeTab();
        // Page 4 of the home capsule banner must open the bargain list. Its intent is used again
        // at the end to build a second list.
        Intent entry = HomeTest.opens(main, HomeTest.homeAd(main, 4), BargainActivity.class);
        BargainDetialActivity d = startBargain(entry, "空调清洗一次");
        // Starting a bargain pops a first-cut dialog. It is read before any other dialog opens,
        // because getLatestDialog only reports the newest one.
        Dialog cut = ShadowDialog.getLatestDialog();
        assertTrue(cut.isShowing() && withText(cut.getWindow().getDecorView(), "您已成功砍价") != null);
        withText(cut.getWindow().getDecorView(), "分享给好友").performClick();
        View root = d.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("空调清洗一次", "¥100", "直接购买")));
        assertTrue(withText(root, "已砍") != null);
        // On the server, the user's bargain order list must hold the goods with state 0.
        String mine = post("order/getBargainOrderList", new UserParams());
        assertTrue(mine.contains("\"title\":\"空调清洗一次\"") && mine.contains("\"state\":0"));
        // A fresh list built from the same entry must now show the goods in bargaining_rv, which
        // is separate from the goods list bargain_rv.
        BargainActivity list = Robolectric.buildActivity(BargainActivity.class, entry).setup().get();
        waitFor("my bargains", () -> withText(list.findViewById(R.id.bargaining_rv), "空调清洗一次") != null);
    }

    @Test
    public void c2_buyBargainedGoods() {
        login("13800000202");
        BargainDetialActivity d = startBargain("空调清洗一次");
        withText(d.getWindow().getDecorView(), "直接购买").performClick();
        Intent next = shadowOf(d).getNextStartedActivityForResult().intent;
        // The controller is kept so the pay screen's lifecycle can be driven later.
        ActivityController<BargainPayActivity> c = Robolectric.buildActivity(BargainPayActivity.class, next).setup();
        BargainPayActivity pay = c.get();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("服务内容  空调清洗一次"));
        // The shown price is the price extra printed as a Java double after ¥. For example, 100.0
        // gives ¥100.0.
        assertTrue(withText(pay.getWindow().getDecorView(), "¥" + next.getDoubleExtra("price", 0)) != null);
        pay.findViewById(R.id.zhifubao_ll).performClick();
        pay.findViewById(R.id.pay_bt).performClick();
        // With no real payment made, the Alipay path ends in the failure toast.
        waitFor("alipay unpaid", () -> "支付失败".equals(toast()));
        pay.findViewById(R.id.weixin_ll).performClick();
        pay.findViewById(R.id.pay_bt).performClick();
        waitFor("to wechat", () -> "去支付中..".equals(toast()));
        // After the resume, the server must count one attempt (newCount 1) while canBuy stays 1.
        c.pause().resume();   // back from WeChat, unpaid
        waitFor("attempt counted", () -> post("order/getBargainOrderList", new UserParams()).contains("\"newCount\":1"));
        assertTrue(post("order/getBargainOrderList", new UserParams()).contains("\"canBuy\":1"));
    }

    @Test
    public void c3_helpFriendBargain() {
        login("13800000203");
        BargainOrderParams p = new BargainOrderParams();
        p.setGoodsid("1");
        // The first user starts a bargain on goods id 1 directly through the API. The reply's
        // bargainId is the id a shared link would carry.
        int id = new Gson().fromJson(post("order/bargainOrder", p), JsonObject.class).get("bargainId").getAsInt();
        // After this switch, the second phone is the helper and the bargain still belongs to the
        // first user.
        login("13800000213");
        BaseActivity entry = Robolectric.buildActivity(BaseActivity.class).setup().get();   // the shared link's entry
        TransitActivity.startBargain(entry, "" + id);
        TransitActivity t = Robolectric.buildActivity(TransitActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        // The transit screen finishes once its location step is done, after starting the detail
        // screen with isHelpBargain true.
        waitFor("location fix", () -> t.isFinishing());
        Intent next = shadowOf(t).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isHelpBargain", false));
        BargainDetialActivity d = Robolectric.buildActivity(BargainDetialActivity.class, next).setup().get();
        View root = d.getWindow().getDecorView();
        waitFor("friend's bargain", () -> withText(root, "点此帮他砍一刀") != null);
        withText(root, "点此帮他砍一刀").performClick();
        waitFor("helped", () -> withText(root, "点此了解更多") != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing() && withText(thanks.getWindow().getDecorView(), "谢谢你帮我砍了") != null);
        // Two records are expected: the one made when the bargain started, and this helper's cut.
        assertEquals(2, new Gson().fromJson(post("order/bargainRecord", recordOf(id)), JsonObject.class).getAsJsonArray("bargainRecords").size());
        withText(thanks.getWindow().getDecorView(), "去砍价").performClick();
        // The thanks dialog's button sends the helper to the bargain list.
        assertEquals(BargainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void c4_assistance() {
        int me = login("13800000204");
        MainActivity main = HomeTest.homeTab();
        // Page 5 of the capsule banner opens the assistance campaign.
        Intent entry = HomeTest.opens(main, HomeTest.homeAd(main, 5), AssistanceActivity.class);
        ActivityController<AssistanceActivity> c = Robolectric.buildActivity(AssistanceActivity.class, entry).setup();
        View root = c.get().getWindow().getDecorView();
        waitFor("join button", () -> withText(root, "点此领取") != null);
        withText(root, "点此领取").performClick();
        // Joining changes the button to the invite text and pops a dialog holding assistance_bt.
        // Both must be true before cancel_im dismisses that dialog.
        waitFor("joined", () -> withText(root, "邀请好友助力") != null && shown(R.id.assistance_bt));
        Dialog ok = ShadowDialog.getLatestDialog();
        ok.findViewById(R.id.cancel_im).performClick();
        withText(root, "邀请好友助力").performClick();   // shares a card through WeChat
        // The server is queried with the same city as the screen. It must report state 1 after
        // joining, and its assistanceUserId is the id friends assist.
        JsonObject mine = new Gson().fromJson(post("user/getAssistanceActivity", cityParams()), JsonObject.class);
        assertEquals(1, mine.get("state").getAsInt());
        // Three different friends each assist once, each posting the user id its login returned.
        for (String friend : new String[]{"13800000214", "13800000224", "13800000234"}) {
            int f = login(friend);
            AssistingParam a = new AssistingParam();
            a.setAssistanceUserId(mine.get("assistanceUserId").getAsInt());
            a.setUserid(f);
            post("user/assisting", a);
        }
        // Back as the owner, the reopened screen fetches its state again and should show the award
        // dialog.
        login("13800000204");
        ActivityController<AssistanceActivity> again = Robolectric.buildActivity(AssistanceActivity.class, entry).setup();
        // The join dialog also holds assistance_bt, so the award dialog is recognised by being
        // newer than ok.
        waitFor("award", () -> ShadowDialog.getLatestDialog() != ok && shown(R.id.assistance_bt));
        Dialog award = ShadowDialog.getLatestDialog();
        award.findViewById(R.id.assistance_bt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post("user/getMyCoupon", new UserParams()).contains("助力奖励券"));
    }

    @Test
    public void campaignRules() {
        login("13800000205");
        // Constants.city is set apart from the intent city, so the location-failure text must show
        // right after setup with no wait.
        Constants.city = "西湖区";
        View moved = Robolectric.buildActivity(AssistanceActivity.class, new Intent().putExtra("city", "诸暨市")).setup().get().getWindow().getDecorView();
        assertTrue("a city other than the located one", texts(moved).contains("定位失败，请开启定位权限后重试"));
        // The same city as the located one, but with no campaign there, gives the ended text once
        // the reply arrives.
        View ended = Robolectric.buildActivity(AssistanceActivity.class, new Intent().putExtra("city", "西湖区")).setup().get().getWindow().getDecorView();
        waitFor("no campaign in this city", () -> withText(ended, "活动已结束，去看看其他活动吧") != null);
        // Without a bargainCity extra, the bargain list shows its not-working panel.
        BargainActivity none = Robolectric.buildActivity(BargainActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.bargain_not_work_rl).getVisibility());
    }

    /** Whether the latest dialog is up and holds the view id. */
    static boolean shown(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns false when no dialog has been shown yet, or when the latest one is already
        // dismissed.
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    static BaseParam recordOf(int id) {
        BargainRecordParams r = new BargainRecordParams();
        // The bargain id goes in as a string. For example, 42 becomes "42".
        r.setBargainid("" + id);
        return r;
    }

    static BaseParam cityParams() {
        GetAssistanceActivityParam p = new GetAssistanceActivityParam();
        // Uses the same city as the assistance screens in these tests.
        p.setCity("诸暨市");
        return p;
    }

    @Test
    public void c4_assistancePageBackAfterFailedRefresh() {
        login("13800000244");
        // The located city matches the intent city, so the page loads instead of showing the
        // location failure.
        Constants.city = "诸暨市";
        AssistanceActivity a = Robolectric.buildActivity(AssistanceActivity.class, new Intent().putExtra("city", "诸暨市")).setup().get();
        SwipeRefreshLayout swipe = a.findViewById(R.id.assistance_swl);
        waitFor("join button", () -> withText(a.getWindow().getDecorView(), "点此领取") != null);
        // Inside offline, the refresh must fail and show error_cl. The next pull, with the network
        // back, must hide it again.
        offline(() -> {
            pull(swipe);
            waitFor("failure view", () -> a.findViewById(R.id.error_cl).getVisibility() == View.VISIBLE);
        });
        pull(swipe);
        waitFor("page again", () -> a.findViewById(R.id.error_cl).getVisibility() == View.GONE);
    }

    @Test
    public void c1_bargainRefreshAgainAfterFailedRefresh() {
        login("13800000246");
        BargainDetialActivity d = startBargain("空调清洗一次");
        SwipeRefreshLayout swipe = d.findViewById(R.id.swipe_bargain_detail);
        // A failed refresh must stop the spinner and leave the layout enabled, so the user can
        // pull again.
        offline(() -> {
            pull(swipe);
            waitFor("refresh ended", () -> !swipe.isRefreshing() && swipe.isEnabled());
        });
    }

    @Test
    public void c2_payWithoutNetworkSaysSo() {
        login("13800000247");
        BargainDetialActivity d = startBargain("空调清洗一次");
        withText(d.getWindow().getDecorView(), "直接购买").performClick();
        BargainPayActivity pay = Robolectric.buildActivity(BargainPayActivity.class, shadowOf(d).getNextStartedActivityForResult().intent).setup().get();
        // With the server unreachable, tapping pay must toast the network message.
        offline(() -> {
            pay.findViewById(R.id.pay_bt).performClick();
            waitFor("network message", () -> "网络连接失败，请稍后再试".equals(toast()));
        });
    }

    /** A pull on the refresh layout: its spinner on and its listener called, as a finished drag does. */
    static void pull(SwipeRefreshLayout swipe) {
        try {
            // The listener lives in the private field mListener and has no getter, so reflection
            // reads it. setRefreshing(true) comes first so the state matches what a finished drag
            // leaves.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Reflection errors are rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Runs r with every request of the app going to a closed port (no network). */
    static void offline(Runnable r) {
        // The old value is saved so finally can put it back even when r throws. Port 1 on
        // localhost takes no connections, so every request fails.
        String saved = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            r.run();
        } finally {
            System.setProperty("server.url", saved);
        }
    }
}
