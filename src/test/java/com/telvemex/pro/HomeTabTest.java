/*
 * Robolectric tests for the launcher's home screen. start() saves an auto-login user, builds
 * LauncherActivity and waits for a known topic title. Each test then reads the screen through
 * texts(), which walks only visible views. The tests cover tab switching, the banner, doctor and
 * topic content, a pull-to-refresh that picks up a row added to the api's consulting table, and a
 * tapped topic opening its chat record. The refresh test removes the row it added in a finally
 * block, so the shared table looks the same to the next test.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.activity.TmpChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HomeTabTest extends AppTestBase {

    /**
     * The user is saved under SETTINGS_REGIST_AUTO before the activity is built. Waiting for the
     * topic title means every test starts with the home data already on screen.
     */
    private LauncherActivity start() throws Exception {
        ClientUser saved = new ClientUser("1");
        saved.setAppKey("YOUR_APP_KEY");
        saved.setAppToken("YOUR_APP_TOKEN");
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, saved.toString(), true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitUntil(() -> texts(launcher).contains("膝关节置换后多久能走路?"));
        return launcher;
    }

    /**
     * Collects the text of every visible TextView under the window's decor view, in depth-first
     * order. Assertions of the form "contains" and "does not contain" therefore reflect only what
     * a user could see.
     */
    private static List<String> texts(LauncherActivity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * If a view is INVISIBLE or GONE, its whole subtree is skipped, even children that are VISIBLE
     * themselves. This is why hiding a tab's container removes all of that tab's text from the
     * list.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void mainScreenShowsTabsAndSwitches() throws Exception {
        LauncherActivity a = start();
        ViewGroup bar = a.findViewById(R.id.tab_bar);
        // The tab bar must hold exactly four children, one per tab label checked on the next line.
        assertEquals(4, bar.getChildCount());
        assertTrue(texts(a).containsAll(List.of("首页", "咨询", "视频", "我的")));
        // Taps the third tab, at index 2, and waits for text that only that tab shows.
        bar.getChildAt(2).performClick();
        waitUntil(() -> texts(a).contains("颈椎病的日常锻炼"));
        // "推荐医生" is home-only text. Its absence proves the home page was hidden, because collect()
        // skips views that are not visible.
        assertTrue(!texts(a).contains("推荐医生"));
        assertTrue(bar.getChildAt(2).isSelected());
        bar.getChildAt(0).performClick();
        waitUntil(() -> texts(a).contains("推荐医生"));
        assertTrue(texts(a).contains("膝关节置换后多久能走路?"));
    }

    @Test
    public void homeShowsBannersDoctorsTopicsAndPullReloads() throws Exception {
        LauncherActivity a = start();
        ViewGroup banner = a.findViewById(R.id.sib_anim);
        // The banner's pages sit two levels down (child 0, then its child 0) and must number 3.
        // All three conditions are awaited together because each may load on its own schedule.
        waitUntil(() -> ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildCount() == 3
                && texts(a).contains("郭琳") && ((ListView) a.findViewById(R.id.horizontalListView1)).getCount() == 2);
        assertEquals(3, ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildCount());
        assertTrue(texts(a).containsAll(List.of("王建国", "马骏", "郭琳", "示例第一人民医院", "神经内科")));
        assertTrue(!texts(a).contains("陈静"));
        // The topic list's adapter must hold exactly two topics before any refresh.
        assertEquals(2, ((ListView) a.findViewById(R.id.horizontalListView1)).getAdapter().getCount());

        JSONObject topic = new JSONObject().put("id", "9").put("title", "脑瘫儿童何时开始训练?").put("question", "越早越好吗?")
                .put("describe", "").put("chat", "0").put("category", "3").put("modify_date", "2016-05-03");
        // The topic is appended to the end of the consulting table, which is why the finally block
        // removes index length() - 1.
        api.table("consulting").put(topic);
        try {
            View pull = a.findViewById(R.id.pull_refresh_scrollview);
            long t = SystemClock.uptimeMillis();
            // This is a synthetic downward drag that starts at y=50. The loop sends moves at y =
            // 60, 80, …, 800, which is 38 events, and then an ACTION_UP at 800. Every event uses
            // the same down-time and event-time t.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
            for (int y = 60; y <= 800; y += 20) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
            // The new title only appears if the pull triggered a reload from the api.
            waitUntil(() -> texts(a).contains("脑瘫儿童何时开始训练?"));
            assertTrue(texts(a).contains("脑瘫儿童何时开始训练?"));
        } finally {
            // Runs even when the wait or the assertion fails, so the added topic never leaks into
            // other tests.
            api.table("consulting").remove(api.table("consulting").length() - 1);
        }
    }

    @Test
    public void topicOpensItsChatRecord() throws Exception {
        LauncherActivity a = start();
        ListView topics = a.findViewById(R.id.horizontalListView1);
        topics.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TmpChatActivity.class.getName(), next.getComponent().getClassName());
        // The topic's id travels in the "id" extra; "1" is the id of the first topic.
        assertEquals("1", next.getStringExtra("id"));
        TmpChatActivity chat = Robolectric.buildActivity(TmpChatActivity.class, next).setup().get();
        ListView record = chat.findViewById(R.id.lv_chat);
        waitUntil(() -> record.getAdapter() != null);
        // The chat record adapter holds three entries. Entry 1 is a plain String of the form
        // speaker plus message.
        assertEquals(3, record.getAdapter().getCount());
        assertEquals("李明医生：一般术后第二天就可以在助行器帮助下下地。", record.getAdapter().getItem(1));
        // The chat screen's title button shows the topic's title.
        assertEquals("膝关节置换后多久能走路?", ((TextView) chat.findViewById(R.id.btn_middle)).getText().toString());
    }
}
