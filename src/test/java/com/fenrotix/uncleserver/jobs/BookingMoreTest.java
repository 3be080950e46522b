/*
 * Robolectric tests that drive the booking screens one at a time, from service intro to pay
 * screen, against the server that post() talks to. Most tests start with user(), which logs in a
 * fresh phone number and saves one default address. They then open an activity with open(), tap
 * views found by their visible text, and hand results between screens by hand with receiveResult.
 * Each test checks what the screen shows, or reads the order back through newestUnpaid() or
 * detail(). State shared across tests here is the users counter, Constants.city,
 * MyApplication.mUserInfo as read after login, and the server.url system property, which one test
 * changes and then restores.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.OldSupport.OldSpportBookActivity;
import com.fenrotix.uncleserver.OldSupport.OldSuppotMenuActivity;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.TransDataBean;
import com.fenrotix.uncleserver.databinding.ItemHealthCoinMinBinding;
import com.fenrotix.uncleserver.new_pay_process.ServerNewCleanActivity;
import com.fenrotix.uncleserver.new_pay_process.SpecialCouponListActivity;
import com.fenrotix.uncleserver.new_pay_process.SubmitOrderActivity;
import com.fenrotix.uncleserver.params.AddAddressParams;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.ChangePayPasswordParam;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.ExchangeCashCardParams;
import com.fenrotix.uncleserver.params.GetAddressListParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.params.GetOrderListParams;
import com.fenrotix.uncleserver.params.GetTaocanParams;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.params.OrderParams;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.result.HealthCheckResult;
import com.fenrotix.uncleserver.view.Map.SearchLocationActivity;
import com.fenrotix.uncleserver.view.Mine.AddPlaceActivity;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.Service.ChooseAuntActivity;
import com.fenrotix.uncleserver.view.Service.ChooseCompanyActivity;
import com.fenrotix.uncleserver.view.Service.IntegrityReportActivity;
import com.fenrotix.uncleserver.view.Service.LatestChooseAuntActivity;
import com.fenrotix.uncleserver.view.Service.LatestServerCleanPackActivity;
import com.fenrotix.uncleserver.view.Service.MyHkActivity;
import com.fenrotix.uncleserver.view.Service.MyPackageActivity;
import com.fenrotix.uncleserver.view.Service.NewChooseAuntActivity;
import com.fenrotix.uncleserver.view.Service.ReadActivity;
import com.fenrotix.uncleserver.view.Service.SeckillMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeCookActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeThirdCategoryActivity;
import com.fenrotix.uncleserver.view.Service.ServeThirdCategoryClearActivity;
import com.fenrotix.uncleserver.view.Service.ServerCleanPackageActivity;
import com.fenrotix.uncleserver.view.Service.ServerSecKillActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.SearchActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B13–B24: packages, flash sale, choosing staff and items, address, elder care, new cleaning flow. */
public class BookingMoreTest extends AppTest {
    /**
     * Counter behind the phone numbers that user() makes; it starts at 0 and is never reset, so
     * every user() call in this class gets a number not yet used here.
     */
    private static int users;

    /** A new logged-in user in 诸暨市 with a default address there; returns the phone. */
    private static String user() {
        // Zero-pads the counter to four digits, so the first call gives 13700000001, the second
        // 13700000002; past 9999 the number would grow to five digits. The numbers 13700009999,
        // 13700009116 and 13700009117 that other tests use lie far above what this counter
        // reaches.
        String phone = "1370000" + String.format("%04d", ++users);
        login(phone);
        // Set before the address is saved, so the screens and the new address agree on the current
        // city.
        Constants.city = "诸暨市";
        AddAddressParams a = new AddAddressParams();
        a.setRname("李四");
        a.setPhone(phone);
        a.setAddressname("艮塔路12号");
        a.setAddressdetail("2幢302室");
        a.setCity("绍兴市");
        a.setArea("诸暨市");
        a.setLatitude("29.71");
        a.setLongitude("120.24");
        // Called after all setters, the same way each filled-in params object in this class ends
        // before post().
        a.initAccesskey();
        // Saves the single address that later helpers rely on: book() and the address list reads
        // take element 0 of addressList as this address.
        post("user/addAddress", a);
        return phone;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() runs create, start, postCreate, resume and visible on the built activity, so
        // views and any loads they start already exist on return.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The intent the service intro (MoreActivity.goBook) opens a booking screen with. */
    private static Intent fromIntro(String serverid, String title) {
        // Matches the extras a booking screen expects when it is opened from a service intro: a
        // home marker, the service id and title, book_type "1", and needpic given as an int 0, not
        // a string.
        return new Intent().putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title)
                .putExtra("book_type", "1").putExtra("needpic", 0);
    }

    private static View root(Activity a) {
        // Searches start from the decor view, so text in the action bar or in overlays inside the
        // window is found too.
        return a.getWindow().getDecorView();
    }

    private static void tap(Activity a, String text) {
        // Delegates to tap(View, String) on the activity window's decor view.
        tap(root(a), text);
    }

    private static void tap(Dialog d, String text) {
        // A dialog has its own window, so its decor view is searched, not the activity's.
        tap(d.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        // The lookup is repeated after the wait because withText may return a new view each time,
        // and the view that passed the condition is not kept.
        waitFor(text, () -> withText(root, text) != null);
        View v = withText(root, text);
        // Text is often in a plain TextView inside a clickable row, so this climbs parents until
        // it reaches the first ancestor that has a click listener. The text must sit inside such a
        // view, or the climb leaves the view tree.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // performClick runs the listener at once on the test thread; nothing is dispatched through
        // touch events.
        v.performClick();
    }

    /** The user's newest order in the "待支付" tab (type 5 = package orders, 4 = the rest). */
    private static JsonObject newestUnpaid(String type) {
        GetOrderListParams p = new GetOrderListParams();
        // Ordertriage "3" is the tab for orders not yet paid, as the doc comment says.
        p.setOrdertriage("3");
        p.setPage("1");
        p.setType(type);
        p.initAccesskey();
        // Takes element 0 as the newest, so this depends on the server listing newest first. If no
        // unpaid order of that type exists, get(0) on the empty array throws.
        return new Gson().fromJson(post("order/newAllOrderList", p), JsonObject.class)
                .getAsJsonArray("orderlists").get(0).getAsJsonObject();
    }

    /** The order as the server now holds it (order/orderDetail). */
    private static JsonObject detail(int orderid) {
        GetOrderDetailparams p = new GetOrderDetailparams();
        // The order id goes over the wire as a string, so the int is joined with "" to convert it.
        p.setOrderid(orderid + "");
        p.initAccesskey();
        // Returns only the orderInfo object, so callers read fields such as address, auntList,
        // servername or expect_time straight from it.
        return new Gson().fromJson(post("order/orderDetail", p), JsonObject.class).getAsJsonObject("orderInfo");
    }

    /** Taps pay on a booking screen; the pay screen gets the new order. */
    private static BookOrderInfo submit(Activity s) {
        // Same button the user taps to place the order; any checks that fail (no address, no
        // package) show a toast, and then no activity starts.
        s.findViewById(R.id.pay_tv).performClick();
        // peek leaves the started intent in place, so the get on the next line still sees it; that
        // get consumes it, so later calls see only activities started afterwards.
        waitFor("the pay screen", () -> shadowOf(s).peekNextStartedActivity() != null);
        Intent next = shadowOf(s).getNextStartedActivity();
        // Fails the test early if the screen started anything other than the pay screen, such as a
        // login screen.
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // The order the server booked travels as a serializable extra; callers compare its tempid
        // with the order read back from the server.
        return (BookOrderInfo) next.getSerializableExtra("orderInfo");
    }

    /** order/booking as the booking screens send it, for tomorrow 10:00 at the default address; returns the order id. */
    private static int book(String serverid, String cid, String auntids) {
        BookingParams b = new BookingParams();
        b.setUserid(MyApplication.mUserInfo.getUserid() + "");
        b.setServerid(serverid);
        // Uses the first saved address, which for user() is the only one.
        b.setAddressid(new Gson().fromJson(post("user/getAddressList", new GetAddressListParams()), JsonObject.class)
                .getAsJsonArray("addressList").get(0).getAsJsonObject().get("addressid").getAsString());
        // Adds 86400000 ms (24 h) to now and formats only the date in the default time zone, then
        // adds a fixed 10:00:00. So the order is always for the next calendar day at ten, whatever
        // time the test runs.
        b.setServer_time(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " 10:00:00");
        // Book type "1" means a chosen aunt and "2" none; aunt_type and auntids are only sent in
        // the first case, so a null auntids leaves them unset.
        b.setBook_type(auntids == null ? "2" : "1");
        b.setApp_type("1");
        b.setCid(cid);
        if (auntids != null) {
            b.setAunt_type("1");
            b.setAuntids(auntids);
        }
        b.initAccesskey();
        // The order id here is the tempid of the returned orderInfo, the same id that newestUnpaid
        // and detail use as orderid.
        return new Gson().fromJson(post("order/booking", b), BookResult.class).getOrderInfo().getTempid();
    }

    /** Books package 1 and pays it from the balance (a cash card of 500), as the pay screen does; returns the order id. */
    private static int buyPackage(String phone) {
        String userid = MyApplication.mUserInfo.getUserid() + "";
        // Step one of five, and the order matters: a code for type "5" lets the pay password be
        // set, a cash card funds the balance, then the order is booked, the password checked, and
        // the order paid.
        GetVcodeParam code = new GetVcodeParam();
        code.setPhone(phone);
        code.setType("5");
        code.initAccesskey();
        ChangePayPasswordParam psw = new ChangePayPasswordParam();
        psw.setUserid(userid);
        // The vcode comes back in the getVCode response, so no message has to be read.
        psw.setVcode(new Gson().fromJson(post("user/getVCode", code), JsonObject.class).get("vcode").getAsString());
        // The new password is sent as MD5 applied three times to "123456", while checkPayPassword
        // below sends the plain "123456"; the two must stay in step for the check to pass.
        psw.setNewpaypsw(CommonUtils.MD5(CommonUtils.MD5(CommonUtils.MD5("123456"))));   // as ChangePhoneActivity sends it
        psw.initAccesskey();
        post("user/changePayPSW", psw);
        ExchangeCashCardParams card = new ExchangeCashCardParams();
        card.setUserid(userid);
        card.setCardnum("ZJ100003");
        card.initAccesskey();
        // Redeems the card before paying so that the balance covers package 1.
        post("user/exchangeCashCard", card);
        // Service 26 with combo id "1" and no aunt, so book_type is "2".
        int orderid = book("26", "1", null);
        CheckPayPasswordParam check = new CheckPayPasswordParam();
        check.setUserid(userid);
        check.setPaypassword("123456");
        check.initAccesskey();
        post("order/checkPayPassword", check);
        OrderParams pay = new OrderParams();
        pay.setUserid(userid);
        pay.setTempid(orderid + "");
        // Pay type "3" is the balance payment the doc comment describes.
        pay.setPay_type("3");
        pay.initAccesskey();
        // After this call the order counts as paid, so it shows among the user's packages and not
        // in the unpaid tab.
        post("order/order", pay);
        return orderid;
    }

    /** In the shown time picker: the next day at 10:00, then 确定. */
    private static void pickTomorrowAt10() {
        // Uses the dialog opened by the preceding date_tv click, the latest one Robolectric saw.
        Dialog d = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        // Wheels are collected depth-first in child order, so the last three are the day, hour and
        // minute wheels from left to right.
        collectWheels(d.getWindow().getDecorView(), wheels);
        WheelView day = wheels.get(wheels.size() - 3);
        // Moves the day wheel one step past its current item, which the picker starts on today.
        day.setCurrentItem(day.getCurrentItem() + 1);
        // Hour index 10 gives 10:00 only if the hour wheel starts at 0; b22 checks that the order
        // comes back with server_time ending in 10:00:00.
        wheels.get(wheels.size() - 2).setCurrentItem(10);
        wheels.get(wheels.size() - 1).setCurrentItem(0);
        // The confirm button is clicked directly because it has its own listener, with no need to
        // climb as tap() does.
        withText(d.getWindow().getDecorView(), "确定").performClick();
    }

    private static void collectWheels(View v, List<WheelView> out) {
        // A WheelView is not searched further, so wheels nested inside a wheel are not collected.
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void b13_cleaningCombo() {
        user();
        // Service 25 opened as from the intro page, with the default address already saved.
        ServerCleanPackageActivity s = open(ServerCleanPackageActivity.class, fromIntro("25", "保洁套餐"));
        // The screen loads the address and the default combo price first; the combo buttons only
        // work once these arrive.
        waitFor("address and price", () -> withText(root(s), "艮塔路12号") != null && withText(root(s), "¥ 342") != null);
        // Quarterly: 12 visits × 2 h × 45 = 1080, less 10% = 972, which the next wait checks.
        tap(s, "季度套餐");   // 12 visits of 2 h at 45, 10% off
        waitFor("the quarterly price", () -> withText(root(s), "¥ 972") != null);
        tap(s, "深度保洁");
        // Deep cleaning makes each visit 3 h: 12 × 3 × 45 = 1620, less 10% = 1458, the price shown
        // and the expected_price checked below.
        waitFor("the deep-cleaning price", () -> withText(root(s), "全屋深度除尘除垢") != null && withText(root(s), "¥ 1458") != null);
        BookOrderInfo info = submit(s);
        // Combo orders land among type "4" orders, not with the type "5" package orders.
        JsonObject o = newestUnpaid("4");
        assertEquals(o.get("orderid").getAsInt(), info.getTempid());
        assertEquals("保洁套餐", o.get("servername").getAsString());
        assertEquals("季度套餐", o.get("ordertype").getAsString());
        // The combo text joins the chosen kind and its hours.
        assertEquals("深度保洁 3小时", o.get("combostr").getAsString());
        assertEquals(1458, o.get("expected_price").getAsInt());
    }

    @Test
    public void comboNeedsAnAddressAndRefusesFastOrderAddresses() {
        // Logs in without user(), so this account has no saved address yet.
        login("13700009999");
        ServerCleanPackageActivity s = open(ServerCleanPackageActivity.class, fromIntro("25", "保洁套餐"));
        waitFor("combos", () -> withText(root(s), "月度套餐") != null);
        // Without an address the click stops at a toast and does not book.
        s.findViewById(R.id.pay_tv).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        AddAddressParams a = new AddAddressParams();
        a.setRname("王五");
        a.setPhone("13700009999");
        a.setAddressname("解放路1号");
        // No city is set, only an area that counts as a fast-order area, which this booking screen
        // refuses.
        a.setArea("越城区");   // a fast-order area
        a.setLatitude("30.0");
        a.setLongitude("120.58");
        a.initAccesskey();
        post("user/addAddress", a);
        // A new screen is opened so that it reads the address list again and picks up the new
        // address.
        ServerCleanPackageActivity fast = open(ServerCleanPackageActivity.class, fromIntro("25", "保洁套餐"));
        waitFor("address", () -> withText(root(fast), "解放路1号") != null);
        fast.findViewById(R.id.pay_tv).performClick();
        assertEquals("该地址暂不支持快速下单", ShadowToast.getTextOfLatestToast());
        // The refusal must not start the pay screen or any other activity.
        assertNull(shadowOf(fast).getNextStartedActivity());
    }

    @Test
    public void b14_cleaningPackage() throws Exception {
        user();
        // the Sort tab's page hands the package the user picks to the booking screen
        MainActivity main = open(MainActivity.class, new Intent());
        // Switches to the Sort tab, whose fragment holds the web page; runReady lets the tab
        // switch finish before the fragment is read.
        main.findViewById(R.id.shop_li).performClick();
        runReady();
        WebView web = main.getNewSortFragment().getView().findViewById(R.id.web);
        // The shadow of WebView keeps each object added with addJavascriptInterface, so the page's
        // bridge can be called without running JavaScript.
        Object bridge = shadowOf(web).getJavascriptInterface("JSBrigeInterface");
        // The first package from the server, as JSON text, is what the page would pass to the
        // bridge.
        String pack = new Gson().fromJson(post("order/getHkpackage", new GetTaocanParams()), JsonObject.class)
                .getAsJsonArray("HkPackageValue").get(0).toString();
        // The bridge's class is not known at compile time, so its method is found by name and
        // invoked by reflection; setAccessible lets the call go through even when the class is not
        // public.
        java.lang.reflect.Method go = bridge.getClass().getMethod("goToSelectTaoCan", String.class);
        go.setAccessible(true);
        go.invoke(bridge, pack);
        // The bridge starts the package booking screen from the main activity, and that intent is
        // used to open it.
        LatestServerCleanPackActivity s = open(LatestServerCleanPackActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor("address and packages", () -> withText(root(s), "艮塔路12号") != null && withText(root(s), "保洁20小时") != null);
        // The price shown before any choice is the package passed in from the page.
        assertNotNull(withText(root(s), "￥399"));
        tap(s, "保洁20小时");
        // Tapping the 20-hour package changes the price at once, with no wait needed.
        assertNotNull(withText(root(s), "￥760"));
        BookOrderInfo info = submit(s);
        // Package orders are read from type "5".
        JsonObject o = newestUnpaid("5");
        assertEquals(o.get("orderid").getAsInt(), info.getTempid());
        assertEquals("日常保洁20小时", o.get("combostr").getAsString());
        assertEquals(760, o.get("expected_price").getAsInt());
    }

    @Test
    public void b15_myPackages() {
        String phone = user();
        // The user must own a paid package for the count and the MyHkActivity list to show
        // anything.
        int orderid = buyPackage(phone);
        MyPackageActivity m = open(MyPackageActivity.class, fromIntro("26", "家政套餐"));
        waitFor("offers and count", () -> withText(root(m), "我的套餐:1个") != null && withText(root(m), "保洁10小时") != null);
        // Offers open their booking screen with the picked package as the taocan extra; nothing is
        // opened here, only the intent is checked.
        tap(m, "保洁10小时");   // an offer opens its booking screen
        Intent book = shadowOf(m).getNextStartedActivity();
        assertEquals(LatestServerCleanPackActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("日常保洁10小时", ((GetTaoCanResult.HkPackageValueBean) book.getSerializableExtra("taocan")).getPackageTitle());
        // The count row opens the list of packages the user owns.
        m.findViewById(R.id.ll_my_tao_num).performClick();
        MyHkActivity h = open(MyHkActivity.class, shadowOf(m).getNextStartedActivity());
        waitFor("my packages", () -> withText(root(h), "日常保洁10小时") != null);
        // Hours left are shown as a time, 10 hours as 10:00:00, since nothing of the package has
        // been used.
        assertNotNull(withText(root(h), "10:00:00"));   // hours left
        tap(h, "日常保洁10小时");
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the order id as a string extra, so it is compared with orderid + "".
        assertEquals(orderid + "", next.getStringExtra("orderid"));
    }

    @Test
    public void b16_flashSale() {
        user();
        // Category 22 lists the flash-sale items for this test's server data.
        SeckillMoreActivity m = open(SeckillMoreActivity.class, new Intent().putExtra("categoryid", "22"));
        RecyclerView list = m.findViewById(R.id.seckill_rv);
        waitFor("sale items", () -> list.getChildCount() == 2);
        // The second row's picture opens that sale's booking screen.
        list.getChildAt(1).findViewById(R.id.sec_item_iv).performClick();
        ServerSecKillActivity s = open(ServerSecKillActivity.class, shadowOf(m).getNextStartedActivity());
        waitFor("the sale", () -> withText(root(s), "艮塔路12号") != null && withText(root(s), "日常保洁2小时") != null
                && withText(root(s), "59") != null);
        assertNotNull(withText(root(s), "2小时保洁秒杀秒杀"));
        // The countdown text shows only while the sale is running, so this proves the sale window
        // is open at test time.
        waitFor("the running sale's end countdown", () -> withText(root(s), "距离活动结束剩") != null);
        BookOrderInfo info = submit(s);
        JsonObject o = newestUnpaid("4");
        assertEquals(o.get("orderid").getAsInt(), info.getTempid());
        assertEquals("2小时保洁秒杀", o.get("combostr").getAsString());
        // getMoney is a floating value, so it is compared with a tolerance of 0.
        assertEquals(59, info.getMoney(), 0);
    }

    @Test
    public void b17_chooseRecentOrHistoryAunt() {
        user();
        // A booked order with aunt id 4 is what puts her in the history list on the chooser.
        book("1", null, "4");   // an earlier order with 陈阿姨
        ServerCleanPackageActivity s = open(ServerCleanPackageActivity.class, fromIntro("25", "保洁套餐"));
        waitFor("address", () -> withText(root(s), "艮塔路12号") != null);
        s.findViewById(R.id.chooseaunt_ll).performClick();
        // The request intent is kept so the chooser's result can be handed back with
        // receiveResult; Robolectric does not link activities built separately.
        Intent req = shadowOf(s).getNextStartedActivity();
        NewChooseAuntActivity c = open(NewChooseAuntActivity.class, req);
        // The two lists load apart, so both are waited on: recommended aunts at the top, earlier
        // aunts below.
        waitFor("aunts", () -> withText(c.findViewById(R.id.top_aunt_rv), "王阿姨") != null
                && withText(c.findViewById(R.id.his_aunt_rv), "陈阿姨") != null);
        assertNotNull(withText(root(c), "2条评价"));
        // The confirm button refuses an empty choice with a toast.
        c.findViewById(R.id.clearchoose_tv).performClick();   // nothing chosen yet
        assertEquals("请选择服务人员", ShadowToast.getTextOfLatestToast());
        // A top-list row's choose button picks that aunt and closes the chooser at once.
        withText(c.findViewById(R.id.top_aunt_rv), "选择").performClick();
        assertTrue(c.isFinishing());
        // Delivers the chooser's result code and intent to the booking screen as onActivityResult
        // would.
        shadowOf(s).receiveResult(req, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertNotNull(withText(root(s), "王阿姨"));
        JsonObject o = detail(submit(s).getTempid());
        // The chosen aunt must be saved on the order the server holds, not only shown on the
        // screen.
        assertEquals("王阿姨", o.getAsJsonArray("auntList").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void b18_chooseNearbyAuntsOrSearch() {
        user();
        // helpers at one's own price (id 6) collect several aunts
        Intent multi = new Intent().putExtra("longitude", "29.71").putExtra("latitude", "120.24")
                .putExtra("serverid", "6").putExtra("flag", "noDel");
        // Service 6 with the noDel flag lets several nearby aunts be picked and returned together.
        ChooseAuntActivity c = open(ChooseAuntActivity.class, multi);
        waitFor("nearby aunts", () -> withText(root(c), "王阿姨") != null);
        // Confirming before ticking anyone gives the toast and no result.
        c.findViewById(R.id.ok).performClick();
        assertEquals("请选择服务人员", ShadowToast.getTextOfLatestToast());
        // Ticks the first row in the list, the one that findViewById reaches first.
        c.findViewById(R.id.aunt_lv).findViewById(R.id.ischoose_iv).performClick();
        c.findViewById(R.id.ok).performClick();
        // The multi chooser returns a list of Aunt objects under auntList.
        List<?> chosen = (List<?>) shadowOf(c).getResultIntent().getSerializableExtra("auntList");
        assertEquals("王阿姨", ((Aunt) chosen.get(0)).getName());
        // one aunt for home cooking (id 4), found by name
        ChooseAuntActivity one = open(ChooseAuntActivity.class, new Intent().putExtra("serverid", "4"));
        one.findViewById(R.id.search_aunt_tv).performClick();
        Intent req = shadowOf(one).getNextStartedActivity();
        SearchActivity search = open(SearchActivity.class, req);
        ((EditText) search.findViewById(R.id.keyWord)).setText("张");   // 张师傅 does not cook
        // The first keyword matches only someone who does not offer this service, so the search
        // answers with the failure toast.
        waitFor("no result", () -> "查询失败，请确认后再试".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.keyWord)).setText("李");
        waitFor("李阿姨", () -> withText(root(search), "李阿姨") != null);
        // Picking the search result closes the search screen with that aunt as its result.
        search.findViewById(R.id.recyclerview).findViewById(R.id.ischoose_iv).performClick();
        shadowOf(one).receiveResult(req, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // On getting the search result the single chooser passes it on and finishes too.
        assertTrue(one.isFinishing());
        assertEquals("李阿姨", ((Aunt) shadowOf(one).getResultIntent().getSerializableExtra("aunt")).getName());
        // the older chooser: its top cards pick at once
        LatestChooseAuntActivity latest = open(LatestChooseAuntActivity.class, new Intent().putExtra("serverid", "8"));
        // The top cards fill in after loading, so the first card's name is waited on.
        waitFor("top cards", () -> "王阿姨".equals(((TextView) latest.findViewById(R.id.tv_name1)).getText().toString()));
        // The first card's choose button sets the result directly, with no confirm step.
        latest.findViewById(R.id.ischoose_iv1).performClick();
        assertEquals("王阿姨", ((Aunt) shadowOf(latest).getResultIntent().getSerializableExtra("aunt")).getName());
    }

    @Test
    public void b19_chooseCompany() {
        user();
        ServeCookActivity s = open(ServeCookActivity.class, fromIntro("4", "做饭阿姨"));
        waitFor("address", () -> withText(root(s), "艮塔路12号") != null);
        // Opens a dialog whose options include choosing a company instead of an aunt.
        s.findViewById(R.id.multiple_tv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择公司").performClick();
        Intent req = shadowOf(s).getNextStartedActivity();
        ChooseCompanyActivity c = open(ChooseCompanyActivity.class, req);
        waitFor("companies", () -> withText(root(c), "诸暨安心家政") != null);
        // Only companies offering this service are listed, so one that does not cook must not
        // appear.
        assertNull(withText(root(c), "诸暨快修服务中心"));   // it does not cook
        // Picking the first company returns it to the booking screen.
        c.findViewById(R.id.choosecompany_iv).performClick();
        shadowOf(s).receiveResult(req, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        JsonObject o = detail(submit(s).getTempid());
        // A chosen company is stored on the order in auntList, in the same place as an aunt.
        assertEquals("诸暨安心家政", o.getAsJsonArray("auntList").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void b20_pickServiceItems() {
        user();
        ServeHelpActivity s = open(ServeHelpActivity.class, fromIntro("3", "家电清洗"));
        waitFor("address", () -> withText(root(s), "艮塔路12号") != null);
        // Opens the chooser for the items of service 3.
        s.findViewById(R.id.hoursecleancontent_tv).performClick();
        Intent req = shadowOf(s).getNextStartedActivity();
        ServeThirdCategoryActivity c = open(ServeThirdCategoryActivity.class, req);
        tap(c, "柜机空调");
        tap(c, "油烟机");
        // Confirms the two ticked items; the booking screen gets them through the forwarded
        // result.
        c.findViewById(R.id.ok_tv).performClick();
        shadowOf(s).receiveResult(req, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // third_json is read from the order info the server returned, so it shows what was booked.
        String items = submit(s).getThird_json();   // as the server booked it
        // An item that was not ticked must not be included.
        assertTrue(items, items.contains("柜机空调") && items.contains("油烟机") && !items.contains("挂机空调"));
        // the repair-items chooser (nothing opens it): pick a kind, then an item under it
        ServeThirdCategoryClearActivity r = open(ServeThirdCategoryClearActivity.class, new Intent());
        waitFor("kinds", () -> withText(root(r), "水电") != null);
        // A kind must be ticked before an item under it can be picked.
        r.findViewById(R.id.choose_iv).performClick();
        tap(r, "更换水龙头");
        r.findViewById(R.id.ok_tv).performClick();
        Map<?, ?> chosen = (Map<?, ?>) shadowOf(r).getResultIntent().getSerializableExtra("chooseSecondName");
        // The result maps each ticked kind to the chosen item's name.
        assertEquals("更换水龙头", chosen.get("水电"));
    }

    @Test
    public void b20_untickedKindDropsItsItems() {
        ServeThirdCategoryClearActivity r = open(ServeThirdCategoryClearActivity.class, new Intent());
        waitFor("kinds", () -> withText(root(r), "水电") != null);
        r.findViewById(R.id.choose_iv).performClick();
        tap(r, "更换水龙头");
        // Unticking a kind must clear the item chosen under it.
        r.findViewById(R.id.choose_iv).performClick();   // untick the kind, then tick it afresh
        waitFor("unticked", () -> !r.findViewById(R.id.choose_iv).isSelected());
        r.findViewById(R.id.choose_iv).performClick();
        // The ok button is enabled again once the kind is ticked afresh; this is the sign the
        // second tick took effect.
        waitFor("ticked", () -> r.findViewById(R.id.ok_tv).isEnabled());
        r.findViewById(R.id.ok_tv).performClick();
        Map<?, ?> chosen = (Map<?, ?>) shadowOf(r).getResultIntent().getSerializableExtra("chooseSecondName");
        // After the re-tick the kind maps to an empty string, so the earlier item is gone.
        assertEquals("", chosen.get("水电"));
    }

    @Test
    public void b21_serviceAddress() {
        String phone = user();
        ServeHelpActivity s = open(ServeHelpActivity.class, fromIntro("3", "家电清洗"));
        waitFor("address", () -> withText(root(s), "艮塔路12号") != null);
        // The address row opens a picker dialog with a list of the user's addresses.
        s.findViewById(R.id.place_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.findViewById(R.id.place_list);
        // Two rows: the one saved address plus the row for adding a new one.
        waitFor("my address", () -> rows.getAdapter().getItemCount() == 2);
        // Scrolling makes the list bind the second row, so its add view exists to be found.
        rows.scrollToPosition(1);
        waitFor("the add row", () -> picker.findViewById(R.id.addnew_tv) != null);
        assertEquals("新增地址", ((TextView) picker.findViewById(R.id.addnew_tv)).getText().toString());
        picker.findViewById(R.id.addnew_tv).performClick();
        AddPlaceActivity add = open(AddPlaceActivity.class, shadowOf(s).getNextStartedActivity());
        // The add screen opened from the picker shows the title for a new address.
        assertEquals("新增地址", ((TextView) add.findViewById(R.id.title_name)).getText().toString());
        // the new address's spot, searched by name on the map page
        add.findViewById(R.id.re_location).performClick();
        Intent mapReq = shadowOf(add).getNextStartedActivity();
        SearchLocationActivity map = open(SearchLocationActivity.class, mapReq);
        ((EditText) map.findViewById(R.id.et_input)).setText("万达");
        waitFor("places", () -> withText(root(map), "诸暨万达广场") != null);
        // The result text sits deep inside its row, so this climbs to the row view, which has the
        // click listener.
        View place = (View) withText(root(map), "诸暨万达广场").getParent();
        while (place.getId() != R.id.place_ll) place = (View) place.getParent();
        place.performClick();
        // Picking a place closes the map screen, and its result is forwarded to the add screen.
        assertTrue(map.isFinishing());
        shadowOf(add).receiveResult(mapReq, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertNotNull(withText(root(add), "诸暨万达广场"));
        ((EditText) add.findViewById(R.id.ed_numberplace)).setText("3号门");
        ((EditText) add.findViewById(R.id.ed_name)).setText("李四");
        ((EditText) add.findViewById(R.id.ed_phone)).setText(phone);
        // Saving needs the place, house number, name and phone that were filled in above.
        add.findViewById(R.id.dea_place).performClick();
        waitFor("saved", add::isFinishing);
        // The picker reloads after the save and now has three rows: two addresses and the add row.
        waitFor("the new address in the picker", () -> rows.getAdapter().getItemCount() == 3);
        rows.scrollToPosition(1);
        waitFor("its row", () -> withText(rows, "诸暨万达广场") != null);
        ((View) withText(rows, "诸暨万达广场").getParent()).findViewById(R.id.click_vw).performClick();
        picker.findViewById(R.id.ok_tv).performClick();
        // Lets the picker's choice reach the booking screen before the address text is checked.
        runReady();
        assertNotNull(withText(root(s), "诸暨万达广场"));
        // The booking screen needs an item chosen before it will place the order, so one is picked
        // here.
        s.findViewById(R.id.hoursecleancontent_tv).performClick();
        Intent req = shadowOf(s).getNextStartedActivity();
        ServeThirdCategoryActivity c = open(ServeThirdCategoryActivity.class, req);
        tap(c, "挂机空调");
        c.findViewById(R.id.ok_tv).performClick();
        shadowOf(s).receiveResult(req, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // The saved address is stored as one string: place name, then the map result's street
        // text, then the house number.
        assertEquals("诸暨万达广场陶朱街道艮塔西路3号门", detail(submit(s).getTempid()).get("address").getAsString());
    }

    @Test
    public void b21_closedAddressPickerLeavesTheEventBus() {
        user();
        ServeHelpActivity s = open(ServeHelpActivity.class, fromIntro("3", "家电清洗"));
        waitFor("address", () -> withText(root(s), "艮塔路12号") != null);
        s.findViewById(R.id.place_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.findViewById(R.id.place_list);
        waitFor("my address", () -> rows.getAdapter().getItemCount() == 2);
        // Closing the picker must unregister it from the default EventBus.
        picker.findViewById(R.id.close_im).performClick();
        assertFalse(EventBus.getDefault().isRegistered(picker));
        // Showing the same dialog again must register it again, so close and show stay paired.
        picker.show();
        assertTrue(EventBus.getDefault().isRegistered(picker));
    }

    @Test
    public void b22_elderCare() {
        user();
        OldSuppotMenuActivity menu = open(OldSuppotMenuActivity.class, new Intent().putExtra("serverid", "31").putExtra("title", "医护巡诊"));
        // A one-element array lets the lambda store the intent, since a lambda cannot assign to a
        // local variable.
        Intent[] book = new Intent[1];   // the middle picture leads on once the pictures have come
        // Clicks the middle picture on each check until the intent it starts carries a non-empty
        // miniList; an earlier click sends an empty list, because the pictures have not loaded
        // yet.
        waitFor("pictures", () -> {
            menu.findViewById(R.id.iv_middle).performClick();
            book[0] = shadowOf(menu).getNextStartedActivity();
            return !((List<?>) book[0].getSerializableExtra("miniList")).isEmpty();
        });
        OldSpportBookActivity s = open(OldSpportBookActivity.class, book[0]);
        waitFor("address and care items", () -> withText(root(s), "艮塔路12号") != null && withText(root(s), "普通换药") != null);
        // Booking checks the time first, so its toast comes before the one about content.
        s.findViewById(R.id.book_tv).performClick();
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.date_tv).performClick();
        pickTomorrowAt10();
        // With a time picked, the next missing field is the service content.
        s.findViewById(R.id.book_tv).performClick();
        assertEquals("请选择服务内容", ShadowToast.getTextOfLatestToast());
        tap(s, "小伤口拆线");
        tap(s, "血压血糖");
        // With time and two items chosen, booking goes on to the order summary.
        s.findViewById(R.id.book_tv).performClick();
        waitFor("the order summary", () -> shadowOf(s).peekNextStartedActivity() != null);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        // The chosen items are joined as kind：item pairs, separated by ；.
        assertEquals("拆线：小伤口拆线；上门检查：血压血糖", ((TransDataBean) next.getSerializableExtra("transData")).getChoose_content());
        JsonObject o = detail(((BookOrderInfo) next.getSerializableExtra("orderInfo")).getTempid());
        assertEquals("医护巡诊", o.get("servername").getAsString());
        // The time picked in the wheels reaches the server as 10:00:00.
        assertTrue(o.get("server_time").getAsString().endsWith(" 10:00:00"));
    }

    @Test
    public void b22_choosingACareItemRestylesItsBoundRow() {
        // Inflates the row layout by itself, with no activity, to check only its binding.
        ItemHealthCoinMinBinding row = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.item_health_coin_min, null, false);
        HealthCheckResult.FirstListBean.SecondListBean item = new HealthCheckResult.FirstListBean.SecondListBean();
        // An empty item is bound first, so the change below has to come through the binding.
        row.setSecondListBean(item);
        row.executePendingBindings();
        // The item is changed after binding; the second executePendingBindings must apply the
        // change to the row.
        item.setIsChoose(1);
        row.executePendingBindings();
        // A chosen item's text takes the home blue color.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.home_blue_color),
                row.tvHouseArea.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "h1200dp")   // room for the whole summary
    public void b23_newCleaningFlow() {
        user();
        // Gives the user new-user coupons, so the coupon list below has something to show.
        post("user/getFirstCoupon", new GetTaocanParams());   // the new-user coupons the main screen hands out
        // Goes from the home tab's icon to the intro page and then to this booking screen, the way
        // a user does.
        MainActivity main = HomeTest.homeTab();
        View icon = (View) withText(main.getHomeFragment().getView(), "新居保洁").getParent();
        MoreActivity intro = open(MoreActivity.class, HomeTest.opens(main, icon, MoreActivity.class));
        ServerNewCleanActivity s = open(ServerNewCleanActivity.class, shadowOf(intro).getNextStartedActivity());
        waitFor("address", () -> withText(root(s), "艮塔路12号") != null);
        // Next refuses without a time, showing a toast.
        s.findViewById(R.id.next_tv).performClick();
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.date_tv).performClick();
        pickTomorrowAt10();
        s.findViewById(R.id.next_tv).performClick();
        // With a time picked, next opens a dialog for the home's area.
        Dialog area = ShadowDialog.getLatestDialog();
        waitFor("areas", () -> withText(area.getWindow().getDecorView(), "60-100平米") != null
                && withText(area.getWindow().getDecorView(), "按面积推荐服务时长") != null);
        tap(area, "60-100平米");
        // The hours shown are bound to the chosen area; after one frame, 60-100 m² shows 3 hours.
        runReady();   // the bound hours update on the next frame
        assertNotNull(withText(area.getWindow().getDecorView(), "3小时"));
        tap(area, "下一步");
        waitFor("the order summary", () -> shadowOf(s).peekNextStartedActivity() != null);
        SubmitOrderActivity pay = open(SubmitOrderActivity.class, shadowOf(s).getNextStartedActivity());
        // The summary shows the chosen area and the price of 150 before any coupon.
        waitFor("summary", () -> withText(root(pay), "60-100平米") != null && withText(root(pay), "150") != null);
        assertNotNull(withText(root(pay), "新居保洁"));
        pay.findViewById(R.id.rl_coupon).performClick();
        Intent req = shadowOf(pay).getNextStartedActivity();
        // The coupon list shows usable and unusable coupons; the limited one stays unusable for
        // this service.
        SpecialCouponListActivity coupons = open(SpecialCouponListActivity.class, req);
        waitFor("coupons", () -> withText(root(coupons), "不可用优惠券") != null);
        assertNotNull(withText(root(coupons), "仅限日常保洁类目使用"));
        tap(coupons, "全类目折扣券");
        shadowOf(pay).receiveResult(req, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The discount coupon takes 10% off: 150 × 0.9 = 135.
        assertNotNull(withText(root(pay), "135"));   // 9 折
        assertNotNull(withText(root(pay), "9.0折"));   // its label, as the list shows it (9 折)
        // Picks the third-party payment option; in the test the payment ends with the failure
        // toast.
        pay.findViewById(R.id.zhifubao).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the Alipay answer", () -> "  支付失败  ".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment the summary screen goes back to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        JsonObject o = newestUnpaid("4");
        assertEquals("新居保洁", o.get("servername").getAsString());
        // The 3 hours chosen in the area dialog are saved as expect_time "3".
        assertEquals("3", detail(o.get("orderid").getAsInt()).get("expect_time").getAsString());
    }

    @Test
    public void b23_summaryOfAFlashSaleOrder() {
        user();
        JsonObject address = new Gson().fromJson(post("user/getAddressList", new GetAddressListParams()), JsonObject.class)
                .getAsJsonArray("addressList").get(0).getAsJsonObject();
        BookingParams b = new BookingParams();
        b.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // Service 22 is the flash-sale category, and the order info says so through getCategoryid.
        b.setServerid("22");
        b.setAddressid(address.get("addressid").getAsString());
        b.setServer_time(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " 10:00:00");
        b.setBook_type("2");
        b.setApp_type("1");
        b.initAccesskey();
        BookOrderInfo info = new Gson().fromJson(post("order/booking", b), BookResult.class).getOrderInfo();
        assertEquals(22, info.getCategoryid());
        // The summary is opened with the same extras the booking screens pass: order info, service
        // id and address.
        SubmitOrderActivity pay = open(SubmitOrderActivity.class, new Intent().putExtra("orderInfo", info).putExtra("serverid", "22")
                .putExtra("address", new Gson().fromJson(address, Address.class)));   // as the booking screens open it
        // A flash-sale order gets its own price label and the one-per-person notice.
        assertNotNull(withText(root(pay), "抢购价："));
        assertNotNull(withText(root(pay), "注：抢购类服务名额有限，单人仅限一次，请尽快下单支付"));
    }

    @Test
    public void b23_noNewUserCouponsLeftOpensThePaidOrder() throws Exception {
        // Makes the user through OrderTest.user, which returns the address id.
        String addressid = OrderTest.user("13700009116", null);
        Address address = new Gson().fromJson(new Gson().fromJson(post("user/getAddressList", new GetAddressListParams()), JsonObject.class)
                .getAsJsonArray("addressList").get(0), Address.class);
        // The order costs 0, so paying needs only the balance and the pay password.
        SubmitOrderActivity pay = open(SubmitOrderActivity.class, new Intent().putExtra("orderInfo", OrderTest.book(addressid, 22))
                .putExtra("serverid", "22").putExtra("address", address));   // 限时秒杀: 0, paid from the balance
        // The run is wrapped so that no second batch of new-user coupons can appear.
        PayTest.withoutSecondCoupons(() -> {
            pay.findViewById(R.id.tv_pay).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd)).setText("123456");
            waitFor("the paid order", () -> shadowOf(pay).peekNextStartedActivity() != null);
        });
        // With no coupon dialog, paying goes straight to the order detail screen and finishes the
        // summary.
        assertEquals(OrderDetialActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void b23_failedCouponSharingShowsNoDialogOnTheFinishedScreen() throws Exception {
        String addressid = OrderTest.user("13700009117", null);
        Address address = new Gson().fromJson(new Gson().fromJson(post("user/getAddressList", new GetAddressListParams()), JsonObject.class)
                .getAsJsonArray("addressList").get(0), Address.class);
        SubmitOrderActivity pay = open(SubmitOrderActivity.class, new Intent().putExtra("orderInfo", OrderTest.book(addressid, 22))
                .putExtra("serverid", "22").putExtra("address", address));
        pay.findViewById(R.id.tv_pay).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd)).setText("123456");
        // After payment a dialog offering new-user coupons appears; its layout has one of two
        // accept buttons.
        waitFor("new-user coupon dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse_coupon) != null);
        Dialog coupons = ShadowDialog.getLatestDialog();
        View accept = coupons.findViewById(R.id.share_coupons_mashang) != null
                ? coupons.findViewById(R.id.share_coupons_mashang) : coupons.findViewById(R.id.btn_share_coupon_two);
        // A local server on a free port answers each request with HTTP 500 and no body; -1 means
        // no response body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);   // user/insertCouponUser answers HTTP 500
        failing.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        failing.start();
        // Points the app at the failing server only for the accept click.
        System.setProperty("server.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            accept.performClick();
            // Accepting closes the summary at once, before the sharing request ends.
            assertTrue(pay.isFinishing());
            waitFor("the failed sharing", () -> "     网络连接失败，请稍后再试     ".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The finally block restores the usual server and stops the failing one, even when an
            // assertion fails.
            System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
            failing.stop(0);
        }
        // The failed sharing must only toast; the latest dialog must still be the coupon dialog,
        // so nothing new opened on the finished screen.
        assertTrue("no new dialog on the finished screen", ShadowDialog.getLatestDialog() == coupons);
    }

    @Test
    public void b24_integrityAndReadPages() {
        // The integrity report screen is only checked to start without error.
        Robolectric.buildActivity(IntegrityReportActivity.class).setup();
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
        // The reading page must show the package notes heading.
        assertTrue(texts(read.getWindow().getDecorView()).contains("套餐须知"));
    }

    @Test
    public void b14_packageScreenOpenedWithoutAPackage() {
        user();
        // Opened from the intro with no package passed in, so nothing is chosen yet.
        LatestServerCleanPackActivity s = open(LatestServerCleanPackActivity.class, fromIntro("26", "保洁套餐"));
        waitFor("address and packages", () -> withText(root(s), "艮塔路12号") != null && withText(root(s), "保洁20小时") != null);
        s.findViewById(R.id.pay_tv).performClick();
        // Paying with no package chosen gives the toast.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        tap(s, "保洁20小时");
        submit(s);
        // After picking one, the order is booked as a package order of type "5".
        assertEquals("日常保洁20小时", newestUnpaid("5").get("combostr").getAsString());
    }
}
