/*
 * Robolectric tests that drive the login, password reset, registration and service-terms screens
 * end to end against the backend data in api, checking toasts, started intents and stored rows.
 * Screens are built through start so the @After hook can destroy them once the test ends. sendCode
 * reads the verification code from the newest log entry tagged SMSSDK, so it must run after the
 * send-code tap and before the code field is filled. register keeps the intent it opened in the
 * opened field, and knownPhoneIsRefusedAndGoesBackToLogin later hands that intent, with the
 * register screen's result, back to the login screen.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.activity.ChangePwdActivity;
import com.telvemex.pro.ui.activity.LoginActivity;
import com.telvemex.pro.ui.activity.RegisterActivity;
import com.telvemex.pro.ui.activity.ServiceTermActivity;
import com.telvemex.pro.ui.activity.SetInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RegisterTest extends AppTestBase {

    /**
     * Every controller built by start, in build order, for destroyScreens to walk; JUnit makes a
     * new test instance per test method, so each test starts with an empty list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Intent of the register screen opened by the latest register call, kept so a test can pass it
     * to receiveResult on the login screen.
     */
    private Intent opened;

    /** Started screens are destroyed after each test, so their SMS handlers don't hear later tests. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the create, start and resume steps and makes the window visible, so views and
        // click listeners exist before the caller types or taps.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    /**
     * The cast is unchecked: the id must name an EditText or a ClassCastException follows.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code for the phone and reads it from the SMS the stand-in logs. */
    static String sendCode(Activity activity, String phone) {
        type(activity, R.id.et_account, phone);
        activity.findViewById(R.id.tv_send_code).performClick();
        // Only the newest SMSSDK entry counts, so a code sent earlier in the same test is ignored;
        // with no entry at all, get(-1) throws.
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        // Stripping the prefix leaves the code: for phone 13900000031 a message "code for
        // 13900000031: 4821" yields "4821".
        return sms.get(sms.size() - 1).msg.replace("code for " + phone + ": ", "");
    }

    @Test
    public void resetPasswordThenLogsInWithIt() throws Exception {
        // Seeds patient 31 with password 111111, so the reset has an existing account to change.
        api.table("patients").put(new JSONObject().put("id", "31").put("tel", "13900000031").put("password", "111111"));
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // The forget-password link starts its screen for result; this record is kept so the result
        // can be delivered back later.
        ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
        ChangePwdActivity reset = start(ChangePwdActivity.class, open.intent);
        type(reset, R.id.et_code, sendCode(reset, "13900000031"));
        type(reset, R.id.et_password, "222222");
        reset.findViewById(R.id.bt_ok).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());

        // Hands the reset screen's result code and intent back to the login screen, which must
        // then prefill the phone.
        shadowOf(login).receiveResult(open.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals("13900000031", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        type(login, R.id.et_password, "222222");
        login.findViewById(R.id.bt_login).performClick();
        // Logging in with 222222 finishes the login screen and starts the launcher, which shows
        // the reset was stored.
        waitUntil(login::isFinishing);
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the register screen from the login screen and registers the phone with the code from the SMS. */
    private RegisterActivity register(LoginActivity login, String phone, String code) {
        login.findViewById(R.id.tv_register).performClick();
        opened = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = start(RegisterActivity.class, opened);
        // A code is always requested, so the SMS step runs even when the caller passes its own
        // code.
        String sent = sendCode(register, phone);
        // A null code means typing the one just sent; any other value is typed as is, as
        // wrongCodeIsRefused does with abcd.
        type(register, R.id.et_code, code != null ? code : sent);
        type(register, R.id.et_password, "123456");
        // Returns without waiting; each caller waits for finishing or a toast itself.
        register.findViewById(R.id.button_register).performClick();
        return register;
    }

    @Test
    public void newPhoneRegistersAndSkipsTheProfileToMainOnce() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        RegisterActivity register = register(login, "13900000032", null);
        waitUntil(register::isFinishing);
        JSONObject patient = api.find("patients", "tel", "13900000032");
        assertEquals("123456", patient.getString("password"));
        // Registration moves on to the profile screen, passing the new id, the password, the phone
        // and a from value of from_register.
        Intent profile = shadowOf(register).getNextStartedActivity();
        assertEquals(SetInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(patient.getString("id"), profile.getStringExtra("username"));
        assertEquals("123456", profile.getStringExtra("user_password"));
        assertEquals("13900000032", profile.getStringExtra("user_tel"));
        assertEquals("from_register", profile.getStringExtra("from"));

        SetInfoActivity info = start(SetInfoActivity.class, profile);
        // text_right skips filling in the profile.
        info.findViewById(R.id.text_right).performClick();
        waitUntil(info::isFinishing);
        // Exactly one launcher start, while the login screen underneath stays open.
        assertEquals(1, launchersStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void knownPhoneIsRefusedAndGoesBackToLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // 13800000001 is the number other tests log in with, so it already exists.
        RegisterActivity register = register(login, "13800000001", null);
        waitUntil(register::isFinishing);
        assertEquals("此账号已存在", ShadowToast.getTextOfLatestToast());
        // Uses opened, set inside register, as the request intent for the result.
        shadowOf(login).receiveResult(opened, shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        RegisterActivity register = register(start(LoginActivity.class, null), "13900000033", "abcd");
        // The refusal toast is the only signal to wait on, since the register screen stays open on
        // a wrong code.
        waitUntil(() -> "验证失败，请重新获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证失败，请重新获取验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // No patient row may be created for the refused number.
        assertEquals(null, api.find("patients", "tel", "13900000033"));
    }

    @Test
    public void badPhoneGetsNoCode() throws Exception {
        // Built with no intent, since tapping send-code needs no login screen behind it.
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.et_account, "12345");
        register.findViewById(R.id.tv_send_code).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // A five-digit number fails the phone check, so nothing is logged under SMSSDK.
        assertEquals(0, ShadowLog.getLogsForTag("SMSSDK").size());
    }

    /** Records whether a screen turned on WebView remote debugging. */
    @Implements(WebView.class)
    public static class DebugShadow extends ShadowWebView {
        /**
         * Static so the test can read it after the screen is built; it only changes when the
         * screen calls the method.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /** A release build leaves the page closed to remote debugging. */
    @Test
    @Config(shadows = DebugShadow.class)
    public void termsLoadTheirPage() throws Exception {
        ServiceTermActivity terms = start(ServiceTermActivity.class, null);
        // False means the screen either never called setWebContentsDebuggingEnabled or called it
        // with false.
        assertFalse(DebugShadow.debugging);
        String url = shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://api.app.example/home/patients/termsService", url);
        // Fetches the loaded address over the network, so it must be reachable from the test, and
        // checks the page for the terms heading and the consent sentence.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<h3>服务条款</h3>") && page.contains("注册即表示您同意本条款"));
        }
    }
}
