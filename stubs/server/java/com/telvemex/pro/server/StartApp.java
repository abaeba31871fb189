// Starts the app as Android would, in Robolectric (the host), against the stand-in server:
// `mvn -B test -Dtest=StartApp` (add -Dstart.saved=13800000001 to start with that patient's saved login).
// It prints the texts on screen and saves target/screen.png.
package com.telvemex.pro.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.LauncherActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.startAsProxy();
        String tel = System.getProperty("start.saved");
        if (tel != null) {
            JSONObject patient = api.find("patients", "tel", tel);
            ClientUser user = new ClientUser(patient.getString("id"));
            user.setTelNum(tel);
            user.setAppKey("YOUR_APP_KEY");
            user.setAppToken("YOUR_APP_TOKEN");
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, user.toString(), true);
        }
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Unlike Android, which shows every activity the launcher starts, this follows the next
        // started activity only when the launcher is finishing, and only one step.
        if (activity.isFinishing()) {
            Class<?> next = Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            activity = Robolectric.buildActivity(next.asSubclass(Activity.class)).setup().get();
        }
        // Unlike on a device, where the main looper runs all the time, its posted work runs here
        // only when idled, in these 40 rounds 50 ms apart; anything posted later waits until the
        // idle below.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // a cross-fade (Glide's, onto a placeholder) starts at its first draw: let it finish, then draw again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
        api.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println(text);
            } else if (hint != null) {
                System.out.println("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
