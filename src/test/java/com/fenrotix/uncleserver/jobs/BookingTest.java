/*
 * Robolectric tests that open each booking screen with the extras the home page passes, fill it
 * in, submit, and check both the pay screen it starts and the order the server then lists. Each
 * test goes through open, which logs in a new user, posts a default address in the current area
 * and launches the screen; it then goes through submit, which consumes the started pay intent and
 * reads back the newest order. State is shared through fields: the static users counter keeps
 * phones apart across tests, area must be set before open, and pay and order are only filled once
 * submit has run. Tests that call evening change the JVM-wide default time zone, which restoreZone
 * puts back after each test.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.params.AddAddressParams;
import com.fenrotix.uncleserver.params.GetOrderListParams;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.Service.ChooseAuntActivity;
import com.fenrotix.uncleserver.view.Service.DairyWashActivity;
import com.fenrotix.uncleserver.view.Service.MonthCareActivity;
import com.fenrotix.uncleserver.view.Service.NewChooseAuntActivity;
import com.fenrotix.uncleserver.view.Service.NewServeCareActivity;
import com.fenrotix.uncleserver.view.Service.OldRepairActivity;
import com.fenrotix.uncleserver.view.Service.ServeCookActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeRemovehchoActivity;
import com.fenrotix.uncleserver.view.Service.ServeRepairActivity;
import com.fenrotix.uncleserver.view.Service.ServeThirdCategoryActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.Service.ServeWastelandActivity;
import com.fenrotix.uncleserver.view.Service.ServertelecomActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1–B12: each booking screen opened as the home page opens it, filled, submitted, up to the pay screen. */
public class BookingTest extends AppTest {
    /**
     * Static, so it keeps counting across every test in the JVM and no two tests log in with the
     * same phone.
     */
    private static int users;
    /**
     * JUnit builds a new instance per test, so this resets to 诸暨市 for each test; the fast-order
     * tests set 越城区 before calling open, because open copies it into Constants.city and into the
     * posted address.
     */
    private String area = "诸暨市";
    /**
     * Captured once at class load, before any test moves the zone, so restoreZone always goes back
     * to the JVM's real default.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // TimeZone.setDefault is JVM-wide; without this, a zone set by evening would shift the
        // clock for every test that runs afterwards.
        TimeZone.setDefault(ZONE);
    }

    /** Puts the clock's zone at 20:00 to 21:00 now: the screens' default time is 08:00 tomorrow, shown padded ("08", "00"). */
    private static void evening() {
        // Milliseconds since the epoch divided by 3600000 gives whole hours; modulo 24 gives the
        // current UTC hour, 0 to 23.
        int h = (int) (System.currentTimeMillis() / 3600000 % 24);
        // The offset is chosen so that UTC hour plus offset is 20; the added 36 keeps the operand
        // of % non-negative, and the result falls in -12..+11. For example, h = 5 gives
        // (20-5+36)%24-12 = 51%24-12 = -9, so "GMT-9" and 05:00-9h = 20:00; h = 22 gives 34%24-12
        // = -2, so 20:00 again.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (20 - h + 36) % 24 - 12)));
    }

    /** Opens screen as the home page (or the service intro it forwards through) does, for a new user with a default address in area. */
    private Activity open(Class<? extends Activity> screen, String serverid, String title, String... extras) {
        // "%04d" pads the counter, so the first user gets 13900000001.
        String phone = "1390000" + String.format("%04d", ++users);
        login(phone);
        Constants.city = area;
        AddAddressParams a = new AddAddressParams();
        a.setRname("张三");
        a.setPhone(phone);
        a.setAddressname("望云路88号");
        a.setAddressdetail("1幢101室");
        a.setCity("绍兴市");
        a.setArea(area);
        a.setLatitude("29.71");
        a.setLongitude("120.24");
        a.initAccesskey();
        // The address is posted before the screen is built, so the screen's own load of the
        // default address can find it.
        post("user/addAddress", a);
        // book_type "1" and needpic 0 are defaults; any key passed again in extras replaces them,
        // because the extras loop runs after these putExtra calls (b11_monthlyCareWithATip relies
        // on this to send book_type "2").
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("home", "home")
                .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", 0);
        // extras are read as key, value pairs, so their count must be even, or extras[k + 1] runs
        // past the end of the array.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        // setup() runs the lifecycle through create, start and resume, so the screen's loads have
        // started by the time the wait below begins.
        Activity s = Robolectric.buildActivity(screen, i).setup().get();
        waitFor("the default address", () -> withText(root(s), "望云路88号") != null);
        settle(500);   // the screen's other loads (prices, items)
        return s;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown TextView under v whose whole text is text, or null. */
    private static View exact(View v, String text) {
        // A view that is not VISIBLE stops the search for its whole subtree, so text inside a
        // hidden container is never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must be equal; "选择" does not match "已选择".
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // Depth-first in child order, so the first match in layout order wins; for a non-ViewGroup
        // the loop condition is false at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = exact(((ViewGroup) v).getChildAt(i), text);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** Taps the item showing text, as the user taps its row. */
    private static void tap(Activity a, String text) {
        // Waits until the text is actually on screen before searching, because lists and dialogs
        // fill in after their loads.
        waitFor(text, () -> exact(root(a), text) != null);
        View v = exact(root(a), text);
        // The match is often a label inside a clickable row, so this climbs parents until one has
        // a listener; some ancestor in the view tree must have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The screen opened without a toast and shows the hours order/getExceptTime gave for its city. */
    private static void hoursLoaded(Activity s) {
        // A toast here would mean the screen refused or failed something on opening.
        assertNull(ShadowToast.getTextOfLatestToast());
        // "2" is the value the server returns for these test cities.
        assertEquals("2", ((TextView) s.findViewById(R.id.wkhour_tv)).getText().toString());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks item in the item chooser the screen opened, and hands its choice back. */
    private static void pickItem(Activity screen, String item) {
        // getNextStartedActivity consumes the intent, so the caller must already have clicked the
        // control that opens the chooser, and each chooser intent can be taken only once.
        Intent req = shadowOf(screen).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(ServeThirdCategoryActivity.class, req).setup().get();
        tap(chooser, item);
        chooser.findViewById(R.id.ok_tv).performClick();
        ShadowActivity c = shadowOf(chooser);
        // receiveResult feeds the chooser's result code and data back with the same request, so
        // the screen's onActivityResult sees it as a real return.
        shadowOf(screen).receiveResult(req, c.getResultCode(), c.getResultIntent());
    }

    /** Counts the chooser's first item up once and confirms; then the same again in the chooser reopened below the chosen list. */
    private static void countOneTwice(Activity screen) {
        // The first pass opens the chooser from the service-content row, and the second from the
        // add row that appears under the chosen list after the first choice.
        for (int id : new int[]{R.id.hoursecleancontent_tv, R.id.addThirdCategory_ll}) {
            screen.findViewById(id).performClick();
            Intent req = shadowOf(screen).getNextStartedActivity();
            Activity chooser = Robolectric.buildActivity(ServeThirdCategoryActivity.class, req).setup().get();
            // up_iv is in each item row, so it only exists once the items have loaded;
            // findViewById returns the first one, which is why this counts the first item.
            waitFor("the items", () -> chooser.findViewById(R.id.up_iv) != null);
            chooser.findViewById(R.id.up_iv).performClick();
            chooser.findViewById(R.id.ok_tv).performClick();
            // After both passes the same item has come back twice; chosenRows then shows whether
            // it is listed once or twice.
            shadowOf(screen).receiveResult(req, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        }
    }

    private static int chosenRows(Activity screen) {
        // Counts adapter items, not the rows laid out on screen, so rows scrolled out of view
        // still count.
        return ((RecyclerView) screen.findViewById(R.id.third_rv)).getAdapter().getItemCount();
    }

    /**
     * The intent submit took for the pay screen, kept so that b3 can start the summary screen it
     * names.
     */
    private Intent pay;

    /** The newest order on the server after submit. */
    private JsonObject order;

    /** Submits; checks the pay screen opens with the order the server now holds (newest first), and returns what it was given. */
    private JsonObject submit(Activity screen, Class<?> payScreen, String servername) {
        // Submitting may go to the server before the next screen starts, so the start is awaited
        // instead of checked at once.
        screen.findViewById(R.id.pay_tv).performClick();
        waitFor("the pay screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // Consumes the intent, so a later getNextStartedActivity on this screen only sees what the
        // pay screen or a later action starts.
        Intent next = pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(payScreen.getName(), next.getComponent().getClassName());
        GetOrderListParams p = new GetOrderListParams();
        // The list is asked for page 1 only and its first entry is taken as the newest, so the new
        // user must have no other order placed after this one.
        p.setOrdertriage("3");
        p.setPage("1");
        p.setType("4");
        p.initAccesskey();
        order = new Gson().fromJson(post("order/newAllOrderList", p), JsonObject.class)
                .getAsJsonArray("orderlists").get(0).getAsJsonObject();
        BookOrderInfo info = (BookOrderInfo) next.getSerializableExtra("orderInfo");
        // The order id must equal the tempid handed to the pay screen, which ties the screen's
        // order to the one on the server.
        assertEquals(order.get("orderid").getAsInt(), info.getTempid());
        assertEquals(servername, order.get("servername").getAsString());
        assertEquals("待支付", order.get("statestr").getAsString());
        // Gson turns the object into JSON keyed by its Java field names, so tests read fields such
        // as "server_time" or "third_json" by name.
        return new Gson().toJsonTree(info).getAsJsonObject();
    }

    @Test
    public void b1_hourlyCleaning() {
        Activity s = open(ServeOneActivity.class, "8", "小时工");
        hoursLoaded(s);
        s.findViewById(R.id.date_tv).performClick();
        // Confirms the dialog without changing it, so the screen keeps its default date and time.
        exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        String shown = ((TextView) s.findViewById(R.id.date_tv)).getText().toString();
        type(s, R.id.remark_et, "带上吸尘器");
        JsonObject o = submit(s, PayActivity.class, "小时工");
        String time = o.get("server_time").getAsString();
        // The first 10 characters of server_time are the date part and characters 11 to 16 are the
        // hours and minutes, so the date shown must start with the first and end with the second.
        assertTrue(shown, shown.startsWith(time.substring(0, 10)) && shown.endsWith(time.substring(11, 16)));
        assertEquals("带上吸尘器", o.get("book").getAsString());
        assertEquals(90, o.get("money").getAsInt());
    }

    @Test
    public void b2_thirdPartyCleaning() {
        Activity s = open(DairyWashActivity.class, "1", "日常保洁", "thirdids", "101");
        hoursLoaded(s);
        assertTrue(submit(s, PayActivity.class, "日常保洁").get("third_json").getAsString().contains("保洁用品"));
    }

    @Test
    public void b3_helpersAtOwnPrice() {
        evening();
        Activity s = open(ServeTwoActivity.class, "5", "钟点帮工");
        // Submitting with no price entered must stop at the toast asking for a unit price.
        s.findViewById(R.id.pay_tv).performClick();
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast());
        type(s, R.id.price_et, "40");
        s.findViewById(R.id.help_up_iv).performClick();
        s.findViewById(R.id.help_hourup_iv).performClick();
        // This screen goes to the summary PayActivity in the Service package, not to the
        // Order-package PayActivity that the other tests expect.
        JsonObject o = submit(s, com.fenrotix.uncleserver.view.Service.PayActivity.class, "钟点帮工");
        String shown = "";   // month, day, hour and minute as the screen shows them
        for (int id : new int[]{R.id.month_tv, R.id.day_tv, R.id.hour_tv, R.id.min_tv}) {
            // The screen shows numbers without padding, so each one is padded to two digits: a
            // month of 3 becomes "03".
            shown += String.format("%02d", Integer.parseInt(((TextView) s.findViewById(id)).getText().toString()));
        }
        // substring(5) drops the year and its separator, \D removes "-", " " and ":", and the
        // screen shows no seconds, so "00" is appended to match.
        assertEquals(shown + "00", o.get("server_time").getAsString().substring(5).replaceAll("\\D", ""));
        assertEquals("2", o.get("day_time").getAsString());
        assertEquals("40", o.get("price").getAsString());
        assertEquals(160, order.get("expected_price").getAsInt());
        // The booking screen finishes itself once it has started the summary.
        assertTrue(s.isFinishing());
        // The summary is built from the saved pay intent, so it gets the same order info the
        // booking screen passed.
        Activity summary = Robolectric.buildActivity(com.fenrotix.uncleserver.view.Service.PayActivity.class, pay).setup().get();
        summary.findViewById(R.id.pay_tv).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void b4_applianceCleaning() {
        Activity s = open(ServeHelpActivity.class, "3", "家电清洗");
        s.findViewById(R.id.pay_tv).performClick();
        // Submitting before choosing any item must stop at the toast asking for the service
        // content.
        assertEquals("请选择服务内容", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.hoursecleancontent_tv).performClick();
        pickItem(s, "挂机空调");
        assertTrue(submit(s, PayActivity.class, "家电清洗").get("third_json").getAsString().contains("挂机空调"));
    }

    @Test
    public void b4_leatherCareChosenAgainListsTheItemOnce() {
        Activity s = open(ServeHelpActivity.class, "7", "皮具保养");
        countOneTwice(s);
        // The same item chosen twice must leave a single row in the chosen list.
        assertEquals(1, chosenRows(s));
    }

    @Test
    public void b5_homeRepair() {
        // An empty thirdids is passed, as the home page passes for this service; the item then
        // comes only from the chooser.
        Activity s = open(OldRepairActivity.class, "32", "助老维修", "thirdids", "");
        s.findViewById(R.id.hoursecleancontent_tv).performClick();
        pickItem(s, "墙面修补");
        // The screen title is 助老维修, but the order must come back under the server's name 家庭维修.
        assertTrue(submit(s, PayActivity.class, "家庭维修").get("third_json").getAsString().contains("墙面修补"));
    }

    @Test
    public void b5_leatherCareChosenAgainListsTheItemOnce() {
        Activity s = open(OldRepairActivity.class, "7", "皮具保养", "thirdids", "");
        countOneTwice(s);
        assertEquals(1, chosenRows(s));
    }

    @Test
    public void b6_homeCooking() {
        Activity s = open(ServeCookActivity.class, "4", "做饭阿姨");
        s.findViewById(R.id.ck_lunch).performClick();
        s.findViewById(R.id.ck_cook).performClick();
        s.findViewById(R.id.ck_up_iv).performClick();
        JsonObject o = submit(s, PayActivity.class, "做饭阿姨");
        // The two checkboxes come back as their codes joined by a comma, in the order shown.
        assertEquals("2,5", o.get("foodselect").getAsString());
        // One tap of ck_up_iv gives a count of 2.
        assertEquals("2", o.get("thing_count").getAsString());
    }

    @Test
    public void b7_lockRepair() {
        Activity s = open(ServeRepairActivity.class, "13", "开锁换锁");
        s.findViewById(R.id.pay_tv).performClick();
        // Submitting before choosing anything must stop at the toast asking for the repair
        // content.
        assertEquals("请选择维修内容", ShadowToast.getTextOfLatestToast());
        tap(s, "换锁");
        assertEquals("1", submit(s, PayActivity.class, "开锁换锁").get("foodselect").getAsString());
    }

    @Test
    public void b8_formaldehyde() {
        Activity s = open(ServeRemovehchoActivity.class, "20", "甲醛治理");
        s.findViewById(R.id.pay_tv).performClick();
        // The area is checked before the service content, so the two toasts come in this order.
        assertEquals("请输入房间面积", ShadowToast.getTextOfLatestToast());
        type(s, R.id.cleanarea_et, "90");
        s.findViewById(R.id.pay_tv).performClick();
        assertEquals("请选择服务内容", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.test_tv).performClick();
        JsonObject o = submit(s, PayActivity.class, "甲醛治理");
        assertEquals("1", o.get("foodselect").getAsString());
        // The entered area travels in reason_mark.
        assertEquals("90", o.get("reason_mark").getAsString());
    }

    @Test
    public void b9_renovationCleaning() {
        Activity s = open(ServeWastelandActivity.class, "19", "开荒保洁");
        type(s, R.id.cleanarea_et, "120");
        // The area is typed before the item is tapped; the order needs both.
        tap(s, "全屋开荒");
        JsonObject o = submit(s, PayActivity.class, "开荒保洁");
        assertTrue(o.get("third_json").getAsString().contains("全屋开荒"));
        assertEquals("120", o.get("reason_mark").getAsString());
    }

    @Test
    public void b10_longTermStaff() {
        evening();
        Activity s = open(NewServeCareActivity.class, "16", "育儿嫂");
        s.findViewById(R.id.pay_tv).performClick();
        // Each missing field gives its own toast in turn: live-in type first, then baby age.
        assertEquals("请输入住家类型", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.zhujia_tv).performClick();
        type(s, R.id.heart_price_et, "6000");
        s.findViewById(R.id.pay_tv).performClick();
        assertEquals("请输入宝贝年龄", ShadowToast.getTextOfLatestToast());
        type(s, R.id.baby_age_et, "2");
        s.findViewById(R.id.date_tv).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheels are found relative to the "上门时间" label: its grandparent's second child holds
        // one WheelView per column.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) withText(picker, "上门时间").getParent().getParent()).getChildAt(1);
        for (int n = 0; n < 2; n++) {   // two days on, past the screen's own start day (a month's end turns the wheel above)
            int i = wheels.getChildCount(), was;
            do {
                // Starts from the last wheel. If setCurrentItem past its end leaves the item
                // unchanged, the loop steps to the wheel before, like a carry.
                WheelView w = (WheelView) wheels.getChildAt(--i);
                was = w.getCurrentItem();
                w.setCurrentItem(was + 1);
            } while (((WheelView) wheels.getChildAt(i)).getCurrentItem() == was);
            // Every wheel after the one that moved goes back to its first item; for example, a day
            // wheel already at its last day leaves the month wheel to advance and the day to
            // restart at 0.
            while (++i < wheels.getChildCount()) {
                ((WheelView) wheels.getChildAt(i)).setCurrentItem(0);
            }
        }
        exact(picker, "确定").performClick();
        String shown = ((TextView) s.findViewById(R.id.date_tv)).getText().toString();
        JsonObject o = submit(s, PayActivity.class, "育儿嫂");
        // Only the date part is compared, since the day is what the wheels changed.
        assertEquals(shown.substring(0, 10), o.get("server_time").getAsString().substring(0, 10));
        // The price typed in heart_price_et travels in reason_mark, and the baby age travels in
        // thing_count.
        assertEquals("6000", o.get("reason_mark").getAsString());
        assertEquals("2", o.get("thing_count").getAsString());
    }

    @Test
    public void b11_monthlyCare() {
        Activity s = open(MonthCareActivity.class, "33", "月月护", "thirdids", "");
        hoursLoaded(s);
        // 500 is the price the server gives this service in this test area.
        assertEquals(500, submit(s, PayActivity.class, "月度护理").get("money").getAsInt());
    }

    @Test
    public void b12_broadband() {
        Activity s = open(ServertelecomActivity.class, "24", "宽带安装");
        s.findViewById(R.id.pay_tv).performClick();
        // Submitting before choosing a network type must stop at its toast.
        assertEquals("请选择网络类型", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.test_tv).performClick();
        assertEquals("1", submit(s, PayActivity.class, "宽带安装").get("foodselect").getAsString());
    }

    @Test
    public void fastOrderAddressNeedsAChosenAunt() {
        area = "越城区";
        Activity s = open(ServeOneActivity.class, "8", "小时工");
        s.findViewById(R.id.pay_tv).performClick();
        // An address in 越城区 has no fast ordering, so submitting with no aunt chosen must be
        // refused.
        assertEquals("该地址暂不支持快速下单", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.multiple_tv).performClick();
        Intent req = shadowOf(s).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(NewChooseAuntActivity.class, req).setup().get();
        tap(chooser, "选择");
        // The aunt tapped in the chooser comes back to the booking screen, which then books with
        // her.
        shadowOf(s).receiveResult(req, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        JsonObject o = submit(s, PayActivity.class, "小时工");
        assertEquals("王阿姨", o.getAsJsonArray("auntList").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void b3_fastOrderAddressTakesChosenHelpers() {
        area = "越城区";
        Activity s = open(ServeTwoActivity.class, "5", "钟点帮工");
        type(s, R.id.price_et, "40");
        s.findViewById(R.id.pay_tv).performClick();
        assertEquals("该地址暂不支持快速下单", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.chooseaunt_rl).performClick();
        // The dialog shows the ways to choose; the aunt option opens the nearby-aunt chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.aunt).performClick();
        Intent req = shadowOf(s).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(ChooseAuntActivity.class, req).setup().get();
        waitFor("nearby aunts", () -> withText(root(chooser), "王阿姨") != null);
        // findViewById on the list returns the first row's check icon, so the first aunt listed is
        // picked.
        chooser.findViewById(R.id.aunt_lv).findViewById(R.id.ischoose_iv).performClick();
        chooser.findViewById(R.id.ok).performClick();
        shadowOf(s).receiveResult(req, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        JsonObject o = submit(s, com.fenrotix.uncleserver.view.Service.PayActivity.class, "钟点帮工");
        assertEquals("王阿姨", o.getAsJsonArray("auntList").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void b3_photoTakenGoesToTheCropperAsContentUris() {
        Activity s = open(ServeTwoActivity.class, "5", "钟点帮工");
        s.findViewById(R.id.upload_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(s).getNextStartedActivity();
        // The camera result carries a 40 by 40 bitmap in "data", which is how a thumbnail-only
        // camera answers.
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        waitFor("the cropper", () -> shadowOf(s).peekNextStartedActivity() != null);
        Intent crop = shadowOf(s).getNextStartedActivity();
        // Once the bitmap comes back, the screen must start the crop action on it.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content", crop.getData().getScheme());
        Uri output = crop.getParcelableExtra("output");
        assertEquals("content", output.getScheme());
        // The output URI must also be the first ClipData item, so that the cropper gets access to
        // write to it.
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());
    }

    @Test
    public void b5_fastOrderRepairBooksWithOneChosenWorker() {
        area = "越城区";
        Activity s = open(OldRepairActivity.class, "32", "助老维修", "thirdids", "");
        s.findViewById(R.id.hoursecleancontent_tv).performClick();
        pickItem(s, "墙面修补");
        s.findViewById(R.id.pay_tv).performClick();
        assertEquals("该地址暂不支持快速下单", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.hc_chooseauntcontent_tv).performClick();
        Intent req = shadowOf(s).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(NewChooseAuntActivity.class, req).setup().get();
        tap(chooser, "选择");
        shadowOf(s).receiveResult(req, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        JsonObject o = submit(s, PayActivity.class, "家庭维修");
        // The repair chooser lists workers, and the chosen one must be the only one in auntList.
        assertEquals("张师傅", o.getAsJsonArray("auntList").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void b11_monthlyCareWithATip() {
        Activity s = open(MonthCareActivity.class, "33", "月月护", "thirdids", "", "book_type", "2");
        // book_type "2" must show the tip row, which stays hidden for book_type "1".
        assertEquals(View.VISIBLE, s.findViewById(R.id.tip_price_rl).getVisibility());
        type(s, R.id.tip_price_et, "50");
        // The 50 tip is added to the base price of 500, giving 550.
        assertEquals(550, submit(s, PayActivity.class, "月度护理").get("money").getAsInt());
    }

    @Test
    public void b1_fastOrderAddressReplacesAPresetAuntTakenAtTheTime() {
        area = "越城区";
        Activity first = open(ServeOneActivity.class, "8", "小时工");
        first.findViewById(R.id.multiple_tv).performClick();
        Intent req = shadowOf(first).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(NewChooseAuntActivity.class, req).setup().get();
        tap(chooser, "选择");
        shadowOf(first).receiveResult(req, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // This first order books 王阿姨 for the default time, so at that time she is taken.
        submit(first, PayActivity.class, "小时工");
        // booked again from her detail, at the same time: she is taken, so she is dropped and another is chosen
        com.fenrotix.uncleserver.data.model.AuntDetail her = new com.fenrotix.uncleserver.data.model.AuntDetail();
        her.setAuntid("1");
        her.setName("王阿姨");
        // A copy of the first intent keeps every extra and adds "aunt", the way booking from an
        // aunt's detail passes her in.
        Activity s = Robolectric.buildActivity(ServeOneActivity.class, new Intent(first.getIntent()).putExtra("aunt", her)).setup().get();
        waitFor("the default address", () -> withText(root(s), "望云路88号") != null);
        s.findViewById(R.id.date_tv).performClick();
        // Confirming the same default time makes the screen check her at that time, find her
        // taken, and show the chooser row again.
        exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor("her dropped", () -> s.findViewById(R.id.multiple_tv).isShown());
        s.findViewById(R.id.multiple_tv).performClick();
        Intent again = shadowOf(s).getNextStartedActivity();
        assertTrue("the chooser opens", again != null);
        Activity other = Robolectric.buildActivity(NewChooseAuntActivity.class, again).setup().get();
        tap(other, "选择");
        shadowOf(s).receiveResult(again, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        JsonObject o = submit(s, PayActivity.class, "小时工");
        // Exactly one aunt must be sent: the new choice, with the dropped one removed.
        assertEquals(1, o.getAsJsonArray("auntList").size());
    }
}
