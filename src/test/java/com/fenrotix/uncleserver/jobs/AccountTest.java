/*
 * Drives the app's account screens under Robolectric and checks each result twice: on screen and
 * in the server's record. Each test opens activities with open or next, acts through tap and type,
 * and then waits on a toast or a started intent. serverUser then fetches the signed-in user by the
 * app's current token and compares it. Verification codes are read back from the outbox file with
 * sms. Passwords sent straight to the server are hashed as three nested MD5 calls, the same way in
 * loginParams and setPassword. The tests share MyApplication.mUserInfo, ShadowToast's latest toast
 * and each shadow's queue of started activities; started takes intents off that queue, so each
 * started intent can be read only once.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.StartTest;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.params.AutoLoginParams;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.LoginParams;
import com.fenrotix.uncleserver.params.ThirdLoginParams;
import com.fenrotix.uncleserver.result.UserInfoBeanResult;
import com.fenrotix.uncleserver.view.Dialog.PasswordDialog;
import com.fenrotix.uncleserver.view.Login.AutoLoginActivity;
import com.fenrotix.uncleserver.view.Login.BindPhotoActivity;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.Login.RegisterPhonevcodeActivity;
import com.fenrotix.uncleserver.view.Login.RegitserSerPassword;
import com.fenrotix.uncleserver.view.Mine.ChangePhoneActivity;
import com.fenrotix.uncleserver.view.Mine.ForgetPasswordActivity;
import com.fenrotix.uncleserver.view.Mine.ForgetPasswordOkActivity;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Mine.PersonActivity;
import com.fenrotix.uncleserver.view.Mine.SetNewPhoneActivity;
import com.fenrotix.uncleserver.view.Mine.SettingActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S2–S12 and the auto-login of S1 (its first run is StartTest): logging in, registering, third-party sign-in, binding, passwords, settings, profile. */
public class AccountTest extends AppTest {

    @Test
    public void s1_autoLoginOnLaterRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as an earlier run left it: privacy agreed, welcome seen, signed in
        CommonUtils.saveReadState(app, "PRIVITE_FILE", "READ_STATE", true);
        // commit writes synchronously, so this preference is stored before the welcome screen is
        // launched below.
        app.getSharedPreferences("FIRST_IN", Context.MODE_PRIVATE).edit().putInt("version", 9).commit();
        // login returns the new account's id, which is compared further down with the user that
        // auto-login restores.
        int userid = login(newPhone());
        Activity welcome = StartTest.launch();
        // tap asserts the skip button is shown and enabled before clicking it.
        tap(welcome, R.id.skip);
        started(welcome, MainActivity.class);
        assertEquals(userid, MyApplication.mUserInfo.getUserid());
        // a sign-in the server no longer knows ends on the login screen, signed out
        MyApplication.mUserInfo.setAccesstoken("expired");
        Activity again = StartTest.launch();
        tap(again, R.id.skip);
        started(again, LoginActivity.class);
        // A user id of 0 is how these tests read "signed out", here and in the refusal, cancel and
        // settings tests.
        assertEquals(0, MyApplication.mUserInfo.getUserid());
    }

    @Test
    public void s1_backOnTheWelcomeScreenOpensNothingLater() {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.saveReadState(app, "PRIVITE_FILE", "READ_STATE", true);
        app.getSharedPreferences("FIRST_IN", Context.MODE_PRIVATE).edit().putInt("version", 9).commit();
        // Built with its own controller rather than open, because the test must later pause, stop
        // and destroy it itself.
        ActivityController<AutoLoginActivity> c = Robolectric.buildActivity(AutoLoginActivity.class).setup();
        AutoLoginActivity welcome = c.get();
        ViewPager vp = welcome.findViewById(R.id.vp);
        // The adapter is read on the next line, so the test waits until one has been set.
        waitFor("welcome banners", () -> vp.getAdapter() != null);
        // the last page starts its countdown; the user leaves with back before it ends
        vp.setCurrentItem(vp.getAdapter().getCount() - 1, false);
        welcome.onBackPressed();
        c.pause().stop().destroy();
        // 5000 ms of clock pass after destroy; the assertion then checks that no activity start
        // was queued in that time.
        advance(5000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** Accepts the agreement and signs in with the code the server sent to phone. */
    private void codeLogin(LoginActivity a, String phone) {
        tap(a, R.id.default_check);
        type(a, R.id.ed_phone, phone);
        tap(a, R.id.vcode_btn);
        waitFor("code sent", () -> a.findViewById(R.id.count_down_tv).isShown());
        type(a, R.id.vcode_ed, sms(phone));
        tap(a, R.id.tv_login);
        toast("登录成功");
    }

    @Test
    public void s2_smsLogin() {
        String phone = newPhone();
        LoginActivity a = open(LoginActivity.class, new Intent().putExtra("whereToLogin", "mine"));
        codeLogin(a, phone);
        // The intent is taken off the queue here, so its extra must be checked in the same step.
        assertEquals("toHome", started(a, MainActivity.class).getStringExtra("toHome"));
        assertEquals(phone, serverUser().get("phone").getAsString());
    }

    @Test
    public void s2_smsLoginWithNewerPrefix() {
        // a 19x number, as the carriers hand out now
        String phone = "199" + String.format("%08d", RANDOM.nextInt(100000000));
        LoginActivity a = open(LoginActivity.class, new Intent());
        codeLogin(a, phone);
        started(a, MainActivity.class);
        assertEquals(phone, serverUser().get("phone").getAsString());
    }

    @Test
    public void s2_loginRefusals() {
        // The refusals come in a fixed order: no agreement tick, a ten-digit phone, an empty code,
        // then a wrong code.
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.ed_phone, "13700000000");
        tap(a, R.id.vcode_btn);
        toast("请先阅读并勾选《示例平台用户服务协议》》，《隐私政策》");
        tap(a, R.id.default_check);
        // Ten digits, one short of a phone number, so the phone prompt appears.
        type(a, R.id.ed_phone, "1370000000");
        tap(a, R.id.vcode_btn);
        toast(a.getString(R.string.please_input_phone));
        type(a, R.id.ed_phone, "13700000000");
        tap(a, R.id.tv_login);
        toast(a.getString(R.string.please_input_vcode));
        type(a, R.id.vcode_ed, "000000");
        tap(a, R.id.tv_login);
        toast("验证码错误");
        // None of the attempts above signed anyone in.
        assertEquals(0, MyApplication.mUserInfo.getUserid());
    }

    @Test
    public void s3_passwordLogin() {
        String phone = newPhone();
        // setPassword signs the phone in and stores the password, so the account already exists
        // when the login screen tries it.
        setPassword(phone, "abc123");
        LoginActivity a = open(LoginActivity.class, new Intent());
        tap(a, R.id.default_check);
        tap(a, R.id.tv_one_key_login);
        type(a, R.id.ed_phone, phone);
        // One character off from the stored password, to get the refusal first.
        type(a, R.id.ed_password, "abc124");
        tap(a, R.id.tv_login);
        toast("密码错误");
        type(a, R.id.ed_password, "abc123");
        tap(a, R.id.tv_login);
        toast("登录成功");
        started(a, MainActivity.class);
        assertEquals(phone, serverUser().get("phone").getAsString());
    }

    @Test
    public void s4_register() {
        String phone = newPhone();
        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, R.id.tv_register);
        // next checks that the intent names RegisterPhonevcodeActivity and opens that activity
        // with the intent's extras.
        RegisterPhonevcodeActivity a = next(login, RegisterPhonevcodeActivity.class);
        assertEquals("注册", text(a, R.id.title_tv));
        type(a, R.id.phone_ed, phone);
        tap(a, R.id.vcode_btn);
        waitFor("code sent", () -> a.findViewById(R.id.count_down_tv).isShown());
        type(a, R.id.vcode_ed, sms(phone));
        tap(a, R.id.next_btn);
        toast("登录成功");
        started(a, MainActivity.class);
        assertEquals(phone, serverUser().get("phone").getAsString());
        // the password, as BindPhotoActivity.hasPassword opens it for an account without one
        RegitserSerPassword p = open(RegitserSerPassword.class, new Intent().putExtra("type", "4"));
        type(p, R.id.password_ed, "pass1234");
        type(p, R.id.write_password_again, "pass1234");
        tap(p, R.id.next_btn);
        toast("设置密码成功");
        // Signing in directly on the server with the new password checks that the password was
        // stored.
        post("user/login", loginParams(phone, "pass1234"));
    }

    @Test
    public void s4_registeredPhoneRefused() {
        String phone = newPhone();
        // Registers the phone first, so the registration screen must turn it away.
        login(phone);
        RegisterPhonevcodeActivity a = open(RegisterPhonevcodeActivity.class,
                new Intent().putExtra("type", "0").putExtra("title", "注册"));
        type(a, R.id.phone_ed, phone);
        tap(a, R.id.vcode_btn);
        toast("发送失败,该手机号码已经注册");
        // After the refusal the code button is still enabled, so another code can be asked for.
        assertTrue(a.findViewById(R.id.vcode_btn).isEnabled());
    }

    @Test
    public void s5_qqLoginCancelled() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        tap(a, R.id.iv_qq);
        toast("请先阅读并勾选《示例平台用户服务协议》》，《隐私政策》");
        // Clears the agreement toast, so the assertNull further down sees only toasts raised after
        // the second tap.
        ShadowToast.reset();
        tap(a, R.id.default_check);
        tap(a, R.id.iv_qq);
        // One second of clock lets any reply to the sign-in tap arrive before the checks.
        advance(1000);
        // the QQ stand-in answers cancelled: no account, no toast, still on the login screen
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, MyApplication.mUserInfo.getUserid());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void s6_weChatLoginCancelled() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        tap(a, R.id.iv_weichat);
        toast("请先阅读并勾选《示例平台用户服务协议》》，《隐私政策》");
        // As in the test above, the reset keeps the first tap's toast from the later null check.
        ShadowToast.reset();
        tap(a, R.id.default_check);
        tap(a, R.id.iv_weichat);
        advance(1000);
        // the WeChat stand-in sends nothing back (cancelled)
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, MyApplication.mUserInfo.getUserid());
    }

    @Test
    public void s7_bindPhoneAfterThirdPartyLogin() {
        String phone = newPhone();
        // what a QQ sign-in leaves (qqapi/BaseUiListener): a phone-less account and the bind tag
        ThirdLoginParams t = new ThirdLoginParams();
        // The open id is derived from the phone, so each run gets its own account, for example
        // "qq13712345678".
        t.setOpenid("qq" + phone);
        t.setThirdtype("1");
        t.setNickname("小明");
        t.initAccesskey();
        // The server's reply is parsed and its userinfo saved as the signed-in user: an account
        // with no phone.
        MyApplication.mUserInfo.saveUserInfo(new Gson().fromJson(post("user/thirdLogin", t), UserInfoBeanResult.class).getUserinfo());
        MyApplication.getInstance().setBindPhoneTag();
        MainActivity main = open(MainActivity.class, new Intent());
        // With the bind tag set, MainActivity's next start must be BindPhotoActivity, or next
        // fails.
        BindPhotoActivity b = next(main, BindPhotoActivity.class);
        type(b, R.id.phone_ed, phone);
        tap(b, R.id.vcode_btn);
        waitFor("code sent", () -> b.findViewById(R.id.count_down_tv).isShown());
        type(b, R.id.vcode_ed, sms(phone));
        tap(b, R.id.next_btn);
        toast("绑定手机成功");
        started(b, MainActivity.class);
        // The new phone must appear both in the local user and on the server.
        assertEquals(phone, MyApplication.mUserInfo.getPhone());
        assertEquals(phone, serverUser().get("phone").getAsString());
    }

    @Test
    public void s8_forgotPassword() {
        String phone = newPhone();
        setPassword(phone, "old123");
        // setPassword left the phone signed in; this clears the local user, so the login screen
        // opens as for a signed-out user.
        MyApplication.mUserInfo.delUserInfo();
        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, R.id.tv_forgetpw);
        ForgetPasswordActivity a = next(login, ForgetPasswordActivity.class);
        type(a, R.id.phone_ed, phone);
        tap(a, R.id.vcode_btn);
        waitFor("code sent", () -> a.findViewById(R.id.count_down_tv).isShown());
        type(a, R.id.vcode_ed, sms(phone));
        type(a, R.id.password_ed, "new123");
        type(a, R.id.write_password_again, "new123");
        tap(a, R.id.next_btn);
        toast("登录成功");
        started(a, MainActivity.class);
        // The reset is proved by signing in on the server with the new password.
        post("user/login", loginParams(phone, "new123"));
    }

    @Test
    public void s8_newCodeAfterCountdown() {
        String phone = newPhone();
        // Signs in only to register the phone, then clears the local user.
        login(phone);
        MyApplication.mUserInfo.delUserInfo();
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class, new Intent());
        type(a, R.id.phone_ed, phone);
        tap(a, R.id.vcode_btn);
        waitFor("code sent", () -> a.findViewById(R.id.count_down_tv).isShown());
        // no code came: once the countdown is over another one can be asked for
        advance(61000);
        tap(a, R.id.vcode_btn);
        waitFor("second code sent", () -> a.findViewById(R.id.count_down_tv).isShown());
    }

    @Test
    public void s8_newPasswordScreen() {
        String phone = newPhone();
        setPassword(phone, "old123");
        // the settings row that opens this path is hidden; the host starts its first screen
        ChangePhoneActivity c = open(ChangePhoneActivity.class, new Intent().putExtra("type", "1"));
        // No tap precedes this wait: the code request is judged done once the button text changes.
        waitFor("code sent", () -> text(c, R.id.bt_getvcode).contains("重新获得"));
        type(c, R.id.ed_vcode, sms(phone));
        tap(c, R.id.login);
        ForgetPasswordOkActivity ok = next(c, ForgetPasswordOkActivity.class);
        type(ok, R.id.password_ed, "new456");
        // The second entry differs by one digit, to get the mismatch toast before the matching
        // entry.
        type(ok, R.id.write_password_again, "new457");
        tap(ok, R.id.next_btn);
        toast("两次密码不一致");
        type(ok, R.id.write_password_again, "new456");
        tap(ok, R.id.next_btn);
        toast("修改成功,请重新登录");
        started(ok, LoginActivity.class);
        // The changed password is checked by signing in directly on the server.
        post("user/login", loginParams(phone, "new456"));
    }

    @Test
    public void s9_changePhone() {
        String phone = newPhone(), newPhone = newPhone();
        login(phone);
        SettingActivity s = open(SettingActivity.class, new Intent().putExtra("login", true));
        tap(s, R.id.change_rl);
        ChangePhoneActivity c = next(s, ChangePhoneActivity.class);
        assertEquals("修改手机号", text(c, R.id.title_name));
        waitFor("code sent", () -> text(c, R.id.bt_getvcode).contains("重新获得"));
        type(c, R.id.ed_vcode, sms(phone));
        tap(c, R.id.login);
        SetNewPhoneActivity n = next(c, SetNewPhoneActivity.class);
        type(n, R.id.ed_phone, newPhone);
        tap(n, R.id.tv_one);
        // The test takes the latest dialog closing as the sign that the code was sent.
        waitFor("code sent", () -> !ShadowDialog.getLatestDialog().isShowing());
        String code = sms(newPhone);
        // A trailing "0" makes the code wrong, and the server's phone is then checked as
        // unchanged.
        type(n, R.id.vcode, code + "0");
        tap(n, R.id.login);
        toast("验证码错误");
        assertEquals(phone, serverUser().get("phone").getAsString());
        type(n, R.id.vcode, code);
        tap(n, R.id.login);
        // waitFor gets the method reference and holds until the screen is finishing after a
        // successful change.
        waitFor("phone changed", n::isFinishing);
        assertEquals(newPhone, MyApplication.mUserInfo.getPhone());
        assertEquals(newPhone, serverUser().get("phone").getAsString());
    }

    @Test
    public void s10_setPayPassword() {
        login(newPhone());
        // The controller is kept so the screen can be paused and resumed at the end.
        ActivityController<SettingActivity> sc = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("login", true)).setup();
        SettingActivity s = sc.get();
        assertEquals("未设置", text(s, R.id.pay_password_state));
        tap(s, R.id.pay_password_rl);
        ChangePhoneActivity c = next(s, ChangePhoneActivity.class);
        waitFor("code sent", () -> text(c, R.id.bt_getvcode).contains("重新获得"));
        // The code went to the signed-in user's phone, read back from mUserInfo.
        type(c, R.id.ed_vcode, sms(MyApplication.mUserInfo.getPhone()));
        tap(c, R.id.login);
        waitFor("pay password dialog", () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        PasswordDialog d = (PasswordDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pet_pwd)).setText("123456");
        d.findViewById(R.id.login).performClick();
        toast("修改成功");
        assertTrue(c.isFinishing());
        // The server records the pay password as set, as a paypswstate of 1.
        assertEquals(1, serverUser().get("paypswstate").getAsInt());
        // The label is checked only after a pause and resume of the same settings screen.
        sc.pause().resume();
        assertEquals("已设置", text(s, R.id.pay_password_state));
    }

    @Test
    public void s11_settings() {
        login(newPhone());
        SettingActivity s = open(SettingActivity.class, new Intent().putExtra("login", true));
        tap(s, R.id.cache_rl);
        toast("清理成功");
        tap(s, R.id.xieyi_rl);
        MoreActivity agreement = next(s, MoreActivity.class);
        WebView web = agreement.findViewById(R.id.web);
        // Waits until the WebView has been given data through loadDataWithBaseURL; that call's
        // data holds the agreement text.
        waitFor("agreement", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
        tap(s, R.id.ques_rl);
        // next already took the agreement intent off the queue, so the next started intent here is
        // the FAQ one; only its title extra is checked.
        assertEquals("常见问题", started(s, MoreActivity.class).getStringExtra("title"));
        tap(s, R.id.exit_tv);
        toast("您已退出登录");
        // Signing out sends the app home with the toHome extra and clears the local user id.
        assertEquals("toHome", started(s, MainActivity.class).getStringExtra("toHome"));
        assertEquals(0, MyApplication.mUserInfo.getUserid());
    }

    @Test
    public void s12_profile() {
        String phone = newPhone();
        login(phone);
        MainActivity main = open(MainActivity.class, new Intent());
        // Switches to the "mine" tab first, because tap requires user_name_tv to be shown.
        tap(main, R.id.mine_li);
        tap(main, R.id.user_name_tv);
        PersonActivity p = next(main, PersonActivity.class);
        // The level and invitation code on screen are compared with the server's values for the
        // same user.
        JsonObject u = serverUser();
        assertEquals(phone, text(p, R.id.phone_tv));
        assertEquals(u.get("levelname").getAsString(), text(p, R.id.level_tv));
        assertEquals(u.get("invitation_code").getAsString(), text(p, R.id.invite_code_tv));
    }

    // ---- helpers ----

    private static final Random RANDOM = new Random();

    private static String newPhone() {
        // "137" plus eight zero-padded digits, for example a draw of 42 gives "13700000042".
        return "137" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup takes the activity through create, start and resume. Passing the intent makes its
        // extras visible through getIntent.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The intent of the activity from started next, which must be of class c (waits for it). */
    static Intent started(Activity from, Class<?> c) {
        // peek leaves the queue as it is while waiting, and getNextStartedActivity below removes
        // the intent. The class check uses the full class name.
        waitFor(c.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        // The new activity is opened with the very intent that was started, so all its extras
        // carry over.
        return open(c, started(from, c));
    }

    static String text(Activity a, int id) {
        // The cast means id must name a TextView or a subclass of one.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user's tap: the view must be shown and enabled. */
    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // The message names the view by its resource entry, for example "skip tappable".
        assertTrue(a.getResources().getResourceEntryName(id) + " tappable", v.isShown() && v.isEnabled());
        v.performClick();
        runReady();
    }

    /**
     * setText is called without a shown or enabled check, unlike tap, so it also fills fields the
     * user cannot see.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        // Only the latest toast is compared, after trimming; a matching toast that a newer one has
        // replaced no longer matches.
        waitFor("toast " + text, () -> ShadowToast.getTextOfLatestToast() != null
                && text.equals(ShadowToast.getTextOfLatestToast().trim()));
    }

    /** The last code the stand-in server texted to phone (its outbox). */
    static String sms(String phone) {
        try {
            // The outbox path comes from the server.outbox property and defaults to
            // target/sms-outbox.txt.
            List<String> lines = Files.readAllLines(Paths.get(System.getProperty("server.outbox", "target/sms-outbox.txt")),
                    StandardCharsets.UTF_8);
            // Scans from the last line backwards, so the newest code for the phone is returned.
            for (int i = lines.size() - 1; i >= 0; i--) {
                // The trailing space keeps a phone from matching a longer number that starts with
                // it. For example "13712345678 482913" returns "482913".
                if (lines.get(i).startsWith(phone + " ")) {
                    return lines.get(i).substring(phone.length() + 1);
                }
            }
        } catch (java.io.IOException e) {
            // Wraps the checked IOException so callers need no throws clause.
            throw new RuntimeException(e);
        }
        throw new AssertionError("no code texted to " + phone);
    }

    /** The signed-in user as the server holds it (by the app's token). */
    static JsonObject serverUser() {
        AutoLoginParams p = new AutoLoginParams();
        // initAccesskey is called before the params are posted, as for every params object posted
        // in this class.
        p.initAccesskey();
        return new Gson().fromJson(post("user/autoLogin", p), JsonObject.class).getAsJsonObject("userinfo");
    }

    static LoginParams loginParams(String phone, String password) {
        LoginParams p = new LoginParams();
        p.setPhone(phone);
        // Three nested MD5 calls, the same hashing setPassword applies.
        p.setPassword(CommonUtils.MD5(CommonUtils.MD5(CommonUtils.MD5(password))));
        p.initAccesskey();
        return p;
    }

    /** An account with a login password, made through the server's own paths. */
    static void setPassword(String phone, String password) {
        // Signs in first, so the setPassword request below is made for this phone's account.
        login(phone);
        BindPhoneParams p = new BindPhoneParams();
        p.setPassword(CommonUtils.MD5(CommonUtils.MD5(CommonUtils.MD5(password))));
        p.initAccesskey();
        post("user/setPassword", p);
    }
}
