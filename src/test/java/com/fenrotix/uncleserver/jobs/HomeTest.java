/*
 * Tests the home tab, the screens and pop-ups reached from it, web bridge pages and push handling
 * with Robolectric, comparing views with the test server's replies. Most tests log in, then build
 * MainActivity through homeTab, which waits for the filled home list. They reach deeper screens
 * with homeView, homeAd and opens, building each started activity from its recorded intent.
 * freshProcess runs around every test to reset the app's static pop-up queues, selected tab and
 * location flag, because those statics outlive a single test. shown finds the newest visible
 * dialog of a class, and js calls page bridge methods by reflection.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.mall.NewMallWebActivity;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.GetHomeDataParam;
import com.fenrotix.uncleserver.params.GetMyCouponParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.params.ReceiveRedPacketParams;
import com.fenrotix.uncleserver.result.GetHomeDataResult;
import com.fenrotix.uncleserver.result.HomeDataResult;
import com.fenrotix.uncleserver.view.ActivityScanner;
import com.fenrotix.uncleserver.view.Dialog.DoubleOnePoster;
import com.fenrotix.uncleserver.view.Dialog.EveryDayRedPackDialog;
import com.fenrotix.uncleserver.view.Dialog.EveryDayResultDialog;
import com.fenrotix.uncleserver.view.Dialog.HongBaoDialog;
import com.fenrotix.uncleserver.view.Dialog.InviteHongBaoDialog;
import com.fenrotix.uncleserver.view.Dialog.LocationLoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.NewInviteCouponListDialog;
import com.fenrotix.uncleserver.view.Dialog.NewShareDialog;
import com.fenrotix.uncleserver.view.Dialog.NewUserCouponListDialog;
import com.fenrotix.uncleserver.view.Dialog.UnHongbao;
import com.fenrotix.uncleserver.view.Fragment.HomeFragment;
import com.fenrotix.uncleserver.view.Fragment.HomeNormalFragment;
import com.fenrotix.uncleserver.view.Fragment.MineFragment;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.Fragment.OrderFragment;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Order.PayDoubleOneActivity;
import com.fenrotix.uncleserver.view.Service.EventActivity;
import com.fenrotix.uncleserver.view.Service.MyPackageActivity;
import com.fenrotix.uncleserver.view.Service.NewYearActivity;
import com.fenrotix.uncleserver.view.Service.SearchServiceActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;
import com.fenrotix.uncleserver.view.home.LoactionWebActivity;
import com.fenrotix.uncleserver.view.home.LocationHomeActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1–H15: the home tab, its screens, the main screen's pop-ups, web pages and push. */
public class HomeTest extends AppTest {
    /**
     * Set by home() and by tests that build MainActivity themselves. refreshHome, opens and
     * homeView read it, so one of those must run first.
     */
    private MainActivity main;

    /** The app's static pop-up state as after an earlier start in this process (its activity pop-ups fetched). */
    @Before
    @After
    public void freshProcess() {
        // Clears any pending or showing pop-up so the main screen can open its own. mSelected 0
        // puts the main screen back on its first tab.
        MyApplication.isShowingDialog = false;
        MyApplication.AppCouponDialogsBeanQueue.clear();
        MyApplication.AppActivityDialogsBeanQueue.clear();
        MainActivity.mSelected = 0;
        // True stands for an earlier first location fix, so home() does not fetch the activity
        // pop-ups. h13 sets it to false to get them.
        MyApplication.isHomeSuccessLocation = true;
    }

    /** MainActivity as the user reaches it, with the home list filled from the server. */
    private View home() {
        // Keeps the activity in main for later helpers and returns the home fragment's root view
        // for text checks.
        main = homeTab();
        return main.getHomeFragment().getView();
    }

    /** MainActivity's home tab as the user reaches it: located, its list filled from the server. */
    static MainActivity homeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.home_content_rlv);
        // Both conditions must hold: more than three rows, and the daily-cleaning tile present in
        // the list.
        waitFor("home list", () -> list.getAdapter().getItemCount() > 3 && withText(list, "日常保洁") != null);
        return main;
    }

    /** The view id in row of the home list, scrolled to as the user does. */
    static View homeView(MainActivity main, int row, int id) {
        RecyclerView list = main.findViewById(R.id.home_content_rlv);
        // scrollToPosition only requests a layout. Advancing 300 ms lets the layout run so the
        // row's views exist when findViewById searches the list.
        list.scrollToPosition(row);
        advance(300);
        return list.findViewById(id);
    }

    /** The capsule ad (row 4) at page, swiped to as the user does. */
    static View homeAd(MainActivity main, int page) {
        // Row 4 holds the capsule banner. Its pager is paged without animation so it settles after
        // a short advance.
        ViewPager pager = ((ConvenientBanner<?>) homeView(main, 4, R.id.capsulearea_banner)).getViewPager();
        pager.setCurrentItem(page, false);
        advance(100);
        // The pager's children are not in page order, so the visible page is the child whose left
        // edge equals the scroll offset. For example, page 3 at width 1080 with no margin sits at
        // left 3240 when scrollX is 3240.
        for (int i = 0; ; i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
    }

    /** Taps v on the home tab and returns the intent of the screen it starts, which must be screen. */
    static Intent opens(MainActivity main, View v, Class<?> screen) {
        v.performClick();
        // Draining this entry keeps a later for-result lookup from returning this tap. For a plain
        // start, the call returns null.
        shadowOf(main).getNextStartedActivityForResult();   // Robolectric lists each start for a result too
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails the test when the tap opens any screen other than screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Calls the page's JS bridge method as the page's script would. */
    private static void js(WebView web, String method, Object... args) throws Exception {
        // Methods are matched only by name and argument count. With overloads of the same count,
        // whichever getDeclaredMethods lists first is called, and invoke throws if the argument
        // types don't fit.
        Object bridge = shadowOf(web).getJavascriptInterface("JSBrigeInterface");
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // setAccessible lets non-public bridge methods be called too.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The window of the last shown dialog of that class, or null. */
    private static View shown(Class<? extends Dialog> type) {
        // Scans from the newest shown dialog backwards, so a newer dialog of the same class wins
        // and dismissed ones are skipped. The result is the dialog's decor view, which callers
        // search by text.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return all.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void h1_browseHome() {
        // Signs out, so the home tab is browsed as a guest.
        MyApplication.mUserInfo.delUserInfo();
        View root = home();
        settle(1000);   // MainActivity's first replies
        assertNull("no login screen for a guest", shadowOf(main).getNextStartedActivity());
        assertFalse("still on the main screen", main.isFinishing());
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("诸暨市", "小时工", "积分签到", "日常保洁", "甲醛治理", "更多服务")));
        ((RecyclerView) main.findViewById(R.id.home_content_rlv)).scrollToPosition(6);
        advance(300);
        shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("10小时日常保洁，可分次预约", "¥399", "¥450")));
    }

    /** Redraws the home list as the home tab does from a home reply, the reply first changed by edit. */
    private void refreshHome(java.util.function.Consumer<HomeDataResult> edit) throws Exception {
        GetHomeDataParam q = new GetHomeDataParam();
        q.setCity("诸暨市");
        q.initAccesskey();
        // Fetches the real home reply for the city, then edits it, so tests can draw list shapes
        // the server itself does not send.
        HomeDataResult data = new Gson().fromJson(post("home/v1/homeUser", q), HomeDataResult.class);
        edit.accept(data);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(R.id.home_content_rlv)).getAdapter();
        java.lang.reflect.Method set = adapter.getClass().getDeclaredMethod("setRefreshData", List.class, HomeDataResult.class);
        set.setAccessible(true);
        // null is passed for the List argument and the edited reply for the HomeDataResult. The
        // advance lets the list relayout.
        set.invoke(adapter, null, data);
        advance(300);
    }

    @Test
    public void h1_oneTopEntry() throws Exception {
        login("13900000161");
        View root = home();
        // Keeps only the first entry of getRoundValuesup. For example, a list of three becomes
        // one, leaving nothing behind the second top slot.
        refreshHome(d -> d.getRoundValuesup().subList(1, d.getRoundValuesup().size()).clear());
        assertTrue(texts(root).contains("小时工"));
        // Tapping the empty second slot must neither crash nor leave the main screen.
        homeView(main, 1, R.id.preferential_tv_two).performClick();   // no entry behind it
        assertFalse(main.isFinishing());
    }

    @Test
    public void h1_iconsShowAgainAfterFewer() throws Exception {
        login("13900000162");
        View root = home();
        // Cutting the icon list to three entries removes the more-services tile. The unedited
        // reply that follows must bring every tile back, so the grid has to rebuild rather than
        // keep the shorter set.
        refreshHome(d -> d.getIconList().subList(3, d.getIconList().size()).clear());
        assertFalse(texts(root).contains("更多服务"));
        refreshHome(d -> { });
        assertTrue(texts(root).containsAll(Arrays.asList("做饭阿姨", "甲醛治理", "更多服务")));
    }

    @Test
    public void h1_tileWithoutIconDoesNothing() throws Exception {
        login("13900000165");
        home();
        refreshHome(d -> d.getIconList().clear());   // the grid keeps its earlier tiles
        // The appliance tile is still drawn from the earlier reply but now has no icon data behind
        // it, so the tap must start nothing.
        homeView(main, 1, R.id.home_appliance_maintenance).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void h2_pickServiceToBooking() {
        login("13900000002");
        View root = home();
        ((View) withText(root, "日常保洁").getParent()).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        MoreActivity intro = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        // MoreActivity starts the booking screen and finishes itself during setup, so the intent
        // is already recorded. serverid 1 is the daily-cleaning service.
        Intent book = shadowOf(intro).getNextStartedActivity();
        assertEquals(ServeOneActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1", book.getStringExtra("serverid"));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void h3_changeCity() {
        login("13900000003");
        View root = home();
        root.findViewById(R.id.location).performClick();
        // The city picker is started for a result. Its result is handed back below with
        // receiveResult, because Robolectric does not deliver it.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        LocationHomeActivity loc = Robolectric.buildActivity(LocationHomeActivity.class, pick.intent).setup().get();
        View page = loc.getWindow().getDecorView();
        waitFor("fix and city list", () -> withText(page, "诸暨市(绍兴市)") != null && withText(page, "柯桥区(绍兴市)") != null);
        // The search box is tapped before typing here. h3_typeCityWithoutTappingSearchBox covers
        // typing without the tap.
        loc.findViewById(R.id.keyWord).performClick();
        ((EditText) loc.findViewById(R.id.keyWord)).setText("柯桥");
        ListView found = loc.findViewById(R.id.search_lv);
        // Typing filters the city list down to exactly one match, which is then picked.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found, 0, 0);
        assertTrue(loc.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        assertEquals("柯桥区", ((TextView) root.findViewById(R.id.location)).getText().toString());
        // The pick must update both the city shown on the home tab and the shared Constants.city.
        assertEquals("柯桥区", Constants.city);
    }

    @Test
    public void h4_scanInviteCode() {
        login("13900000040");
        // Reads the first user's invite code, then logs in a second user who scans it.
        String code = MyApplication.mUserInfo.getInvitation_code();
        login("13900000041");
        View root = home();
        root.findViewById(R.id.erweima_im).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityScanner.class.getName(), scan.intent.getComponent().getClassName());
        // The code goes into the zxing.scan property before the scanner is built. It is cleared in
        // finally so it cannot carry into later tests.
        System.setProperty("zxing.scan", code);
        try {
            ActivityScanner scanner = Robolectric.buildActivity(ActivityScanner.class, scan.intent).setup().get();
            waitFor("scan", scanner::isFinishing);
            shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty("zxing.scan");
        }
        // The scan must lead to the submit toast and the invite-reward coupon dialog.
        waitFor("invite reward", () -> shown(NewInviteCouponListDialog.class) != null
                && withText(shown(NewInviteCouponListDialog.class), "邀请好友奖励") != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h4_inviteRedPacketRefusedShowsNoSuccess() {
        login("13900000042");
        // Claiming packet 1 through the API first means the dialog's own claim of that packet is
        // refused.
        claimRedPacket("1");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        InviteHongBaoDialog d = new InviteHongBaoDialog(a, 3, "1");
        d.show();
        d.findViewById(R.id.sure_tv).performClick();
        waitFor("the reply", () -> !d.isShowing());
        // The refusal toast keeps its surrounding spaces, so it is matched exactly. There must be
        // no success toast and no follow-on screen.
        assertTrue(ShadowToast.showedToast("   红包已领取   "));
        assertFalse(ShadowToast.showedToast("红包领取成功"));
        assertNull("no balance screen", shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void h5_mainScreenPopups() {
        login("13900000005");
        home();
        // Only one pop-up shows at a time: the new-user coupon list first, then the red-packet
        // dialog once the list is closed. The red-packet count must read X1.
        waitFor("new-user coupons", () -> shown(NewUserCouponListDialog.class) != null
                && withText(shown(NewUserCouponListDialog.class), "新人满减券") != null);
        assertNull("one pop-up at a time", shown(UnHongbao.class));
        shown(NewUserCouponListDialog.class).findViewById(R.id.close_tv).performClick();
        waitFor("red packet next", () -> shown(UnHongbao.class) != null);
        assertEquals("红包X1", ((TextView) shown(UnHongbao.class).findViewById(R.id.num_tv)).getText().toString());
    }

    @Test
    public void h5_unpaidOrderReminder() {
        // The order is set up before home(), so the main screen finds it on its first fetch.
        OrderTest.state(OrderTest.book(OrderTest.user("13900000050", null), 1).getTempid(), 5);   // served, the rest of the fee owed
        home();
        waitFor("reminder", () -> shown(AlertDialog.class) != null && withText(shown(AlertDialog.class), "您有1个待支付订单") != null);
        // The view button must switch to tab index 2 and close the reminder.
        withText(shown(AlertDialog.class), "查看").performClick();
        assertEquals(2, MainActivity.mSelected);
        assertNull(shown(AlertDialog.class));
    }

    @Test
    public void h6_dailyRedPacket() {
        int user = login("13900000006");
        home();
        // Waits until the red-packet list has drawn at least one child before tapping the first
        // packet's image.
        waitFor("daily red packet", () -> shown(EveryDayRedPackDialog.class) != null
                && ((RecyclerView) shown(EveryDayRedPackDialog.class).findViewById(R.id.recy_redpac)).getChildCount() > 0);
        ((RecyclerView) shown(EveryDayRedPackDialog.class).findViewById(R.id.recy_redpac)).getChildAt(0)
                .findViewById(R.id.iv_redpackage).performClick();
        waitFor("result", () -> shown(EveryDayResultDialog.class) != null);
        assertNotNull(withText(shown(EveryDayResultDialog.class), "恭喜您获得5元余额"));
        GetOrderDetailparams p = new GetOrderDetailparams();
        p.setUserid("" + user);
        p.initAccesskey();
        // Afterwards the server must report havingRedpacket false for this user.
        assertTrue(post("home/getRedpacketActivity", p).contains("\"havingRedpacket\":false"));
    }

    @Test
    public void h7_searchService() {
        login("13900000007");
        SearchServiceActivity search = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("保洁");
        search.findViewById(R.id.iv_search).performClick();
        RecyclerView result = search.findViewById(R.id.recy_result);
        // Results arrive asynchronously. The daily-cleaning hit must open MoreActivity with
        // serverid 1, the same id the home tile uses.
        waitFor("results", () -> withText(result, "深度保洁") != null);
        ((View) withText(result, "日常保洁").getParent()).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("serverid"));
    }

    @Test
    public void h7_searchWithoutHitsAfterOneWithHitsShowsNoRows() {
        login("13900000707");
        SearchServiceActivity search = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("保洁");
        search.findViewById(R.id.iv_search).performClick();
        RecyclerView result = search.findViewById(R.id.recy_result);
        waitFor("results", () -> withText(result, "深度保洁") != null);
        ((EditText) search.findViewById(R.id.et_input)).setText("不存在的服务");
        search.findViewById(R.id.iv_search).performClick();
        // The expected toast is written exactly as the app spells it.
        waitFor("no results", () -> "暂无搜素结果".equals(ShadowToast.getTextOfLatestToast()));
        advance(100);
        // After the empty search the list must have no children, meaning the earlier hits are
        // cleared rather than left on screen.
        assertEquals(0, result.getChildCount());
    }

    @Test
    public void h8_allCategories() {
        login("13900000008");
        ServeMoreActivity more = Robolectric.buildActivity(ServeMoreActivity.class).setup().get();
        View list = more.findViewById(R.id.servemore_rv);
        waitFor("categories", () -> withText(list, "开锁换锁") != null);
        List<String> shown = texts(list);
        // The category list must include the two group titles and leave out the one titled 新服务.
        assertTrue(shown.toString(), shown.contains("保洁清洗") && shown.contains("维修安装") && !shown.contains("新服务"));
        ((View) withText(list, "开锁换锁").getParent()).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
        // serverid 13 is the lock service the tapped tile opens.
        assertEquals("13", next.getStringExtra("serverid"));
    }

    @Test
    public void h9_serviceIntroduction() throws Exception {
        login("13900000009");
        View root = home();
        MoreActivity intro = Robolectric.buildActivity(MoreActivity.class,
                opens(main, (View) withText(root, "家政套餐").getParent(), MoreActivity.class)).setup().get();
        WebView web = intro.findViewById(R.id.web);
        // The intro page is loaded as HTML data with a base URL, so the check reads the last
        // loadDataWithBaseURL data rather than a URL.
        waitFor("page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("家政套餐"));
        // Calling contactService on the bridge must start a dial intent.
        js(web, "contactService");
        assertEquals(Intent.ACTION_DIAL, shadowOf(intro).getNextStartedActivity().getAction());
    }

    @Test
    public void h10_webCoupon() throws Exception {
        int user = login("13900000010");
        home();
        // Page 3 of the capsule banner opens WebActivity. receiveCoupon is then called with the
        // argument 11, as the page script would.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, opens(main, homeAd(main, 3), WebActivity.class)).setup().get();
        js(page.findViewById(R.id.web), "receiveCoupon", 11);
        waitFor("toast", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        GetMyCouponParams mine = new GetMyCouponParams();
        mine.setUserid("" + user);
        mine.setCity("诸暨市");
        mine.initAccesskey();
        assertTrue(post("user/getMyCoupon", mine).contains("活动领取券"));
    }

    @Test
    public void h10_cashCardAndPasswordRules() throws Exception {
        login("13900000100");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("contentid", "http://127.0.0.1:" + port + "/img/card.html")).setup().get();
        WebView web = page.findViewById(R.id.web);
        // The calls are checked in order. An empty code is rejected at once without a reply. A
        // valid code succeeds once, and its second use is refused. The password call then follows
        // the same empty, wrong, right sequence.
        js(web, "exchangeCashCard", "");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        js(web, "exchangeCashCard", "ZJ100001");
        waitFor("card", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        js(web, "exchangeCashCard", "ZJ100001");
        waitFor("used card", () -> ShadowToast.getTextOfLatestToast().trim().equals("该兑换码已被使用"));
        js(web, "passwordHongBao", "");
        assertEquals("请输入您的口令", ShadowToast.getTextOfLatestToast());
        js(web, "passwordHongBao", "新年快乐");
        waitFor("wrong password", () -> ShadowToast.getTextOfLatestToast().trim().equals("口令错误"));
        js(web, "passwordHongBao", "新春快乐");
        waitFor("red packet", () -> "兑换成功，快去我的余额看看吧".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void h10_bridgeOnlyForOwnPages() {
        String foreign = "https://www.example.org/news.html";
        // On each of the four web screens, a foreign URL must get no bridge while the local page
        // gets one. On the local page, links to the local host load in place, and foreign links
        // are handed off as a started view intent carrying that URL.
        for (Class<? extends Activity> screen : Arrays.asList(WebActivity.class, AccountWebActivity.class,
                LoactionWebActivity.class, NewMallWebActivity.class)) {
            Activity other = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("contenttype", "news").putExtra("contentid", foreign)).setup().get();
            assertNull(screen.getSimpleName(), shadowOf((WebView) other.findViewById(R.id.web)).getJavascriptInterface("JSBrigeInterface"));
            Activity own = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("contenttype", "news").putExtra("contentid", "http://127.0.0.1:" + port + "/img/card.html")).setup().get();
            WebView web = own.findViewById(R.id.web);
            assertNotNull(screen.getSimpleName(), shadowOf(web).getJavascriptInterface("JSBrigeInterface"));
            assertFalse(screen.getSimpleName(), shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:" + port + "/mall"));
            assertTrue(screen.getSimpleName(), shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, foreign));
            assertEquals(foreign, shadowOf(own).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void h11_eventCoupons() {
        int user = login("13900000011");
        home();
        EventActivity event = Robolectric.buildActivity(EventActivity.class,
                opens(main, homeView(main, 5, R.id.middle_im), EventActivity.class)).setup().get();
        ImageView first = event.findViewById(R.id.iv_coupon_one);
        // The coupon image's source resource shows its state: red99_toreceive before the tap and
        // red99_touse after it. A second tap opens MyPackageActivity.
        waitFor("coupon states", () -> shadowOf(first.getDrawable()).getCreatedFromResId() == R.mipmap.red99_toreceive);
        first.performClick();
        waitFor("received", () -> shadowOf(first.getDrawable()).getCreatedFromResId() == R.mipmap.red99_touse);
        GetMyCouponParams mine = new GetMyCouponParams();
        mine.setUserid("" + user);
        mine.setCity("诸暨市");
        mine.initAccesskey();
        assertTrue(post("user/getMyCoupon", mine).contains("活动券1"));
        first.performClick();
        assertEquals(MyPackageActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h12_newYearPromotion() {
        login("13900000012");
        home();
        NewYearActivity year = Robolectric.buildActivity(NewYearActivity.class,
                opens(main, homeView(main, 5, R.id.left_im), NewYearActivity.class)).setup().get();
        assertEquals(View.VISIBLE, year.findViewById(R.id.view_zhuji).getVisibility());
        ImageView open = year.findViewById(R.id.iv_open);
        // Waits for the fe_two image before tapping. The tap starts PayDoubleOneActivity for a
        // result with onePrice 88.
        waitFor("member state", () -> open.getDrawable() != null && shadowOf(open.getDrawable()).getCreatedFromResId() == R.mipmap.fe_two);
        open.performClick();
        waitFor("pay screen", () -> shadowOf(year).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(year).getNextStartedActivityForResult().intent;
        assertEquals(PayDoubleOneActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("88", pay.getStringExtra("onePrice"));
        year.findViewById(R.id.explain_tv).performClick();
        // The explain text opens the share dialog. Sharing to a friend must toast the
        // install-WeChat prompt, since WeChat is not installed in the test.
        shown(NewShareDialog.class).findViewById(R.id.share_friend).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h13_posterOpensCampaign() {
        login("13900000013");
        MyApplication.isHomeSuccessLocation = false;   // the first fix of a fresh start fetches the activity pop-ups
        home();
        // Each check of the condition also closes the coupon list and red-packet dialogs, so
        // pop-ups queued ahead of the poster get out of the way. The condition turns true once the
        // poster shows.
        waitFor("poster", () -> {
            View coupons = shown(NewUserCouponListDialog.class);
            if (coupons != null) {
                coupons.findViewById(R.id.close_tv).performClick();
            }
            View packet = shown(UnHongbao.class);
            if (packet != null) {
                packet.findViewById(R.id.del_iv).performClick();
            }
            return shown(DoubleOnePoster.class) != null;
        });
        shown(DoubleOnePoster.class).findViewById(R.id.iv_logo).performClick();
        // Tapping the poster must open NewYearActivity with the current city as its city extra.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewYearActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("诸暨市", next.getStringExtra("city"));
    }

    @Test
    public void h14_oldTabsStartedDirectly() {
        OrderTest.book(OrderTest.user("13900000014", null), 1);   // an unpaid order
        home();
        GetHomeDataParam q = new GetHomeDataParam();
        q.setCity("诸暨市");
        q.initAccesskey();
        // home/more supplies real lists for HomeNormalFragment, so its expected text is the name
        // of the first home-list entry.
        GetHomeDataResult data = new Gson().fromJson(post("home/more", q), GetHomeDataResult.class);
        Fragment[] tabs = {new HomeFragment(), new HomeNormalFragment(data.getHomeList(), data.getMediumList(),
                data.getAuntList(), data.getRepairList(), 0), new MineFragment(), new OrderFragment()};
        // expect holds one text per fragment in the same order as tabs. For example, MineFragment
        // must show 0.0元.
        String[] expect = {"日常保洁", data.getHomeList().get(0).getName(), "0.0元", "日常保洁"};
        for (int i = 0; i < tabs.length; i++) {
            Fragment tab = tabs[i];
            // Each fragment is added, checked and removed with commitNow, so the next one starts
            // with an empty container.
            main.getSupportFragmentManager().beginTransaction().add(R.id.container_fl, tab).commitNow();
            String text = expect[i];
            waitFor(tab.getClass().getSimpleName(), () -> withText(tab.getView(), text) != null);
            main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        }
    }

    @Test
    public void h14_oldHomeClosesLocatingDialog() {
        home();
        HomeFragment tab = new HomeFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.container_fl, tab).commitNow();
        waitFor("old home", () -> withText(tab.getView(), "日常保洁") != null);
        // Adding the old home fragment must leave no location-loading dialog showing.
        assertNull(shown(LocationLoadingDialog.class));
    }

    @Test
    public void h14_oldListTabSurvivesRotation() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(R.id.container_fl, new HomeNormalFragment(
                new ArrayList<>(), null, null, null, 0), "normal").commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // fragment by its tag. The restored fragment must still build a view even though it was
        // first made through a constructor taking lists.
        screen.recreate();
        runReady();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("normal").getView());
    }

    @Test
    public void h14_oldOrderTabRefreshesAfterRotation() {
        String addressid = OrderTest.user("13900000164", null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(R.id.container_fl, new OrderFragment(), "old").commitNow();
        settle(500);   // its lists load
        screen.recreate();
        settle(500);   // the restored lists load
        // The finished order is made after the rotation, so it can only appear through a reload.
        // Hiding and then showing the restored fragment triggers that reload.
        OrderTest.state(OrderTest.book(addressid, 2).getTempid(), 6);   // a finished order, listed on the first page
        String num = OrderTest.ordernum();
        Fragment tab = screen.get().getSupportFragmentManager().findFragmentByTag("old");
        screen.get().getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        screen.get().getSupportFragmentManager().beginTransaction().show(tab).commitNow();   // shown again: its first list reloads
        waitFor("reloaded list", () -> withText(tab.getView(), num) != null);
    }

    @Test
    public void h14_tabsLeftBeforeInviteReply() {
        login("13900000163");
        home();
        for (Fragment tab : new Fragment[]{new OrderFragment(), new NewOrderFragment(), new MineFragment()}) {
            main.getSupportFragmentManager().beginTransaction().add(R.id.container_fl, tab).commitNow();   // asks for the invite picture
            main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();   // left before the reply
            // settle lets the reply arrive after the fragment is gone, and the activity must keep
            // running.
            settle(500);
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void h15_pushOpensRedPacket() {
        int user = login("13900000015");
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast targets the app package and category, as a custom push message arrives.
        // Its extra is a JSON object with the fields t, m and d.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"t\":\"7\",\"m\":\"您收到一个红包\",\"d\":\"1;1;5\"}"));
        runReady();
        // The receiver posts under notification id 2, and the notification text is the m field.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("您收到一个红包", shadowOf(note).getContentText().toString());
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        // The notification's saved intent opens MainActivity, which must claim the packet. It then
        // shows 5.0 in the dialog, and the server's unreceived count drops to 0.
        main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitFor("red packet received", () -> shown(HongBaoDialog.class) != null && "红包领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5.0", ((TextView) shown(HongBaoDialog.class).findViewById(R.id.num_tv)).getText().toString());
        BindPhoneParams p = new BindPhoneParams();
        p.setUserid("" + user);
        p.initAccesskey();
        assertTrue(post("user/getUnReceiveRedPacketDatas", p).contains("\"redPacketCount\":0"));
    }

    @Test
    public void h15_pushWithEmptyExtraIsIgnored() {
        login("13900000115");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, ""));
        runReady();
        // An empty extra must post nothing under id 2.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));
    }

    @Test
    public void h15_redPacketClaimedBeforeShowsNoSuccess() {
        login("13900000215");
        claimRedPacket("1");
        // The intent carries packetid 1 and a float count of 5. Because the packet was already
        // claimed, only the refusal toast may appear.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("packetid", 1).putExtra("count", 5f)).setup().get();   // as the push opens it
        waitFor("the refusal", () -> ShadowToast.showedToast("   红包已领取   "));
        assertFalse(ShadowToast.showedToast("红包领取成功"));
    }

    /** Claims push red packets for the signed-in user as the red-packet dialogs do. */
    private static void claimRedPacket(String packetid) {
        ReceiveRedPacketParams p = new ReceiveRedPacketParams();
        p.setPacketid(packetid);
        // The user id goes in as a string. Claiming a packet here makes any later claim of the
        // same packet be refused.
        p.setUserid(MyApplication.mUserInfo.getUserid() + "");
        p.initAccesskey();
        post("user/receiveRedPacket", p);
    }

    @Test
    public void h3_typeCityWithoutTappingSearchBox() {
        LocationHomeActivity loc = Robolectric.buildActivity(LocationHomeActivity.class, new Intent()).setup().get();
        waitFor("city list", () -> withText(loc.getWindow().getDecorView(), "柯桥区(绍兴市)") != null);
        // focus and type at once, without first tapping the search box
        ((EditText) loc.findViewById(R.id.keyWord)).setText("柯桥");
        ListView found = loc.findViewById(R.id.search_lv);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found, 0, 0);
        assertTrue(loc.isFinishing());
        // The result's area extra is the listed text, with the parent city in brackets.
        assertEquals("柯桥区(绍兴市)", shadowOf(loc).getResultIntent().getStringExtra("area"));
    }
}
