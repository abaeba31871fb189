/*
 * Robolectric tests for the "my centre" tab and the screens it opens. They check the patient
 * header; that each centre row starts its activity with the expected extras; the followed-doctors
 * list with pull refresh, swipe-to-unfollow and network-error retry; the grouped list of collected
 * evaluation forms; and the form page's collect and delete buttons. start() sets user "1" before
 * building an activity, shown() collects texts by view id, tap() scrolls to a centre row by name
 * and taps it, and drag() sends a vertical touch drag. Tests that change an api table or a system
 * property restore it in a finally block.
 */
package com.telvemex.pro;

import static com.telvemex.pro.DoctorListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.model.Entity.CenterItem;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.activity.AttentionListActivity;
import com.telvemex.pro.ui.activity.CouponsListActivity;
import com.telvemex.pro.ui.activity.DoctorDetailActivity;
import com.telvemex.pro.ui.activity.EvaCollectionActivity;
import com.telvemex.pro.ui.activity.EvalutionDetailActivity;
import com.telvemex.pro.ui.activity.MyMedicalActivity;
import com.telvemex.pro.ui.activity.MyWalletActivity;
import com.telvemex.pro.ui.activity.SetInfoActivity;
import com.telvemex.pro.ui.activity.SettingActivity;
import com.telvemex.pro.ui.activity.VideoCollectionActivity;
import com.telvemex.pro.ui.activity.WebViewActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

public class MyCentreTest extends AppTestBase {

    /**
     * Sets user "1" as the current client before the activity is built and set up.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        CCPAppManager.setClientUser(new ClientUser("1"));
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Lists the texts of views with this id anywhere in the activity's window, using
     * DoctorListTest.texts.
     */
    private static List<String> shown(Activity a, int id) {
        return texts(a.getWindow().getDecorView(), id);
    }

    /** Taps the my-centre row showing this text, checks what it started and returns those extras. */
    private static String tap(LauncherActivity a, String text, Class<?> target, String... keys) throws Exception {
        ListView list = a.findViewById(R.id.item_listview);
        // A one-element array lets the lambda write the index it finds. It stays -1 until a
        // CenterItem with that name appears in the adapter.
        int[] pos = {-1};
        waitUntil(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                // If several items match, the last matching position wins.
                pos[0] = text.equals(((CenterItem) list.getItemAtPosition(i)).getName()) ? i : pos[0];
            }
            return pos[0] >= 0;
        });
        // Scrolls the row into view. getChildAt below uses child offsets, which only cover rows
        // currently on screen.
        list.setSelection(pos[0]);
        waitUntil(() -> pos[0] >= list.getFirstVisiblePosition() && pos[0] <= list.getLastVisiblePosition());
        // The child index is the adapter position minus the first visible position. For example,
        // position 7 with row 4 at the top is child 3.
        list.getChildAt(pos[0] - list.getFirstVisiblePosition()).findViewById(R.id.ll_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        // The requested extras are joined by single spaces in key order. An absent extra appends
        // the text "null".
        StringBuilder extras = new StringBuilder();
        for (String key : keys) {
            extras.append(extras.length() > 0 ? " " : "").append(next.getStringExtra(key));
        }
        return extras.toString();
    }

    /**
     * Touches stay at x=10. Moves start at fromY and step by 20 while y ≤ toY: from 50 to 800 that
     * is y = 50, 70, …, 790, so 38 moves. The ACTION_UP lands at toY with an event time 100 ms
     * after the down.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (float y = fromY; y <= toY; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void centreTabShowsPatientAndEveryRowOpensItsScreen() throws Exception {
        // The saved preference is what LauncherActivity logs in with. Index 3 below is the fourth
        // tab.
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, new ClientUser("1").toString(), true);
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        // The age label is the current year minus the birth year 1980, followed by "岁". The same
        // number without the suffix is passed as the "user_age" extra.
        String age = (Calendar.getInstance().get(Calendar.YEAR) - 1980) + "岁";
        waitUntil(() -> shown(a, R.id.tv_age).contains(age));
        assertEquals(List.of("张三", age, "13800000001"),
                List.of(shown(a, R.id.tv_name).get(0), shown(a, R.id.tv_age).get(0), shown(a, R.id.tv_count).get(0)));
        assertEquals(List.of("我的医生", "我的病历", "我收藏的视频", "我收藏的评定表", "我的钱包"), shown(a, R.id.tv_title).subList(0, 5));
        // Both the stored preference and the current client must carry the loaded profile: name
        // "张三", birth "1980".
        assertEquals("张三 1980", ClientUser.from(ECPreferences.getSharedPreferences()
                .getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(), "")).getUserName() + " " + CCPAppManager.getClientUser().getBirth());

        // The name row opens SetInfoActivity with id, phone, age and the "from_center" marker.
        assertEquals("1 13800000001 " + age.replace("岁", "") + " from_center",
                tap(a, "张三", SetInfoActivity.class, "username", "user_tel", "user_age", "from"));
        tap(a, "我的医生", AttentionListActivity.class);
        assertEquals("from_mycenter", tap(a, "我的病历", MyMedicalActivity.class, "from"));
        tap(a, "我收藏的视频", VideoCollectionActivity.class);
        tap(a, "我收藏的评定表", EvaCollectionActivity.class);
        assertEquals("1", tap(a, "我的钱包", MyWalletActivity.class, "pat_id"));
        assertEquals("1 is_from_center", tap(a, "优惠券", CouponsListActivity.class, "pat_id", "IS_FROM"));
        tap(a, "设置", SettingActivity.class);
        // The activity row opens a web page whose URL includes the activity id as a query
        // parameter.
        assertEquals("type_activity http://api.service.example/Home/patients/activityPage?id=1",
                tap(a, "春季康复义诊", WebViewActivity.class, "type", "param"));

        // a saved profile (EventMain 111) reloads the header
        ((ListView) a.findViewById(R.id.item_listview)).setSelection(0);
        // api.find returns the live row, so changing it changes what the next load returns. The
        // finally block restores the name.
        JSONObject patient = api.find("patients", "id", "1");
        patient.put("name", "张三丰");
        try {
            // EventMain code 111 is the event this screen reloads its header on.
            EventBus.getDefault().post(new EventMain(111));
            waitUntil(() -> shown(a, R.id.tv_name).contains("张三丰"));
            assertTrue(shown(a, R.id.tv_name).contains("张三丰"));
        } finally {
            patient.put("name", "张三");
        }
    }

    @Test
    public void myDoctorsListPullReloadAndUnfollow() throws Exception {
        // User "1" follows two doctors in the api data.
        AttentionListActivity a = start(AttentionListActivity.class, new Intent());
        waitUntil(() -> shown(a, R.id.tv_name).size() == 2);
        assertEquals(List.of("王建国", "张伟"), shown(a, R.id.tv_name));
        assertEquals(List.of("骨科", "骨科"), shown(a, R.id.tv_kind));
        assertEquals("示例第一人民医院", shown(a, R.id.tv_hospital).get(0));
        // The live attentions table. Rows added here are removed in the finally block.
        JSONArray follows = api.table("attentions");
        try {
            // followed elsewhere: a pull down shows them, once each
            for (int id = 4; id <= 12; id++) {
                follows.put(new JSONObject().put("pat_id", "1").put("doc_id", String.valueOf(id)));
            }
            drag(a.findViewById(R.id.pull_refresh_list), 50, 800);
            ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            // The refreshable ListView counts its header and footer views, so those are added to
            // the 11 doctor rows.
            waitUntil(() -> list.getCount() == 11 + list.getHeaderViewsCount() + list.getFooterViewsCount());
            // at the end of the list the rows are reused ones: the row of 孙丽 opens and unfollows 孙丽
            for (int i = 0; i < 30 && !shown(a, R.id.tv_name).contains("孙丽"); i++) {
                list.scrollListBy(100);
            }
            View row = null;
            // Scans every child; the last row whose name is "孙丽" is the one used.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                row = name != null && "孙丽".contentEquals(name.getText()) ? list.getChildAt(i) : row;
            }
            row.performClick();
            // Tapping the row opens that doctor, whose doc_id is "12".
            assertEquals("12", shadowOf(a).getNextStartedActivity().getStringExtra("doc_id"));
            ((SwipeLayout) row.findViewById(R.id.swipe)).open();
            row.findViewById(R.id.ll_menu).performClick();
            waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!shown(a, R.id.tv_name).contains("孙丽"));
            assertNull(api.find("attentions", "doc_id", "12"));
            // 11 follows minus the removed one leaves 10 rows in the table.
            assertEquals(10, follows.length());
        } finally {
            // Removes from the end down to index 2, so earlier indices don't shift during removal
            // and only the original two follows remain.
            for (int i = follows.length() - 1; i >= 2; i--) {
                follows.remove(i);
            }
        }
    }

    @Test
    public void myDoctorsFailureShowsErrorAndTapRetries() throws Exception {
        // Requests go through proxy port 1 here, so loads fail. The old value is restored in the
        // finally block.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        AttentionListActivity a;
        TextView empty;
        try {
            a = start(AttentionListActivity.class, new Intent());
            empty = a.findViewById(R.id.error_layout);
            waitUntil(() -> "网络错误, 点击重试".contentEquals(empty.getText()));
            // A tap on the error text starts a retry and shows "加载中..." at once.
            empty.performClick();
            assertEquals("加载中...", empty.getText().toString());
            // Advances the main looper clock by one second before waiting for the retry to fail
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitUntil(() -> "网络错误, 点击重试".contentEquals(empty.getText()));
            assertEquals("网络错误, 点击重试", empty.getText().toString());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // With the proxy restored, the same retry tap loads both doctors and hides the error view.
        empty.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> shown(a, R.id.tv_name).size() == 2);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void evaluationFormsGroupedByFormOpenThenRefresh() throws Exception {
        EvaCollectionActivity a = start(EvaCollectionActivity.class, new Intent());
        ViewGroup recycler = a.findViewById(R.id.recyclerview);
        View sticky = a.findViewById(R.id.udlv_main_three_day);
        // The sticky-header list is the recycler's last child, and all the texts below are read
        // from it.
        assertEquals(sticky, recycler.getChildAt(recycler.getChildCount() - 1));
        waitUntil(() -> texts(sticky, R.id.tv_name).size() == 3);
        // Three collected answers belong to two forms, so two group titles are shown.
        assertEquals(List.of("Barthel日常生活能力评定", "膝关节功能评分(HSS)"), texts(sticky, R.id.tv_in_title));
        assertEquals(List.of("王建国 推荐", "王建国 推荐", "张伟 推荐"), texts(sticky, R.id.tv_name));
        assertEquals("2024-03-02 填写", texts(sticky, R.id.tv_date).get(0));

        ((ViewGroup) ((ViewGroup) sticky).getChildAt(1)).getChildAt(1).performClick();
        // The second row of the first group opens the form page. Its extras eva_id, answer_id,
        // doc_id and eva_type read "1 12 1 3".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EvalutionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1 12 1 3", next.getStringExtra("eva_id") + " " + next.getStringExtra("answer_id") + " "
                + next.getStringExtra("doc_id") + " " + next.getStringExtra("eva_type"));

        // uncollected on its page: back on the list, a pull down shows the forms left, once each
        JSONObject second = api.find("eva_answers", "answer_id", "12").put("collect", "0");
        try {
            drag(recycler, 10, 400);
            // Waits for any change from three rows, then checks that exactly one row went.
            waitUntil(() -> texts(sticky, R.id.tv_name).size() != 3);
        } finally {
            second.put("collect", "1");
        }
        assertEquals(List.of("王建国 推荐", "张伟 推荐"), texts(sticky, R.id.tv_name));
    }

    @Test
    public void formPageUncollectsCollectsAndDeletes() throws Exception {
        // Adds a collected answer, id 15, for user "1". The delete at the end removes it again.
        JSONObject form = new JSONObject().put("answer_id", "15").put("pat_id", "1").put("eva_id", "3").put("doc_id", "3")
                .put("title", "疼痛视觉模拟评分(VAS)").put("date", "2024-05-01 08:00:00").put("collect", "1").put("result", "3分");
        api.table("eva_answers").put(form);
        EvalutionDetailActivity a = start(EvalutionDetailActivity.class, new Intent().putExtra("eva_id", "3")
                .putExtra("eva_type", "3").putExtra("answer_id", "15").putExtra("doc_id", "3"));
        // The form page loads the answer's web page by answer_id.
        assertEquals("http://api.service.example/Home/Evaluation/patientTest?answer_id=15",
                shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        TextView right = a.findViewById(R.id.text_right);
        // The right text toggles collection. After a tap it shows "收藏" and the row's collect field
        // is "0"; the second tap restores "取消收藏" and "1".
        right.performClick();
        waitUntil(() -> "收藏".contentEquals(right.getText()));
        assertEquals("0", form.getString("collect"));
        right.performClick();
        waitUntil(() -> "取消收藏".contentEquals(right.getText()));
        assertEquals("1", form.getString("collect"));
        // Deleting finishes the page with a "删除成功" toast and removes the row from the api table.
        a.findViewById(R.id.bt_delete).performClick();
        waitUntil(a::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(api.find("eva_answers", "answer_id", "15"));
    }
}
