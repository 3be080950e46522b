package com.fenrotix.uncleserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.uncleserver.Utils.UserInfo;
import com.fenrotix.uncleserver.view.base.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (job S1): the app from its launcher entry, as the host starts it, through the privacy
 * dialog and the welcome screen to the main screen; prints its texts and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartTest extends AppTest {

    /** A fresh process, as the host starts it: Robolectric keeps MyApplication's statics between tests. */
    @Before
    public void freshProcess() {
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void s1_welcomeToMainScreen() throws Exception {
        Activity welcome = launch();
        advance(600);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", privacy);
        exact(privacy.getWindow().getDecorView(), "同意").performClick();
        assertFalse(privacy.isShowing());
        View skip = welcome.findViewById(R.id.skip);
        View tomian = welcome.findViewById(R.id.tomian);
        // first run: no 跳过; the carousel turns to its last page (the host draws the frames that
        // move the pager), which offers 立即体验
        View vp = welcome.findViewById(R.id.vp);
        waitFor("welcome banners", () -> ((ViewPager) vp).getAdapter() != null);
        advance(3000);
        waitFor("the carousel's last page", () -> frame(welcome.getWindow().getDecorView())
                && tomian.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, skip.getVisibility());
        tomian.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor("home page content", () -> withText(root, "0元拿") != null);
        settle(1000);   // MainActivity's first replies
        assertNull("no login screen for a guest", shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        // home lies over the other three tabs' pages: what is on screen is home and the tab bar
        List<String> shown = texts(main.getHomeFragment().getView());
        for (int tab : new int[]{R.id.home_tv, R.id.sort_tv, R.id.order_tv, R.id.mine_tv}) {
            shown.addAll(texts(main.findViewById(tab)));
        }
        for (String t : shown) {
            System.out.println(t);
        }
        assertEquals(Arrays.asList("首页", "套餐", "订单", "我的"), shown.subList(shown.size() - 4, shown.size()));
        assertTrue(shown.containsAll(Arrays.asList("诸暨市", "日常保洁", "更多服务", "小时工", "0元拿")));
        screenshot(root);
    }

    /** Resolves the manifest's MAIN/LAUNCHER entry and builds that activity as the host does. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("launcher entry", info);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), intent).setup().get();
    }

    private static View exact(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = exact(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Bitmap screen;

    /** Draws one frame of the window, as the host does on each vsync; returns true. */
    private static boolean frame(View root) {
        if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
            screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(screen));
        return true;
    }

    private static void screenshot(View root) throws Exception {
        frame(root);
        File out = new File(System.getProperty("user.dir") + "/target", "start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
