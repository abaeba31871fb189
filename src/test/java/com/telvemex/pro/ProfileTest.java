/*
 * Robolectric tests for SetInfoActivity, the profile form. They cover a new patient after
 * registering, editing from my centre, avatar uploads that fail, and an empty nickname. open()
 * builds the form with caller extras. find() and inDialog() search a view tree depth-first, the
 * second within the latest dialog. pick() drives a NumberPicker dialog, idleFor() advances the
 * main looper, and served() downloads bytes to compare with what was uploaded. Each test uses its
 * own patient id.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.extra.CustomBaseDialog;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.activity.LoginActivity;
import com.telvemex.pro.ui.activity.SetInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.Predicate;

public class ProfileTest extends AppTestBase {

    /** SetInfoActivity with the extras its callers put (RegisterActivity, or MyFragment with the age). */
    private static SetInfoActivity open(String id, String from, String age) {
        // The phone is "139000000" plus the id; for example, "42" gives "13900000042", matching
        // the rows the tests insert. user_age may be null.
        Intent intent = new Intent().putExtra("username", id).putExtra("user_password", "123456")
                .putExtra("user_tel", "139000000" + id).putExtra("from", from).putExtra("user_age", age);
        return Robolectric.buildActivity(SetInfoActivity.class, intent).setup().get();
    }

    /**
     * A preorder, depth-first search that returns the first view passing the test, which may be
     * the root itself, or null.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches the window of the most recent dialog.
     */
    private static View inDialog(Predicate<View> test) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), test);
    }

    /** Opens a picker from the field and confirms the item at index. */
    private static void pick(Activity activity, int field, int index) {
        activity.findViewById(field).performClick();
        ((NumberPicker) inDialog(v -> v instanceof NumberPicker)).setValue(index);
        inDialog(v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Fetches the URL and returns its full body; the stream is closed by try-with-resources.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Native graphics decode the picked file as on a device; the login screen stays open beneath, as after registering. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPatientSetsUpProfileAndReachesLauncher() throws Exception {
        // The patient row exists with no name, birthday or avatar yet; the save below fills them
        // in.
        api.table("patients").put(new JSONObject().put("id", "42").put("tel", "13900000042").put("password", "123456"));
        // The login activity is built first so the test can check it is not finished after the
        // launcher starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SetInfoActivity info = open("42", "from_register", null);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The supplier returns a fresh stream for each open, so the picture can be read more than
        // once.
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo.toByteArray()));

        info.findViewById(R.id.login_user_head).performClick();
        ((ListView) inDialog(v -> v instanceof ListView)).performItemClick(null, 1, 1);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        ImageView head = info.findViewById(R.id.login_user_head);
        // Each check advances the looper 200 ms. It then requires that the activity's bitmap was
        // decoded and that the head ImageView shows that same Bitmap object.
        waitUntil(() -> {
            idleFor(200);
            return info.bitmap != null && ((BitmapDrawable) head.getDrawable()).getBitmap() == info.bitmap;
        });
        // Index 70, which is 1990 - 1920, picks the year stored as "1990" below.
        pick(info, R.id.tv_year, 1990 - 1920);
        // Sex index 1 is stored as "女".
        pick(info, R.id.tv_sex, 1);
        ((EditText) info.findViewById(R.id.et_nickname)).setText("李四");
        info.findViewById(R.id.bt_yes).performClick();
        idleFor(2000);
        // A CustomBaseDialog appears after a successful save. Its tv_right button finishes the
        // form and starts the launcher.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomBaseDialog);

        JSONObject patient = api.find("patients", "id", "42");
        assertEquals("李四", patient.getString("name"));
        assertEquals("1990", patient.getString("birthday"));
        assertEquals("女", patient.getString("sex"));
        // The uploaded avatar URL must serve exactly the PNG bytes that were picked.
        assertArrayEquals(photo.toByteArray(), served(patient.getString("avator")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitUntil(info::isFinishing);
        // Exactly one launcher start is expected, while the login screen stays unfinished
        // underneath.
        assertEquals(1, launchersStarted());
        assertFalse(login.isFinishing());
        String saved = ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(), "");
        assertEquals("42", ClientUser.from(saved).getUserId());
    }

    @Test
    public void editFromMyCentreChangesTheName() throws Exception {
        String avatar = "http://img.service.example/avatar1.png";
        api.table("patients").put(new JSONObject().put("id", "43").put("tel", "13900000043").put("password", "123456")
                .put("name", "王五").put("sex", "女").put("birthday", "1985").put("avator", avatar));
        ClientUser user = new ClientUser("43");
        user.setUserName("王五");
        user.setAvator(avatar);
        // The current client has sex 1 and an avatar URL, so the form starts with those values.
        user.setSex(1);
        CCPAppManager.setClientUser(user);
        // The age is the current year minus 1985, so the year field shows "1985".
        SetInfoActivity info = open("43", "from_center", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1985));
        assertEquals("1985", ((TextView) info.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        EditText nickname = info.findViewById(R.id.et_nickname);
        assertEquals("王五", nickname.getText().toString());
        // Waits for the activity's isSave flag to become true before editing and saving.
        waitUntil(() -> info.isSave);

        nickname.setText("王小五");
        info.findViewById(R.id.bt_yes).performClick();
        waitUntil(info::isFinishing);
        assertEquals("王小五", CCPAppManager.getClientUser().getUserName());
        String saved = ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(), "");
        assertEquals("王小五", ClientUser.from(saved).getUserName());
        JSONObject patient = api.find("patients", "id", "43");
        assertEquals("王小五", patient.getString("name"));
        assertEquals("1985", patient.getString("birthday"));
        // The client's avatar must equal the one stored for the patient, and that URL must serve
        // bytes.
        assertEquals(patient.getString("avator"), CCPAppManager.getClientUser().getAvator());
        assertTrue(served(patient.getString("avator")).length > 0);
    }

    /** An avatar that can't be written or uploaded ends the save with a message; with none from my centre the bundled one goes. */
    @Test
    public void failedAvatarEndsTheSaveAndNoAvatarSendsTheBundledOne() throws Exception {
        api.table("patients").put(new JSONObject().put("id", "45").put("tel", "13900000045").put("password", "123456"));
        SetInfoActivity info = open("45", "from_register", null);
        ((EditText) info.findViewById(R.id.et_nickname)).setText("赵六");
        // An empty file named "temp" is created in the cache dir; createNewFile must report that
        // it did not exist. With this file present, both register-mode saves below end with
        // "上传失败".
        File temp = new File(info.getCacheDir(), "temp");
        assertTrue(temp.createNewFile());
        info.findViewById(R.id.bt_yes).performClick();
        idleFor(2000);
        // Waits for the save dialog to close before reading the toast.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());

        Uri picked = Uri.parse("content://media/external/images/media/8");
        // The picked image is an empty stream.
        shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[0]));
        info.findViewById(R.id.login_user_head).performClick();
        ((ListView) inDialog(v -> v instanceof ListView)).performItemClick(null, 1, 1);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Sleeps 300 ms of real time before the next save. Resetting toasts makes the assertion
        // below refer only to that save.
        Thread.sleep(300);
        ShadowToast.reset();
        info.findViewById(R.id.bt_yes).performClick();
        idleFor(2000);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // The name was never saved; optString returns "" for the missing key.
        assertEquals("", api.find("patients", "id", "45").optString("name"));

        // With the file removed, a my-centre save with no picked avatar finishes and stores an
        // avatar URL that serves bytes.
        assertTrue(temp.delete());
        ClientUser user = new ClientUser("45");
        user.setUserName("赵六");
        CCPAppManager.setClientUser(user);
        SetInfoActivity edit = open("45", "from_center", "40");
        edit.findViewById(R.id.bt_yes).performClick();
        idleFor(2000);
        waitUntil(edit::isFinishing);
        assertTrue(served(api.find("patients", "id", "45").getString("avator")).length > 0);
    }

    @Test
    public void emptyNicknameIsAskedFor() throws Exception {
        // Patient 44 has no row in the patients table, and the form is saved with an empty
        // nickname.
        SetInfoActivity info = open("44", "from_register", null);
        info.findViewById(R.id.bt_yes).performClick();
        idleFor(2000);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown and the form stays open; only the "请填写昵称" toast appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(info.isFinishing());
    }
}
