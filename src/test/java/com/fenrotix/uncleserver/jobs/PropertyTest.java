/*
 * Robolectric tests walk the property screens as a user would. open builds the test menu, clicks
 * an entry by its label, checks that the Intent the menu fired names the expected activity, and
 * starts that activity from the same Intent. Pickers are driven through the most recent dialog:
 * turn its WheelView, then tap 确定. Each validation step is read from the latest toast text. Toast
 * counts add up across a whole test method, so a count check after the final submit includes the
 * validation toasts shown before it.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.Wheel.views.WheelView;
import com.fenrotix.uncleserver.aibetween.HouseBindActivity;
import com.fenrotix.uncleserver.aibetween.MyRepairDetailActivity;
import com.fenrotix.uncleserver.aibetween.MyRepairListActivity;
import com.fenrotix.uncleserver.aibetween.PropertyNotifyActivity;
import com.fenrotix.uncleserver.aibetween.RepairActivity;
import com.fenrotix.uncleserver.aibetween.TestActivity;
import com.fenrotix.uncleserver.new_pay_process.TestAniActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1–R4: the property prototypes, reached from the test menu. */
public class PropertyTest extends AppTest {

    /** The test menu's entry: the screen it starts, launched. */
    static <T extends Activity> T open(String entry, Class<T> screen) {
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        withText(menu.getWindow().getDecorView(), entry).performClick();
        // Robolectric records the started Intent instead of launching anything, so the next screen
        // is built by hand below.
        Intent next = shadowOf(menu).getNextStartedActivity();
        // Comparing class names makes a label wired to the wrong screen fail here, before that
        // activity is set up.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Reusing the menu's Intent passes along any extras the menu put in it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Turns the open picker's wheel to item index and taps 确定. */
    static void pick(int index) {
        // The tap just before must have shown the picker, because getLatestDialog returns
        // whichever dialog was shown last.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // If the dialog holds no WheelView, wheel returns null and this call throws a
        // NullPointerException.
        wheel(root).setCurrentItem(index);
        withText(root, "确定").performClick();
    }

    /**
     * Depth-first search in child order that returns the first WheelView it meets; a view that is
     * not a ViewGroup runs the loop zero times and yields null.
     */
    static WheelView wheel(View v) {
        if (v instanceof WheelView) {
            return (WheelView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WheelView w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    static String toast() {
        // String.valueOf turns a null text into "null", so a missing toast fails the equality
        // checks with a readable value instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).trim();
    }

    @Test
    public void r1_bindHouse() {
        HouseBindActivity a = open("房屋绑定", HouseBindActivity.class);
        View root = a.getWindow().getDecorView();
        settle(500);
        assertEquals("the probes on resume are answered without an error", 0, ShadowToast.shownToastCount());
        assertTrue(texts(root).contains("房屋绑定"));
        a.findViewById(R.id.tv_submit).performClick();
        // With nothing picked, the town is the first check to fail.
        assertEquals("town不能为空", toast());
        a.findViewById(R.id.rl_town).performClick();
        pick(2);
        a.findViewById(R.id.rl_building).performClick();
        pick(0);
        a.findViewById(R.id.rl_unit).performClick();
        pick(1);
        a.findViewById(R.id.tv_submit).performClick();
        // Town, building and unit are set and only the door is left, yet the message names id, so
        // the door pick is what supplies it.
        assertEquals("id不能为空", toast());
        a.findViewById(R.id.rl_door).performClick();
        pick(3);
        // These labels are the items at the picked indices 2, 0, 1 and 3 of the town, building,
        // unit and door wheels.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("哇哈哈小区", "1单元2幢", "3单元", "36号")));
        a.findViewById(R.id.tv_submit).performClick();
        // Still two toasts, the two validation messages above, so the complete submit added none.
        assertEquals(2, ShadowToast.shownToastCount());
        a.findViewById(R.id.back).performClick();
        // Leaving asks for confirmation in a dialog, and its ok button finishes the screen.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("温馨提醒"));
        ask.findViewById(R.id.ok_tv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void r2_repairs() {
        RepairActivity r = open("提交报修", RepairActivity.class);
        ((EditText) r.findViewById(R.id.et_town_name)).setText("平安小区");
        r.findViewById(R.id.tv_submit).performClick();
        // With only the town name filled, the missing repair type is the first thing reported.
        assertEquals("请选择报修类型", toast());
        r.findViewById(R.id.et_repair_type).performClick();
        pick(2);
        // Index 2 of the type wheel must read 下水管道 in the field once 确定 is tapped.
        assertEquals("下水管道", ((TextView) r.findViewById(R.id.et_repair_type)).getText().toString());
        ((EditText) r.findViewById(R.id.et_repair_content)).setText("厨房下水堵了");
        r.findViewById(R.id.tv_submit).performClick();
        // Type and content are now set, so the required suggestion field is the next check to
        // fail.
        assertEquals("你希望物业怎么做(必填项)", toast());
        ((EditText) r.findViewById(R.id.et_suggest)).setText("尽快疏通");
        ((EditText) r.findViewById(R.id.et_person)).setText("张三");
        ((EditText) r.findViewById(R.id.et_phone)).setText("13800000301");
        r.findViewById(R.id.tv_submit).performClick();
        // The count stays at the two validation toasts, so the full form passed every check
        // without a new message.
        assertEquals(2, ShadowToast.shownToastCount());

        MyRepairListActivity list = open("报修记录", MyRepairListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recy);
        // The list may have no rows right after setup, so the text check waits until the
        // RecyclerView holds at least one child.
        waitFor("repair rows", () -> rows.getChildCount() > 0);
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("我的报修", "灯泡坏了", "爱丽丽小区", "未解决")));
        // Opened from the menu with no row tapped; the test checks only that the screen does not
        // finish itself during setup.
        MyRepairDetailActivity d = open("报修详情", MyRepairDetailActivity.class);
        assertFalse(d.isFinishing());
    }

    @Test
    public void r3_notices() {
        // Built directly, not through the menu, so its Intent carries no extras; the test checks
        // only that the screen stays open.
        PropertyNotifyActivity n = Robolectric.buildActivity(PropertyNotifyActivity.class).setup().get();
        assertFalse(n.isFinishing());
    }

    @Test
    public void r4_testScreens() {
        // Each open builds a new menu and fails if an entry starts the wrong screen.
        open("房屋绑定", HouseBindActivity.class);
        open("提交报修", RepairActivity.class);
        open("报修记录", MyRepairListActivity.class);
        open("报修详情", MyRepairDetailActivity.class);
        TestAniActivity ani = Robolectric.buildActivity(TestAniActivity.class).setup().get();
        LottieAnimationView v = ani.findViewById(R.id.test_iv);
        // The screen shows its animation once the asset has loaded.
        waitFor("animation loaded", () -> v.getComposition() != null);
    }
}
