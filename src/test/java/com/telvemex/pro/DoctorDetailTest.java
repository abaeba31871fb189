/*
 * Exercises the doctor detail page, opened with only a doctor id as patient "1", against the
 * shared test server. It checks the profile and prices, comments loaded page by page, following
 * and unfollowing, and the package dialogs that lead to the buy screen, or to the chat when an
 * order is still running. open() waits until the first price text is filled, which signals that
 * the profile reply has been applied. withText() searches a dialog's views for an exact text. A
 * test that needs an existing order adds it to the server before calling open().
 */
package com.telvemex.pro;

import static com.telvemex.pro.DoctorListTest.scrollToEnd;
import static com.telvemex.pro.DoctorListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.SweetAlert.SweetAlertDialog;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.activity.BuyActitvity;
import com.telvemex.pro.ui.activity.DoctorDetailActivity;
import com.telvemex.pro.ui.chatting.ChattingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DoctorDetailTest extends AppTestBase {

    /** Opens a doctor's page as the patient "1", with only doc_id (as the follow list and search do). */
    private static DoctorDetailActivity open(String docId) throws Exception {
        CCPAppManager.setClientUser(new ClientUser("1"));
        DoctorDetailActivity a = Robolectric.buildActivity(DoctorDetailActivity.class,
                new Intent().putExtra("doc_id", docId)).setup().get();
        waitUntil(() -> text(a, R.id.tv_price_1).length() > 0);
        return a;
    }

    private static String text(DoctorDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View withText(View view, String text) {
        // This depth-first search returns the first TextView whose text matches exactly. Unlike
        // texts(), it also looks at views that are not shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void profileAndCommentsPageByPage() throws Exception {
        DoctorDetailActivity a = open("1");
        assertEquals("王建国", text(a, R.id.tv_name));
        assertEquals("示例第一人民医院", text(a, R.id.tv_hos));
        assertEquals("主任医师", text(a, R.id.tv_pos));
        assertEquals("骨科", text(a, R.id.tv_department));
        assertEquals("20 100 300", text(a, R.id.tv_price_1) + " " + text(a, R.id.tv_price_2) + " " + text(a, R.id.tv_price_3));
        ImageView head = a.findViewById(R.id.iv_head);
        waitUntil(() -> head.getDrawable() instanceof RoundedBitmapDrawable);
        assertTrue(head.getDrawable() instanceof RoundedBitmapDrawable);

        View decor = a.getWindow().getDecorView();
        // Comments come five per page. The first load shows 5, the two scrolls add 5 and then 2,
        // giving 12 in all.
        waitUntil(() -> texts(decor, R.id.tv_content).size() == 5);
        assertEquals("医生很耐心, 讲解清楚", texts(decor, R.id.tv_content).get(0));
        scrollToEnd(a, R.id.recyclerview);
        waitUntil(() -> texts(decor, R.id.tv_content).size() == 10);
        scrollToEnd(a, R.id.recyclerview);
        waitUntil(() -> texts(decor, R.id.tv_content).size() == 12);
        assertEquals("效果比预期好", texts(decor, R.id.tv_content).get(11));
    }

    @Test
    public void noPriceReadsNotOfferedAndOffersNoPackage() throws Exception {
        DoctorDetailActivity a = open("2");
        assertEquals("暂未开通服务", text(a, R.id.tv_price_1));
        assertEquals("暂未开通服务", text(a, R.id.tv_price_2));
        assertEquals("暂未开通服务", text(a, R.id.tv_price_3));
        // With no price set, tapping a package opens no dialog.
        a.findViewById(R.id.ll_one).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void followThenUnfollow() throws Exception {
        DoctorDetailActivity a = open("5");
        TextView follow = a.findViewById(R.id.ib_doctor_follow);
        assertEquals("+关联", follow.getText().toString());
        follow.performClick();
        // The label changes only after the server accepts the follow, and a SweetAlertDialog is
        // then shown.
        waitUntil(() -> "已关联".contentEquals(follow.getText()));
        assertEquals("已关联", follow.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // the stand-in keeps it: the page opened again shows the doctor followed
        TextView again = open("5").findViewById(R.id.ib_doctor_follow);
        waitUntil(() -> "已关联".contentEquals(again.getText()));
        assertEquals("已关联", again.getText().toString());

        again.performClick();
        waitUntil(() -> "+关联".contentEquals(again.getText()));
        assertEquals("+关联", again.getText().toString());
        assertEquals("+关联", ((TextView) open("5").findViewById(R.id.ib_doctor_follow)).getText().toString());
    }

    @Test
    public void followThatFailsShowsNoSuccess() throws Exception {
        DoctorDetailActivity a = open("6");
        String port = System.getProperty("http.proxyPort");
        // With the HTTP proxy pointed at port 1, the follow request cannot reach the server. The
        // finally block restores the property so later tests in the same JVM can reach it again.
        System.setProperty("http.proxyPort", "1");
        try {
            a.findViewById(R.id.ib_doctor_follow).performClick();
            long end = System.currentTimeMillis() + 700;
            // The condition stays false for 700 ms, so waitUntil keeps running the main looper
            // that long and the failed reply can come back.
            waitUntil(() -> System.currentTimeMillis() > end);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("+关联", text(a, R.id.ib_doctor_follow));
    }

    @Test
    public void packageWithoutOrderOpensBuy() throws Exception {
        DoctorDetailActivity a = open("3");
        a.findViewById(R.id.ll_week).performClick();
        // Tapping the weekly package opens a dialog showing its price. Its buy button asks the
        // server about running orders first, so the test waits for the started activity.
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("110", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        buy.findViewById(R.id.bt_buy).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyActitvity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("doc_id"));
        assertEquals("110", next.getStringExtra("package"));
        assertEquals("张伟", next.getStringExtra("doc_name"));
        assertEquals(2, next.getIntExtra("order_type", 0));
        assertEquals("http://img.service.example/doctor_m.png", next.getStringExtra("avator"));
    }

    @Test
    public void packageWithRunningOrderOffersTheChat() throws Exception {
        // A running order for this patient and doctor 4 makes the buy button offer to continue the
        // existing consultation.
        api.table("orders").put(new JSONObject().put("order_id", "77").put("pat_id", "1").put("doc_id", "4")
                .put("end_date", "2099-01-01 00:00:00"));
        DoctorDetailActivity a = open("4");
        a.findViewById(R.id.ll_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy).performClick();
        waitUntil(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已经购买,继续咨询") != null);
        // Confirming opens the chat for order 77, finishes the detail page and starts nothing
        // else.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d4", next.getStringExtra("recipients"));
        assertEquals("刘洋", next.getStringExtra("contact_user"));
        assertEquals("77", next.getStringExtra("order_id"));
        assertEquals("0", next.getStringExtra("order_end_time"));
        assertEquals("http://img.service.example/doctor_f.png", next.getStringExtra("doc_avator"));
        assertEquals("BuyActitvity", next.getStringExtra("is_from"));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
