/*
 * Checks two things the other tests depend on. The first is that the server.url system property
 * rewrites the base URL handed to CommonUtils.buildRetrofit. The second is that BaseActivity calls
 * its hook methods in a fixed order and sends a guest to LoginActivity. Probe records each hook
 * call, and the shared login helper signs a user in so the signed-in branch can be checked too.
 */
package com.fenrotix.uncleserver;

import android.content.Intent;
import android.os.Bundle;

import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.UserInfo;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules every job rests on: the server setting and BaseActivity. */
public class CoreTest extends AppTest {

    @Test
    public void serverSettingReplacesHostOfEveryBaseUrlAndKeepsItsPath() {
        // The value was set by AppTest.startServer, so it is not null here, and restoring it in
        // finally keeps the later tests in this class pointed at the running server.
        String saved = System.getProperty("server.url");
        try {
            System.setProperty("server.url", "http://127.0.0.1:8089/");
            // The property replaces the scheme, host and port but keeps the base URL's path, so
            // "api/" survives; a base URL with no path keeps only the root.
            assertEquals("http://127.0.0.1:8089/api/", CommonUtils.buildRetrofit(
                    "https://www.homeservice.example/api/", RuntimeEnvironment.getApplication()).baseUrl().toString());
            assertEquals("http://127.0.0.1:8089/", CommonUtils.buildRetrofit(
                    "http://203.0.113.10:9080/", RuntimeEnvironment.getApplication()).baseUrl().toString());
            // With the property cleared, buildRetrofit leaves the base URL as given.
            System.clearProperty("server.url");
            assertEquals("https://www.homeservice.example/api/", CommonUtils.buildRetrofit(
                    "https://www.homeservice.example/api/", RuntimeEnvironment.getApplication()).baseUrl().toString());
        } finally {
            System.setProperty("server.url", saved);
        }
    }

    /** Records the order in which BaseActivity runs its template. */
    public static class Probe extends BaseActivity {
        /**
         * Each hook appends its name, so the list's order is the order BaseActivity called them
         * in.
         */
        final List<String> steps = new ArrayList<>();

        @Override protected void getIntentData() { steps.add("getIntentData"); }
        @Override protected void findViews(Bundle b) { steps.add("findViews"); }
        @Override protected void initViews() { steps.add("initViews"); }
        @Override protected void addListeners() { steps.add("addListeners"); }
        @Override protected void requestOnCreate() { steps.add("requestOnCreate"); }
    }

    @Test
    public void baseActivityRunsItsTemplateInOrderAndChecksLogin() {
        // MyApplication's statics outlive a test, so a user signed in by an earlier test is
        // replaced before checking the guest branch.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());   // nobody signed in
        Probe a = Robolectric.buildActivity(Probe.class).setup().get();
        assertEquals("[getIntentData, findViews, initViews, addListeners, requestOnCreate]", a.steps.toString());
        assertTrue(BaseActivity.isForeground);

        // Given an extra's key and value, a guest gets false, and the started LoginActivity intent
        // carries that extra.
        assertFalse(a.checkGoLogin("whereToLogin", "mine"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mine", next.getStringExtra("whereToLogin"));

        // login saves the user through MyApplication.mUserInfo, which is why checkGoLogin then
        // returns true and starts nothing.
        login("13800000003");
        assertTrue(a.checkGoLogin());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
