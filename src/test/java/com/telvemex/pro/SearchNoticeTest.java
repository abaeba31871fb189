/*
 * Robolectric tests for doctor search and the notice list, reached from the home screen of a saved
 * login for patient 1. fromHome saves that login, builds the launcher, taps a view and builds the
 * screen named by the intent that tap started. Replies arrive asynchronously, so tests first wait
 * for a list to fill and then call settle so that late replies land before exact contents are
 * asserted. deletedNoticeStaysDeletedOnReload edits the notices table and puts it back in a
 * finally block, so later tests again find the seeded three notices.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.activity.DoctorDetailActivity;
import com.telvemex.pro.ui.activity.NoticeActivity;
import com.telvemex.pro.ui.activity.NoticeDetailActivity;
import com.telvemex.pro.ui.activity.SearchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class SearchNoticeTest extends AppTestBase {

    /** Taps a view of the home tab of patient 1 and starts the screen it opens. */
    private static <T extends Activity> T fromHome(int id, Class<T> screen) throws Exception {
        // Saves patient 1 under the auto-login key, so the launcher stays on the home screen
        // instead of handing off to login.
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, new ClientUser("1").toString(), true);
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails at once if the tap opened some other screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets replies that are still on their way arrive. */
    private static void settle() throws Exception {
        // Polls through waitUntil until 700 ms of wall time have passed, rather than until some
        // condition holds.
        long end = System.currentTimeMillis() + 700;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static List<String> titles(Activity a) {
        // Reuses DoctorListTest's text collector on every tv_title view in the window.
        return DoctorListTest.texts(a.getWindow().getDecorView(), R.id.tv_title);
    }

    /** The shown notice row with this title. */
    private static View row(Activity a, String title) {
        // Only rows currently laid out as children are scanned, so a row scrolled out of view
        // gives null.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            // contentEquals compares against the shown CharSequence without first turning it into
            // a String.
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void typingPartOfANameListsTheMatchingDoctorOnceAndOpensIt() throws Exception {
        Activity a = fromHome(R.id.rl_search, SearchActivity.class);
        EditText field = a.findViewById(R.id.et_search_star);
        // Typing in two steps sends two searches; settle lets a reply for the shorter text arrive,
        // and the final list must still hold only the match for the full text.
        field.setText("王");
        field.setText("王建");
        waitUntil(() -> !DoctorListTest.names(a).isEmpty());
        settle();
        assertEquals(List.of("王建国"), DoctorListTest.names(a));

        ((View) a.findViewById(R.id.tv_name).getParent().getParent().getParent()).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        // The matched doctor has id 1.
        assertEquals("1", next.getStringExtra("doc_id"));
    }

    @Test
    public void noMatchOrEmptyFieldListsNoDoctor() throws Exception {
        Activity a = fromHome(R.id.rl_search, SearchActivity.class);
        EditText field = a.findViewById(R.id.et_search_star);
        field.setText("建国");
        waitUntil(() -> !DoctorListTest.names(a).isEmpty());
        // Clearing the field empties the list at once, with no waiting.
        field.setText("");
        assertEquals(List.of(), DoctorListTest.names(a));
        // The two-step typing ends on a name no doctor matches, so even after a reply for the
        // first character the list must end up empty.
        field.setText("王");
        field.setText("王五");
        settle();
        assertEquals(List.of(), DoctorListTest.names(a));
    }

    @Test
    public void noticeOpensItsDetail() throws Exception {
        Activity a = fromHome(R.id.iv_notice, NoticeActivity.class);
        // Patient 1 starts with three notices.
        waitUntil(() -> titles(a).size() == 3);
        assertEquals(List.of("欢迎使用", "服务升级通知", "新医生入驻"), titles(a));
        row(a, "服务升级通知").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next).setup().get();
        assertEquals("系统消息", ((TextView) detail.findViewById(R.id.btn_middle)).getText().toString());
        assertEquals("5月10日凌晨0点至2点系统升级, 期间暂停咨询服务。", ((TextView) detail.findViewById(R.id.tv_notice)).getText().toString());
    }

    @Test
    public void deletedNoticeStaysDeletedOnReload() throws Exception {
        Activity a = fromHome(R.id.iv_notice, NoticeActivity.class);
        waitUntil(() -> titles(a).size() == 3);
        // Kept so the finally block can put notice 3 back if the delete reached the server.
        JSONObject deleted = api.find("notices", "id", "3");
        JSONObject added = new JSONObject().put("id", "9").put("pat_id", "1").put("title", "康复讲座")
                .put("content", "周六上午康复讲座。").put("date", "2016-05-20 09:00:00");
        try {
            // Rows are SwipeLayouts; opening one exposes the menu whose tap deletes the notice.
            SwipeLayout swipe = (SwipeLayout) row(a, "新医生入驻");
            swipe.open();
            swipe.findViewById(R.id.ll_menu).performClick();
            waitUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
            settle();
            assertEquals(List.of("欢迎使用", "服务升级通知"), titles(a));
            assertNull(api.find("notices", "id", "3"));

            // Adds notice 9 on the server side, which only a reload can show.
            api.table("notices").put(added);
            View pull = a.findViewById(R.id.pull_refresh_list);
            // A drag built by hand: down at y 50, moves in 20-pixel steps up to 800, then up, all
            // with one timestamp, pulls the list far enough to start a refresh.
            long t = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
            for (int y = 60; y <= 800; y += 20) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
            // Advances the main looper one second so the release animation and the refresh
            // callback run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitUntil(() -> titles(a).contains("康复讲座"));
            // The reloaded list keeps notice 3 gone and shows notice 9 last.
            assertEquals(List.of("欢迎使用", "服务升级通知", "康复讲座"), titles(a));
        } finally {
            // Removes the last entry, which relies on notice 9 having been appended at the end.
            if (api.find("notices", "id", "9") != null) {
                api.table("notices").remove(api.table("notices").length() - 1);
            }
            // Puts notice 3 back only when it is missing, so a delete that never happened leaves
            // no duplicate.
            if (api.find("notices", "id", "3") == null) {
                api.table("notices").put(deleted);
            }
        }
    }

    @Test
    public void patientWithoutNoticesSeesNoData() throws Exception {
        // Sets the current user directly instead of saving a login; patient 7 has no notices.
        CCPAppManager.setClientUser(new ClientUser("7"));
        Activity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        TextView empty = a.findViewById(R.id.error_layout);
        waitUntil(() -> "暂无消息".contentEquals(empty.getText()));
        assertEquals("暂无消息", empty.getText().toString());
    }
}
