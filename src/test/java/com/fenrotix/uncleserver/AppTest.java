package com.fenrotix.uncleserver;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.params.VcodeLoginParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.UserInfoBeanResult;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server (stubs/server) on a free port with server.url pointing
 * at it, and helpers that run the main looper until the app has handled a reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static int port;

    @BeforeClass
    public static void startServer() {
        port = server.Server.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.Server.stop();
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /**
     * Lets replies and picture loads still in flight land while this test's app is up. Posted later,
     * they run in the next test's setup, before its app exists.
     */
    @After
    public void settleLateReplies() {
        settle(150);
    }

    /** Runs the main looper (replies are posted to it) until cond holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            runReady();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** Lets ms of app time pass in frames of 16 ms, running what falls due (timers, countdowns). */
    protected static void advance(long ms) {
        for (long t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            runReady();
        }
    }

    /** Runs the main looper for ms of real time: lets in replies that show nothing to wait for. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            advance(16);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the main looper's due tasks one by one. Not idle(): a pull-to-refresh header re-posts its
     * scroll step with no delay and would never let idle() return while the clock stands still.
     */
    protected static void runReady() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** The texts of every shown TextView (buttons and edits included) under root. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first shown TextView under root whose text contains text, or null. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Signs a user in as the SMS-code login does, with the app's own params and signing, and keeps
     * the reply's user through Utils.UserInfo, for jobs that begin logged in. Returns the user id.
     */
    protected static int login(String phone) {
        GetVcodeParam code = new GetVcodeParam();
        code.setPhone(phone);
        code.setType("6");
        code.initAccesskey();
        String vcode = new Gson().fromJson(post("user/getVCode", code), com.google.gson.JsonObject.class)
                .get("vcode").getAsString();
        VcodeLoginParams p = new VcodeLoginParams();
        p.setPhone(phone);
        p.setVcode(vcode);
        p.setType("6");
        p.setPhone_type("android");
        p.initAccesskey();
        UserInfoBeanResult user = new Gson().fromJson(post("user/checkVCodeLogin", p), UserInfoBeanResult.class);
        MyApplication.mUserInfo.saveUserInfo(user.getUserinfo());
        return user.getUserinfo().getUserid();
    }

    /** Posts params to the stand-in server as the app does and returns r of a successful reply. */
    protected static String post(String path, BaseParam params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : CommonUtils.getPostMap(params).entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        Request req = new Request.Builder().url("http://127.0.0.1:" + port + "/api/" + path).post(form.build()).build();
        try (okhttp3.Response resp = new OkHttpClient().newCall(req).execute()) {
            BaseResult r = new Gson().fromJson(resp.body().string(), BaseResult.class);
            assertEquals(path + ": " + r.getMessage(), "1", r.getCode());
            return r.getResult();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
