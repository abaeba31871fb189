/*
 * Drives the buy screen the way a doctor's page opens it, against the shared test server, and
 * checks both what the screen shows and the rows the server holds afterwards. patient() seeds a
 * patient, a wallet and one coupon, then logs that patient in; buy() opens the screen;
 * pickCoupon() goes through the coupon list. Call patient() before buy(), because the screen reads
 * the logged-in user. Each test uses its own patient id, so its wallet, coupon and order rows can
 * be found by that id alone.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.activity.BuyActitvity;
import com.telvemex.pro.ui.activity.CouponsListActivity;
import com.telvemex.pro.ui.chatting.ChattingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyTest extends AppTestBase {

    /** Patient id with this balance and one unused coupon (id "c"+id: 20 off from 100), logged in. */
    private static void patient(String id, String money) throws Exception {
        api.table("patients").put(new JSONObject().put("id", id).put("tel", "137" + id).put("password", "123456"));
        api.table("wallets").put(new JSONObject().put("pat_id", id).put("money", money));
        // The coupon takes 20 off a payment of at least 100. Status "0" is the unused state that
        // the first test later sees turn into "1".
        api.table("coupons").put(new JSONObject().put("id", "c" + id).put("pat_id", id).put("value", "20").put("min_value", "100")
                .put("start_date", "2024-01-01").put("end_date", "2099-12-31").put("status", "0"));
        CCPAppManager.setClientUser(new ClientUser(id));
    }

    /** The buy screen as DoctorDetailActivity opens it for doctor 3 (张伟). */
    private static BuyActitvity buy(String price, int type) {
        // order_type 2 is the weekly package, as the type label in the first test confirms. doc_id
        // "3" reappears in the chat intent as recipient "d3".
        Intent intent = new Intent().putExtra("doc_id", "3").putExtra("package", price).putExtra("doc_name", "张伟")
                .putExtra("order_type", type).putExtra("avator", "http://img.service.example/doctor_m.png");
        return Robolectric.buildActivity(BuyActitvity.class, intent).setup().get();
    }

    /** Opens the coupon list from the buy screen and taps its first coupon. */
    private static CouponsListActivity pickCoupon(BuyActitvity b) throws Exception {
        b.findViewById(R.id.ll_coupons).performClick();
        // Robolectric only records the started intent, so the coupon screen is built by hand from
        // it.
        CouponsListActivity c = Robolectric.buildActivity(CouponsListActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        // The coupon rows load over the network, so the test waits for a row's ll_bk view and then
        // clicks that view's parent row.
        waitUntil(() -> c.findViewById(R.id.ll_bk) != null);
        ((View) c.findViewById(R.id.ll_bk).getParent()).performClick();
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void weekWithCouponPaidFromBalanceOpensChat() throws Exception {
        patient("801", "150.00");
        BuyActitvity b = buy("110", 2);
        assertEquals("包周咨询", text(b, R.id.tv_type));
        CouponsListActivity c = pickCoupon(b);
        assertTrue(c.isFinishing());
        // Robolectric does not pass results between activities, so the coupon screen's result is
        // handed back against the request the buy screen made. With 20 off, the price of 110
        // becomes the 90 checked next.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("90元", text(b, R.id.tv_pay));

        b.findViewById(R.id.bt_pay).performClick();
        // Payment goes through the server first, so the chat intent only appears after a network
        // reply.
        waitUntil(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent chat = shadowOf(b).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("d3", chat.getStringExtra("recipients"));
        assertEquals("张伟", chat.getStringExtra("contact_user"));
        assertEquals("0", chat.getStringExtra("order_end_time"));
        assertEquals("http://img.service.example/doctor_m.png", chat.getStringExtra("doc_avator"));
        assertEquals("BuyActitvity", chat.getStringExtra("is_from"));
        assertTrue(b.isFinishing());

        JSONObject order = api.find("orders", "order_id", chat.getStringExtra("order_id"));
        // The order records patient 801, doctor 3, status 1 and 90.00, which is the price after
        // the coupon rather than the 110 list price.
        assertEquals("801 3 1 90.00", order.get("pat_id") + " " + order.get("doc_id") + " " + order.get("status") + " " + order.get("money"));
        // Both dates are yyyy-MM-dd HH:mm:ss strings, where text order equals time order, so this
        // proves the paid period ends in the future.
        assertTrue(order.getString("end_date").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) > 0);
        // 150.00 minus 90.00 leaves 60.00.
        assertEquals("60.00", api.find("wallets", "pat_id", "801").getString("money"));
        assertEquals("1", api.find("coupons", "id", "c801").getString("status"));
    }

    @Test
    public void shortBalanceIsRefusedAndNothingBought() throws Exception {
        patient("802", "50.00");
        BuyActitvity b = buy("110", 2);
        b.findViewById(R.id.bt_pay).performClick();
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
        assertEquals("50.00", api.find("wallets", "pat_id", "802").getString("money"));
        // The test expects an order row for 802 to exist, but with an empty end date, and the
        // wallet keeps its 50.00.
        assertEquals("", api.find("orders", "pat_id", "802").getString("end_date"));
    }

    @Test
    public void couponAbovePriceIsNotTaken() throws Exception {
        patient("803", "150.00");
        // The price of 22 is below the coupon's 100 minimum, so picking the coupon brings up the
        // refusal dialog and leaves both screens unchanged.
        BuyActitvity b = buy("22", 1);
        CouponsListActivity c = pickCoupon(b);
        assertEquals("您支付的金额不满足优惠券的使用条件!", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(c.isFinishing());
        assertEquals("22元", text(b, R.id.tv_pay));
    }
}
