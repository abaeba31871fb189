/*
 * Robolectric tests of app start and password login: the launcher either hands off to the login
 * screen or, given a saved login, connects the IM SDK and stays open. login builds the login
 * screen, types a phone and password and taps the button, leaving each test to wait for finishing
 * or a toast before it asserts.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.SDKCoreHelper;
import com.telvemex.pro.ui.activity.LoginActivity;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartLoginTest extends AppTestBase {

    @Test
    public void startWithoutSavedLoginShowsLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With nothing saved the launcher starts login and finishes itself.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void startWithSavedLoginLogsInToIm() throws Exception {
        ClientUser saved = new ClientUser("1");
        saved.setAppKey("YOUR_APP_KEY");
        saved.setAppToken("YOUR_APP_TOKEN");
        // Saved as the user's string form under the auto-login key, which the launcher reads when
        // it starts.
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, saved.toString(), true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        assertFalse(launcher.isFinishing());
        // The launcher makes the saved user current.
        assertEquals("1", CCPAppManager.getClientUser().getUserId());
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, SDKCoreHelper.getConnectState());
    }

    private LoginActivity login(String phone, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    @Test
    public void rightPasswordReachesLauncherAndIsSaved() throws Exception {
        LoginActivity activity = login("13800000001", "123456");
        // Success finishes the login screen and starts the launcher.
        waitUntil(activity::isFinishing);
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login saves the user string; ClientUser.from parses it back, here to id 1.
        String saved = ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(), "");
        assertEquals("1", ClientUser.from(saved).getUserId());
    }

    @Test
    public void wrongPasswordShowsRefusal() throws Exception {
        LoginActivity activity = login("13800000001", "wrong1");
        // Waits for any toast, then checks that it is the refusal while the login screen stays
        // open.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPhoneIsChecked() throws Exception {
        // An empty phone is refused with its own message.
        login("", "123456");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
    }
}
