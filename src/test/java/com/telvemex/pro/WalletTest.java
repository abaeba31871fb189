/*
 * Robolectric tests of the wallet screens: the balance and spending log, pull-to-refresh,
 * withdrawal and its input checks, and the coupon list. The patient helper adds a separate patient
 * and wallet row to the api tables and logs that user in, so tests that change a balance leave
 * patient 1's data alone. The other helpers read the balance text and the log row titles. A pull
 * is faked on the list as a touch that goes down at y 10 and up at y 400.
 */
package com.telvemex.pro;

import static com.telvemex.pro.DoctorListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.activity.CouponsListActivity;
import com.telvemex.pro.ui.activity.DoctorKindsListActivity;
import com.telvemex.pro.ui.activity.MyWalletActivity;
import com.telvemex.pro.ui.activity.WithDrawActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WalletTest extends AppTestBase {

    /** A patient of its own with this balance and no log, logged in. */
    private static String patient(String id, String money) throws Exception {
        // The patient gets phone "139" + id and a wallet with this balance, but no spend_log rows;
        // each test below uses its own id from 901 to 903.
        api.table("patients").put(new JSONObject().put("id", id).put("tel", "139" + id).put("password", "123456"));
        api.table("wallets").put(new JSONObject().put("pat_id", id).put("money", money));
        CCPAppManager.setClientUser(new ClientUser(id));
        return id;
    }

    private static MyWalletActivity wallet(String patId) {
        // The pat_id extra picks whose wallet loads, separately from the logged-in user.
        Intent intent = new Intent().putExtra("pat_id", patId);
        return Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
    }

    private static String money(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_money)).getText().toString();
    }

    private static List<String> log(Activity a) {
        return texts(a.findViewById(R.id.rv_coupons), R.id.tv_title);
    }

    private static WithDrawActivity withdraw(String money, String amount) {
        // Opens a withdrawal screen that is told the balance through the money extra, with the
        // account and amount filled in but nothing pressed.
        Intent intent = new Intent().putExtra("money", money);
        WithDrawActivity w = Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
        ((TextView) w.findViewById(R.id.et_account)).setText("pat@mail.example");
        ((TextView) w.findViewById(R.id.et_money)).setText(amount);
        return w;
    }

    @Test
    public void walletShowsBalanceAndLogAndPullReloads() throws Exception {
        CCPAppManager.setClientUser(new ClientUser("1"));
        MyWalletActivity a = wallet("1");
        // The wait needs both the two log rows and a non-empty balance before either is checked.
        waitUntil(() -> log(a).size() == 2 && !money(a).isEmpty());
        // A balance of 200 shows with a yen sign and two decimals.
        assertEquals("¥200.00", money(a));
        assertEquals("图文咨询 王建国", log(a).get(0));
        assertTrue(texts(a.findViewById(R.id.rv_coupons), R.id.tv_price).contains("+300.00"));

        // A refund row is added only for this pull; it must come first, and it is removed after
        // the check so patient 1 keeps two rows.
        api.table("spend_log").put(new JSONObject().put("id", "90").put("pat_id", "1").put("date", "2024-04-01 08:00")
                .put("remark", "退款").put("type", "1").put("value", "+0.00"));
        View list = a.findViewById(R.id.rv_coupons);
        // A down at y 10 followed by an up at y 400 is the pull that reloads the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 400, 0));
        waitUntil(() -> log(a).size() == 3);
        assertEquals("退款", log(a).get(0));
        api.table("spend_log").remove(api.table("spend_log").length() - 1);

        a.findViewById(R.id.bt_tixian).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WithDrawActivity.class.getName(), next.getComponent().getClassName());
        // The withdraw button passes the balance without the sign, as "200.00".
        assertEquals("200.00", next.getStringExtra("money"));
    }

    @Test
    public void withdrawalLowersBalanceAndShowsInLog() throws Exception {
        // Patient 901 starts with 80.00 and no log.
        MyWalletActivity a = wallet(patient("901", "80.00"));
        waitUntil(() -> "¥80.00".equals(money(a)));
        a.findViewById(R.id.bt_tixian).performClick();
        WithDrawActivity w = Robolectric.buildActivity(WithDrawActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("本次最多可提现80.00元", ((TextView) w.findViewById(R.id.et_money)).getHint().toString());
        ((TextView) w.findViewById(R.id.et_account)).setText("pat@mail.example");
        ((TextView) w.findViewById(R.id.et_money)).setText("30");
        // rb_wechat picks WeChat, and the resulting log title names that method and the account.
        w.findViewById(R.id.rb_wechat).performClick();
        w.findViewById(R.id.bt_cash).performClick();

        // 80.00 - 30 = 50.00; the wallet screen, still open, shows the new balance and a single
        // -30.00 row.
        waitUntil(() -> "¥50.00".equals(money(a)) && log(a).size() == 1);
        assertEquals("提现到微信 pat@mail.example", log(a).get(0));
        assertEquals("-30.00", texts(a.findViewById(R.id.rv_coupons), R.id.tv_price).get(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The withdrawal screen finishes only after the dialog's positive button is clicked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(w::isFinishing);
        assertTrue(w.isFinishing());
    }

    @Test
    public void overBalanceIsRefusedOnScreen() throws Exception {
        patient("902", "80.00");
        // The balance is 80.00 both in the intent and in the wallet row, so 80.01 is one cent
        // over.
        WithDrawActivity w = withdraw("80.00", "80.01");
        w.findViewById(R.id.bt_cash).performClick();
        // Idles the main looper so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提现金额大于可用余额", ShadowToast.getTextOfLatestToast());
        // The sleep gives a request, if one was sent, time to reach the table before the balance
        // is read back.
        Thread.sleep(300);
        assertEquals("80.00", api.find("wallets", "pat_id", "902").getString("money"));
        assertFalse(w.isFinishing());

        // An empty amount and a non-numeric one get the same toast.
        for (String amount : new String[]{"", "abc"}) {
            ((TextView) w.findViewById(R.id.et_money)).setText(amount);
            w.findViewById(R.id.bt_cash).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(w.isFinishing());
    }

    private static boolean refreshing(MyWalletActivity a) {
        // True while the list shows the header text 正在刷新...
        return texts(a.findViewById(R.id.rv_coupons), 0).contains("正在刷新...");
    }

    private static void pull(MyWalletActivity a) {
        View list = a.findViewById(R.id.rv_coupons);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 400, 0));
        // Asserts that the header shows at once, so a refresh that never started cannot pass the
        // later wait for it to end.
        assertTrue(refreshing(a));
    }

    @Test
    public void refreshThatFailsOrReadsABadRowStillEnds() throws Exception {
        MyWalletActivity a = wallet(patient("903", "10.00"));
        waitUntil(() -> "¥10.00".equals(money(a)));
        // With the HTTP proxy port set to 1 the refresh request fails, and the header must still
        // go away.
        System.setProperty("http.proxyPort", "1");
        try {
            pull(a);
            waitUntil(() -> !refreshing(a));
        } finally {
            // api.proxyHere sits in finally, so it runs even when the wait throws.
            api.proxyHere();
        }
        assertFalse(refreshing(a));

        // Row 91 has no remark field; the refresh that reads it must still end.
        api.table("spend_log").put(new JSONObject().put("id", "91").put("pat_id", "903").put("date", "2024-04-01 08:00")
                .put("type", "1").put("value", "+1.00"));
        pull(a);
        waitUntil(() -> !refreshing(a));
        assertFalse(refreshing(a));
    }

    @Test
    public void couponsShowUsableUsedAndExpired() throws Exception {
        CCPAppManager.setClientUser(new ClientUser("1"));
        Intent intent = new Intent().putExtra("pat_id", "1").putExtra("IS_FROM", "is_from_center");
        CouponsListActivity a = Robolectric.buildActivity(CouponsListActivity.class, intent).setup().get();
        View list = a.findViewById(R.id.rv_coupons);
        // Four coupons: the two usable ones come first, and the two others carry the labels 已使用
        // and 已失效 instead of a use button, so 2 + 2 = 4.
        waitUntil(() -> texts(list, R.id.tv_value).size() == 4);
        assertEquals(List.of("20元", "50元", "10元", "30元"), texts(list, R.id.tv_value));
        assertEquals(List.of("已使用", "已失效"), texts(list, R.id.tv_or_2));
        assertEquals(2, texts(list, R.id.tv_use).size());
        assertEquals("满100使用", texts(list, R.id.tv_min_value).get(0));
        assertEquals("使用日期:2024-01-01 - 2099-12-31", texts(list, R.id.tv_date).get(0));

        ((View) list.findViewById(R.id.ll_bk).getParent()).performClick();
        // Clicking the parent of the first ll_bk found opens the doctor kinds list.
        assertEquals(DoctorKindsListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
