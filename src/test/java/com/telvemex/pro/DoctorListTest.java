/*
 * Tests the single-category doctor list and the tabbed category list against the shared test
 * server: paging on scroll, the empty and error states, retry, and opening a doctor. It also holds
 * view helpers that ConsultTest and DoctorDetailTest import. texts() collects visible text from a
 * view tree, names() narrows that to doctor names, and scrollToEnd() lays the window out and
 * scrolls a list to its bottom so the next page loads.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvemex.pro.ui.activity.DoctorDetailActivity;
import com.telvemex.pro.ui.activity.DoctorKindsListActivity;
import com.telvemex.pro.ui.activity.DoctorListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DoctorListTest extends AppTestBase {

    private static DoctorListActivity open(String category) {
        Intent intent = new Intent().putExtra("category", category);
        return Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
    }

    /** The texts of the shown text views with this id (0: any), top to bottom. */
    static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // The walk is pre-order: a view is read before its children, so stacked layouts come out
        // top to bottom. A view that is not shown, including one under a hidden parent, adds
        // nothing, and neither do its children.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && (id == 0 || view.getId() == id)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    static List<String> names(Activity a) {
        return texts(a.getWindow().getDecorView(), R.id.tv_name);
    }

    /** Scrolls the list to its end, as a finger would. */
    static void scrollToEnd(Activity a, int listId) {
        View decor = a.getWindow().getDecorView();
        // The window is laid out at a fixed 480 by 400 pixels, so the list has a known height its
        // content can exceed.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 400);
        // The view with this id wraps a ScrollView as its first child. Scrolling by that child's
        // content height reaches the bottom, because ScrollView clamps the offset to its maximum.
        ScrollView scroll = (ScrollView) ((ViewGroup) a.findViewById(listId)).getChildAt(0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void categoryListsItsDoctorsPageByPageAndOpensOne() throws Exception {
        DoctorListActivity activity = open("0");
        waitUntil(() -> names(activity).size() == 10);
        assertEquals("骨与关节", ((TextView) activity.findViewById(R.id.btn_middle)).getText().toString());
        assertEquals("王建国", names(activity).get(0));
        scrollToEnd(activity, R.id.recyclerview);
        // Category "0" shows ten doctors on the first page and two more after scrolling.
        waitUntil(() -> names(activity).size() == 12);
        assertEquals("孙丽", names(activity).get(11));

        // the last page gave no next page: another scroll sends nothing and the footer closes
        scrollToEnd(activity, R.id.recyclerview);
        // idleFor moves the main looper's clock ahead one second, so any delayed task queued by
        // the scroll runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, names(activity).size());
        assertFalse(texts(activity.getWindow().getDecorView(), 0).contains("正在加载..."));

        // The clickable row sits three parents above the first name view.
        View row = (View) activity.findViewById(R.id.recyclerview).findViewById(R.id.tv_name).getParent().getParent().getParent();
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("doc_id"));
        assertEquals("王建国", next.getStringExtra("doc_name"));
        assertEquals("http://img.service.example/doctor_m.png", next.getStringExtra("doc_avator"));
    }

    @Test
    public void emptyCategoryShowsNoData() throws Exception {
        DoctorListActivity activity = open("9");
        TextView empty = activity.findViewById(R.id.error_layout);
        waitUntil(() -> "暂无内容".contentEquals(empty.getText()));
        assertEquals("暂无内容", empty.getText().toString());
        assertEquals(0, names(activity).size());
    }

    @Test
    public void failureShowsErrorAndTapRetries() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // With port 1 the first load fails. The finally block restores the property so the retry
        // succeeds.
        System.setProperty("http.proxyPort", "1");
        DoctorListActivity activity;
        TextView empty;
        try {
            activity = open("1");
            empty = activity.findViewById(R.id.error_layout);
            waitUntil(() -> "网络错误, 点击重试".contentEquals(empty.getText()));
            assertEquals("网络错误, 点击重试", empty.getText().toString());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        empty.performClick();
        // The tap shows the loading text at once. The reload then brings three doctors and hides
        // the error view.
        assertEquals("加载中...", empty.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> names(activity).size() == 3);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void brokenReplyOnLoadMoreEndsItWithError() throws Exception {
        // The row is copied through its JSON text, so changing the id and dropping good_at leaves
        // doctor 1 untouched. The copy goes at the end of the table.
        JSONObject broken = new JSONObject(api.find("doctors", "id", "1").toString()).put("id", "99");
        broken.remove("good_at");
        api.table("doctors").put(broken);
        try {
            DoctorKindsListActivity activity = Robolectric.buildActivity(DoctorKindsListActivity.class).setup().get();
            waitUntil(() -> names(activity).size() == 10);
            // The first page of ten loads normally. The next page contains the broken row, so
            // loading more ends in the error text and closes the loading footer.
            scrollToEnd(activity, R.id.recyclerview);
            TextView empty = activity.findViewById(R.id.error_layout);
            waitUntil(() -> "网络错误, 点击重试".contentEquals(empty.getText()));
            assertEquals("网络错误, 点击重试", empty.getText().toString());
            assertFalse(texts(activity.getWindow().getDecorView(), 0).contains("正在加载..."));
        } finally {
            // The added row is last in the table, so removing the last element undoes the addition
            // for later tests.
            api.table("doctors").remove(api.table("doctors").length() - 1);
        }
    }

    @Test
    public void tabsSwitchCategories() throws Exception {
        DoctorKindsListActivity activity = Robolectric.buildActivity(DoctorKindsListActivity.class).setup().get();
        waitUntil(() -> names(activity).size() == 10);
        assertEquals("王建国", names(activity).get(0));
        // The tab layout's first child holds one view per category tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_1)).getChildAt(0);
        assertEquals("骨科", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("脑血管", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        waitUntil(() -> names(activity).size() == 3);
        assertEquals("马骏", names(activity).get(0));
    }
}
