/*
 * Covers a patient's consultation list on the main screen, the chat reached from it and the two
 * rating screens, against the shared test server and the app's local message store. consultTab()
 * restores a saved login and switches to the list tab. row() finds a doctor's row among the list's
 * current children. received() writes an incoming message straight into the message store, so the
 * list and the chat react as they would to a live one. Patient "1" is expected to have a running
 * consultation with doctor 6 and a finished one with doctor 7; patient "2" has none.
 */
package com.telvemex.pro;

import static com.telvemex.pro.DoctorListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.common.utils.UtilDate;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.storage.ConversationSqlManager;
import com.telvemex.pro.storage.IMessageSqlManager;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.activity.CommentActivity;
import com.telvemex.pro.ui.activity.CommitActivity;
import com.telvemex.pro.ui.activity.DoctorKindsListActivity;
import com.telvemex.pro.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECTextMessageBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ConsultTest extends AppTestBase {

    /**
     * Conversation id for doctor 6. received() files messages under it and the unread count is
     * read by it, so both must use this same value.
     */
    private static final String SESSION = "YOUR_APP_ID#d6";

    /** The main screen of a patient with a saved login, on the 咨询 tab. */
    private static LauncherActivity consultTab(String patId) throws Exception {
        ClientUser saved = new ClientUser(patId);
        saved.setAppKey("YOUR_APP_KEY");
        saved.setAppToken("YOUR_APP_TOKEN");
        // The login is stored under the auto-register preference rather than set with
        // setClientUser, so LauncherActivity starts up as it would for a returning user with a
        // stored app key and token.
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, saved.toString(), true);
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The list row of the doctor with this name, or null. */
    private static View row(Activity a, String name) {
        ListView list = a.findViewById(R.id.consult_start_listview);
        // Only rows currently attached to the ListView are searched, so a row that is not laid out
        // yet gives null. That is why callers wait on row() instead of asserting at once.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A message from the doctor, stored as the IM SDK's receive path would. */
    private static void received(String text) {
        ECMessage m = ECMessage.createECMessage(ECMessage.Type.TXT);
        m.setDirection(ECMessage.Direction.RECEIVE);
        m.setSessionId(SESSION);
        m.setBody(new ECTextMessageBody(text));
        IMessageSqlManager.insertIMessage(m);
    }

    @Test
    public void runningAndFinishedConsultsWithUnreadCount() throws Exception {
        LauncherActivity a = consultTab("1");
        waitUntil(() -> row(a, "杨帆") != null && row(a, "赵磊") != null);
        // texts() reads the window top to bottom, so the index checks prove this order: the
        // running consultation, then the finished-section header, then the finished consultation.
        List<String> shown = texts(a.getWindow().getDecorView(), 0);
        assertTrue(shown.indexOf("杨帆") < shown.indexOf("已完成") && shown.indexOf("已完成") < shown.indexOf("赵磊"));
        TextView badge = row(a, "杨帆").findViewById(R.id.tipcnt_tv);
        assertTrue(((TextView) row(a, "杨帆").findViewById(R.id.tv_time)).getText().toString().startsWith("剩余"));
        assertEquals(View.GONE, badge.getVisibility());

        // a message arriving while the list shows updates its count
        received("请按时做康复训练");
        // The message was written locally, so one idle is enough. The row is looked up again
        // because the list may rebuild its row views.
        shadowOf(Looper.getMainLooper()).idle();
        TextView updated = row(a, "杨帆").findViewById(R.id.tipcnt_tv);
        assertEquals(View.VISIBLE, updated.getVisibility());
        assertEquals("1", updated.getText().toString());

        row(a, "杨帆").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d6", next.getStringExtra("recipients"));
        assertEquals("杨帆", next.getStringExtra("contact_user"));
        assertEquals("1001", next.getStringExtra("order_id"));
        // The end time is passed as epoch milliseconds written as a decimal string.
        assertEquals(String.valueOf(UtilDate.stringToDate("2099-12-31 23:59:59").getTime()), next.getStringExtra("order_end_time"));
        assertEquals("ConsultListFragment", next.getStringExtra("is_from"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void chatSendsMessagesThatStayAfterReopening() throws Exception {
        CCPAppManager.setClientUser(new ClientUser("1"));
        received("请按时做康复训练");
        Intent intent = new Intent().putExtra("recipients", "d6").putExtra("contact_user", "杨帆")
                .putExtra("order_id", "1001").putExtra("order_end_time", "0").putExtra("is_from", "ConsultListFragment");
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        assertEquals("杨帆", ((TextView) chat.findViewById(R.id.btn_middle)).getText().toString());
        // Opening the chat marks the session read, so the unread count of 1 from the earlier
        // message drops to 0.
        assertEquals(0, ConversationSqlManager.getInstance().getUnreadBySession(SESSION));
        for (String text : new String[]{"膝盖还有点肿", "每天练多久合适?"}) {
            ((EditText) chat.findViewById(R.id.chatting_content_et)).setText(text);
            chat.findViewById(R.id.chatting_send_btn).performClick();
        }
        ListView list = chat.findViewById(R.id.chatting_history_lv);
        // Sending is asynchronous. The test waits for three rows: the received message plus the
        // two sent ones.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("", ((EditText) chat.findViewById(R.id.chatting_content_et)).getText().toString());

        chat.findViewById(R.id.btn_left).performClick();
        assertTrue(chat.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        ChattingActivity again = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        ListView reopened = again.findViewById(R.id.chatting_history_lv);
        // The reopened screen loads history from the local store, so seeing the same three texts
        // in order proves the sent messages were saved.
        waitUntil(() -> reopened.getChildCount() == 3);
        assertEquals(List.of("请按时做康复训练", "膝盖还有点肿", "每天练多久合适?"), texts(reopened, R.id.chatting_content_itv));
        // Received and sent messages use different row view types.
        assertNotEquals(reopened.getAdapter().getItemViewType(0), reopened.getAdapter().getItemViewType(1));

        again.findViewById(R.id.chatting_case_btn).performClick();
        Intent pick = shadowOf(again).getNextStartedActivity();
        assertEquals("from_chat", pick.getStringExtra("from"));
        // The picker returns comma-separated case ids in the "case" extra. The chat turns them
        // into a fourth message: a fixed prefix followed by the ids.
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("case", "41,42"));
        waitUntil(() -> reopened.getAdapter().getCount() == 4);
        assertEquals("病历:41,42", ((ECTextMessageBody) ((ECMessage) reopened.getAdapter().getItem(3)).getBody()).getMessage());
    }

    @Test
    public void finishedConsultIsRatedThenShowsItsStars() throws Exception {
        LauncherActivity a = consultTab("1");
        waitUntil(() -> row(a, "赵磊") != null);
        // A finished, unrated consultation shows a rating prompt instead of stars. Tapping its row
        // opens CommentActivity, not the chat.
        assertEquals("去评价", ((TextView) row(a, "赵磊").findViewById(R.id.tv_comment)).getText().toString());
        row(a, "赵磊").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("order_id"));
        assertEquals("7", next.getStringExtra("doc_id"));

        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        ((RatingBar) comment.findViewById(R.id.small_ratingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.ed_content)).setText("讲解很细致");
        comment.findViewById(R.id.bt_commit).performClick();
        assertTrue(comment.isFinishing());
        // The comment screen finishes at once, but the row only switches to stars after the server
        // replies.
        waitUntil(() -> row(a, "赵磊").findViewById(R.id.small_ratingbar).getVisibility() == View.VISIBLE);
        assertEquals(4f, ((RatingBar) row(a, "赵磊").findViewById(R.id.small_ratingbar)).getRating(), 0f);
        assertEquals(View.GONE, row(a, "赵磊").findViewById(R.id.tv_comment).getVisibility());
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("讲解很细致", api.find("comments", "order_id", "1002").getString("content"));
    }

    @Test
    public void olderRatingScreenRatesWithItsExtras() throws Exception {
        // Order 1003 ended in the past and matches the patient and doctor in the extras given to
        // CommitActivity.
        api.table("orders").put(new JSONObject().put("order_id", "1003").put("pat_id", "1").put("doc_id", "10")
                .put("end_date", "2016-08-01 10:00:00"));
        CCPAppManager.setClientUser(new ClientUser("1"));
        Intent intent = new Intent().putExtra("order_id", "1003").putExtra("doc_id", "10");
        CommitActivity commit = Robolectric.buildActivity(CommitActivity.class, intent).setup().get();
        ((RatingBar) commit.findViewById(R.id.small_ratingbar)).setRating(3);
        // Only the rating is changed. The content box keeps whatever text the screen filled in,
        // and that preset text is what gets stored.
        commit.findViewById(R.id.bt_commit).performClick();
        waitUntil(() -> "评价成功!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = api.find("comments", "order_id", "1003");
        assertEquals("3", stored.getString("star"));
        assertEquals("不错,态度很好", stored.getString("content"));
    }

    @Test
    public void patientWithoutConsultationsIsOfferedToAsk() throws Exception {
        LauncherActivity a = consultTab("2");
        View empty = a.findViewById(R.id.ll_no_msg);
        // The empty-state view appears only after the load returns with no consultations.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, ((ListView) a.findViewById(R.id.consult_start_listview)).getChildCount());
        a.findViewById(R.id.bt_ask).performClick();
        assertEquals(DoctorKindsListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
