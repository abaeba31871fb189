/*
 * Robolectric tests for the settings screen and the screens it opens: message toggles, cache
 * clearing, the about page, the update check and APK download, feedback and logout. open makes
 * patient 1 current, saves it under the auto-login key, starts the SDK with a forced login and
 * waits for a successful connection before building the screen. The update tests first rewrite the
 * type 1 row of the versions table, then tap the update item and wait until the latest dialog is
 * no longer the progress dialog. Dialog contents are found by a depth-first search for exact text
 * over the latest dialog's views.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.SweetAlert.SweetAlertDialog;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.common.view.SettingItem;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.SDKCoreHelper;
import com.telvemex.pro.ui.activity.AboutUsActivity;
import com.telvemex.pro.ui.activity.LoginActivity;
import com.telvemex.pro.ui.activity.SettingActivity;
import com.telvemex.pro.ui.activity.SuggestionActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class SettingsTest extends AppTestBase {

    /** Patient 1 logged in as LoginActivity leaves it, then my centre's "设置". */
    private static SettingActivity open() throws Exception {
        // The user carries phone, password, app key, token and normal auth, and is both set as
        // current and saved before init runs.
        ClientUser user = new ClientUser("1");
        user.setTelNum("13800000001");
        user.setPassword("123456");
        user.setAppKey("YOUR_APP_KEY");
        user.setAppToken("YOUR_APP_TOKEN");
        user.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        CCPAppManager.setClientUser(user);
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, user.toString(), true);
        SDKCoreHelper.init(RuntimeEnvironment.getApplication(), ECInitParams.LoginMode.FORCE_LOGIN);
        // The screen is built only once the SDK reports CONNECT_SUCCESS.
        waitUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The view in the latest dialog showing exactly this text. */
    private static View text(View view, String text) {
        // Depth first: the view itself is tested, then each child in order, so the first match in
        // layout order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View inDialog(String text) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward, running the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void togglesSurviveReopeningAndCacheIsCleared() throws Exception {
        SettingActivity settings = open();
        SettingItem sound = settings.findViewById(R.id.settings_new_msg_sound);
        assertTrue(sound.isChecked());
        // Tapping the checkbox turns the sound setting off, and that must persist.
        sound.getCheckedTextView().performClick();
        settings.finish();
        // A new instance reads the saved state: sound off, shake still on.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SettingItem) again.findViewById(R.id.settings_new_msg_sound)).isChecked());
        assertTrue(((SettingItem) again.findViewById(R.id.settings_new_msg_shake)).isChecked());

        // Creates a file under the cache directory's volley folder so the clean step has something
        // to remove.
        File cached = new File(again.getCacheDir(), "volley/entry");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        again.findViewById(R.id.rl_clean).performClick();
        // Two seconds of looper time let the clean step run before the file is checked.
        idleFor(2000);
        assertFalse(cached.exists());

        again.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(again).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("版本号：v1.0.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
    }

    /** Sets the stand-in's latest version, then taps "检查更新" and waits for the answer. */
    private static SettingActivity checkUpdate(String version, String isUpdate) throws Exception {
        // Writes the version and is_update values, as strings, into the row the update check
        // reads.
        api.find("versions", "type", "1").put("version", version).put("is_update", isUpdate);
        SettingActivity settings = open();
        settings.findViewById(R.id.rl_update).performClick();
        idleFor(2000);
        // The progress dialog shows while the check runs; any other latest dialog means the answer
        // has come.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ECProgressDialog));
        return settings;
    }

    @Test
    public void olderAppIsOfferedTheNewVersionAndDownloadsItOnce() throws Exception {
        // 1.0.1 is newer than the app's v1.0.0 and is_update 0 marks the update as not forced.
        SettingActivity settings = checkUpdate("1.0.1", "0");
        assertNotNull(inDialog("版本号：1.0.1"));
        inDialog("确定").performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE));
        // Confirming queues exactly one download request.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://api.service.example/apk/DemoPatient.apk", shadowOf(request).getUri().toString());
        assertEquals("示例康复患者版", shadowOf(request).getTitle().toString());
        idleFor(100);
        assertEquals("程序正在后台更新", ShadowToast.getTextOfLatestToast());

        // the finished file is not this app's package: it is not installed
        settings.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idleFor(100);
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        // No installer screen follows the failed check.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateDownloadsOnlyWhenConfirmed() throws Exception {
        // Same version but is_update 1: an alert is shown and nothing downloads until its positive
        // button is pressed.
        SettingActivity settings = checkUpdate("1.0.0", "1");
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());
        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void currentAppIsToldItIsCurrent() throws Exception {
        SettingActivity settings = checkUpdate("1.0.0", "0");
        assertNotNull(inDialog("已经是最新版本"));
        assertEquals(0, shadowOf((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void updateCheckWithoutNetworkClosesItsDialog() throws Exception {
        SettingActivity settings = open();
        // Setting http.proxyPort to 1 makes proxied requests fail, so the check meets a network
        // error; proxyHere resets the proxy in finally.
        System.setProperty("http.proxyPort", "1");
        try {
            settings.findViewById(R.id.rl_update).performClick();
            idleFor(2000);
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            api.proxyHere();
        }
        // The progress dialog is still the latest one but is closed, so no result dialog followed
        // the error.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ECProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        SettingActivity settings = open();
        settings.findViewById(R.id.rl_suggestion).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, next).setup().get();
        ((EditText) suggestion.findViewById(R.id.et_context)).setText("视频加载有点慢");
        suggestion.findViewById(R.id.bt_commit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功,感谢您的反馈!", ShadowToast.getTextOfLatestToast());
        JSONArray opinions = api.table("opinions");
        // The newest opinions row must carry patient 1 and the typed text.
        JSONObject last = opinions.getJSONObject(opinions.length() - 1);
        assertEquals("1", last.getString("pat_id"));
        assertEquals("视频加载有点慢", last.getString("content"));
    }

    @Test
    public void logoutClearsTheSavedLoginAndShowsLogin() throws Exception {
        SettingActivity settings = open();
        settings.findViewById(R.id.tv_login_out).performClick();
        assertNotNull(inDialog("确认退出?"));
        inDialog("确定").performClick();
        waitUntil(settings::isFinishing);
        assertTrue(settings.isFinishing());
        // Logout stores an empty string rather than removing the key, since a missing key would
        // give the null default instead.
        assertEquals("", ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(), null));
        Intent launcher = shadowOf(settings).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());

        // A launcher started after logout finds no usable saved login and hands off to the login
        // screen.
        LauncherActivity restart = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
    }
}
