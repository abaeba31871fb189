/*
 * Robolectric tests of the video screens: the launcher's videos tab, the favourites list, the web
 * page that shows a video, a medical record or an activity, and the full-screen player. The
 * helpers find shown rows by walking the view tree for R.id.tv_title. They also build a
 * WebViewActivity from an id extra and a type, wait for the log line a page writes for each reply,
 * and click an entry of the page's overflow popup. Each test sets its user, through preferences or
 * CCPAppManager, before it builds the activity under test.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.activity.EswVideoActivity;
import com.telvemex.pro.ui.activity.VideoCollectionActivity;
import com.telvemex.pro.ui.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VideoTest extends AppTestBase {

    /**
     * Base address of every video page; tests append the id, so id 3 gives
     * "...getVideo?video_id=3".
     */
    private static final String VIDEO_URL = "http://api.app.example/Home/patients/getVideo?video_id=";

    /** The rows' titles (R.id.tv_title) shown under root, top to bottom. */
    private static List<TextView> rows(View root) {
        // Depth-first walk in child index order: a shown title view is collected and not searched
        // further, and any other group is searched child by child. Titles with isShown false,
        // including those under a hidden ancestor, are left out, so rows of a tab that is not
        // shown don't count.
        List<TextView> out = new ArrayList<>();
        if (root.getId() == R.id.tv_title && root.isShown()) {
            out.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(rows(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static boolean shows(Activity a, String title) {
        // Compares the whole title text, so a title that only contains the string does not match.
        return rows(a.getWindow().getDecorView()).stream().anyMatch(t -> t.getText().toString().equals(title));
    }

    private static WebViewActivity page(String key, String id, String type) {
        // The id goes under the given key ("video_id" or "param") and the page's mode under
        // "type"; setup runs the activity through resume, and the tests read getLastLoadedUrl
        // straight after it.
        Intent intent = new Intent().putExtra(key, id).putExtra("type", type);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** Waits for the reply to request flag of the page (ECSuperActivity logs each reply). */
    private static void replied(int flag) throws InterruptedException {
        // The prefix ends with a space, so waiting on flag 1 cannot be satisfied by a reply logged
        // for flag 10 or 12.
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("WebViewActivity " + flag + " ")));
    }

    /** Opens the page's overflow menu and picks item position (0 分享, 1 收藏). */
    private static void menu(WebViewActivity page, int position) {
        // The top bar's right button opens the menu, and the latest popup Robolectric recorded for
        // the application is taken to be that menu.
        page.getTopBarView().getRightButton().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // performItemClick needs a row view, so one is built from the adapter at the same
        // position, and the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** On a phone-size screen page 1 fills the list, so scrolling to its end loads the rest. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videosTabListsPagesAndOpensVideo() throws Exception {
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, new ClientUser("1").toString(), true);
        // The user is saved before the launcher is built, because setup runs the launcher at once;
        // child 2 of tab_bar is the videos tab.
        LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((ViewGroup) host.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        View root = host.getWindow().getDecorView();
        // Page 1 holds 10 rows; the wait ends only when all of them are shown.
        waitUntil(() -> rows(root).size() == 10);
        View list = rows(root).get(0);
        // Climbs from the first title, parent by parent, to the ScrollView that holds the list.
        while (!(list instanceof ScrollView)) {
            list = (View) list.getParent();
        }
        // Advances the main looper 100 ms before scrolling; scrolling to 100000 reaches the bottom
        // whatever the content height, and that asks for page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollTo(0, 100000);
        // Page 2 adds 5 rows, so 10 + 5 = 15.
        waitUntil(() -> rows(root).size() == 15);
        assertEquals(15, rows(root).size());
        assertEquals("康复指导-帕金森-下肢体操", rows(root).get(0).getText().toString());

        ((View) rows(root).get(2).getParent().getParent()).performClick();
        // The click goes to the title's grandparent, the third row. Robolectric only records the
        // started intent, so the page is built from it by hand.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // The third row is video 3, so the page loads VIDEO_URL + "3".
        assertEquals(VIDEO_URL + "3", shadowOf((WebView) page.findViewById(R.id.video_webview)).getLastLoadedUrl());
        assertEquals("视频详情", ((TextView) page.getTopBarView().getmMiddleButton()).getText().toString());
    }

    /** A load-more answered with a further page ends, so the next scroll loads that page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void videosAndFavouritesLoadEveryPage() throws Exception {
        // The shared tables are changed in place; these lengths mark where the added rows start,
        // so the finally block can cut them off again.
        JSONArray videos = api.table("videos");
        JSONArray collections = api.table("collections");
        int videoCount = videos.length(), collectionCount = collections.length();
        // Six copies of row 0 with ids 16 to 21, so each list has a third, one-row page to load:
        // 10 rows, then 20, then 21.
        for (int i = 16; i <= 21; i++) {
            videos.put(new JSONObject(videos.getJSONObject(0).toString()).put("id", String.valueOf(i)));
        }
        // Patient 9 gets favourites of videos 1 to 21, so the favourites list pages the same way
        // as the videos tab.
        for (int i = 1; i <= 21; i++) {
            collections.put(new JSONObject().put("pat_id", "9").put("video_id", String.valueOf(i)));
        }
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, new ClientUser("9").toString(), true);
            LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            ((ViewGroup) host.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
            VideoCollectionActivity favourites = Robolectric.buildActivity(VideoCollectionActivity.class).setup().get();
            // The same paging check runs on the videos tab and on the favourites list.
            for (Activity a : new Activity[]{host, favourites}) {
                View root = a.getWindow().getDecorView();
                waitUntil(() -> rows(root).size() == 10);
                View list = rows(root).get(0);
                while (!(list instanceof ScrollView)) {
                    list = (View) list.getParent();
                }
                // Each scroll waits for its own page. The 100 ms idle beforehand lets the earlier
                // load-more end, because the next scroll loads only after that.
                for (int n : new int[]{20, 21}) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    list.scrollTo(0, 100000);
                    waitUntil(() -> rows(root).size() == n);
                }
                assertEquals(21, rows(root).size());
            }
        } finally {
            // Removes from the end down to the first added index, so the indexes still to remove
            // do not shift; it runs even when an assertion fails.
            for (int i = videos.length() - 1; i >= videoCount; i--) {
                videos.remove(i);
            }
            for (int i = collections.length() - 1; i >= collectionCount; i--) {
                collections.remove(i);
            }
        }
    }

    @Test
    public void medicalRecordOpensItsPage() {
        // A medical record uses the same "video_id" key but loads the medicalViewShow address. The
        // top bar's right button, which opens the share and favourite menu, is hidden.
        WebViewActivity page = page("video_id", "1", "type_medical");
        assertEquals("http://api.app.example/Home/patients/medicalViewShow?medical_id=1",
                shadowOf((WebView) page.findViewById(R.id.video_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, page.getTopBarView().getRightButton().getVisibility());
    }

    /** The page's script reaches only its bridge, not the screen; keys other than back pass on. */
    @Test
    public void activityPageLoadsGivenUrl() {
        WebViewActivity page = page("param", "http://www.activity.example/spring.html", "type_activity");
        WebView web = (WebView) page.findViewById(R.id.video_webview);
        assertEquals("http://www.activity.example/spring.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("活动详情", ((TextView) page.getTopBarView().getmMiddleButton()).getText().toString());
        // The object registered as the "contact" JavaScript interface must not be the activity
        // itself.
        assertNotSame(page, shadowOf(web).getJavascriptInterface("contact"));
        // onKeyDown returns false for volume-up, so that key is not consumed by the page.
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void failedLoadShowsErrorUntilRetried() {
        String url = "http://www.activity.example/spring.html";
        WebViewActivity page = page("param", url, "type_activity");
        WebView web = (WebView) page.findViewById(R.id.video_webview);
        View error = page.findViewById(R.id.video_error);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Drives the WebViewClient callbacks by hand: an error followed by finish leaves the error
        // view shown and the web view gone.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Clicking the error view retries; the next finish, with no error before it, hides the
        // error view and shows the web view again.
        error.performClick();
        client.onPageFinished(web, url);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void collectThenUncollectShowsInFavourites() throws Exception {
        CCPAppManager.setClientUser(new ClientUser("1"));
        WebViewActivity page = page("video_id", "5", "type_video");
        // The menu is used only after reply 1 is logged. Item 1 then toggles the favourite: the
        // first click adds video 5 and the second removes it.
        replied(1);
        menu(page, 1);
        waitUntil(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A new favourites screen is built after each toggle so the list is loaded again; 颈椎病的日常锻炼
        // is a favourite from the start and stays in both lists.
        VideoCollectionActivity favourites = Robolectric.buildActivity(VideoCollectionActivity.class).setup().get();
        waitUntil(() -> shows(favourites, "膝关节置换术后的康复"));
        assertTrue(shows(favourites, "颈椎病的日常锻炼"));

        menu(page, 1);
        waitUntil(() -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        VideoCollectionActivity reopened = Robolectric.buildActivity(VideoCollectionActivity.class).setup().get();
        // Waits for the favourite that stays, not for the removed one to vanish, because an
        // absence would already hold before the list loads.
        waitUntil(() -> shows(reopened, "颈椎病的日常锻炼"));
        assertFalse(shows(reopened, "膝关节置换术后的康复"));
    }

    @Test
    public void favouriteRowOpensVideoPage() throws Exception {
        CCPAppManager.setClientUser(new ClientUser("1"));
        VideoCollectionActivity favourites = Robolectric.buildActivity(VideoCollectionActivity.class).setup().get();
        waitUntil(() -> shows(favourites, "颈椎病的日常锻炼"));
        ((View) rows(favourites.getWindow().getDecorView()).get(0).getParent().getParent()).performClick();
        // Row 0 of user 1's favourites carries video id 2 and type "type_video" in the intent it
        // starts.
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("video_id"));
        assertEquals("type_video", next.getStringExtra("type"));
    }

    @Test
    public void shareSendsVideoTitleLinkAndImageAndCopiesLink() throws Exception {
        CCPAppManager.setClientUser(new ClientUser("1"));
        WebViewActivity page = page("video_id", "3", "type_video");
        // Sharing is tried only after reply 5 is logged.
        replied(5);
        menu(page, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat_friend).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The friend entry starts a chooser that wraps the send intent; its text is the title, the
        // link and the image address joined by newlines.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String image = "http://img.service.example/video1.png";
        assertEquals("腰椎间盘突出的康复训练\n" + VIDEO_URL + "3\n" + image, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());

        menu(page, 0);
        // The friend-circle entry sends only the image address.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat_friend_circle).performClick();
        chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(image, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menu(page, 0);
        // The link entry starts nothing; it copies the page address to the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(VIDEO_URL + "3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void playerPageGoesFullScreenAndBack() {
        CCPAppManager.setClientUser(new ClientUser("1"));
        // The extra key is spelled "vedio_url"; the web view loads the lower-case "home/" address
        // with id 4 rather than that URL.
        Intent intent = new Intent().putExtra("video_id", "4").putExtra("vedio_url", "http://video.service.example/video4.mp4");
        EswVideoActivity player = Robolectric.buildActivity(EswVideoActivity.class, intent).setup().get();
        WebView web = (WebView) player.findViewById(R.id.webview);
        ViewGroup video = (ViewGroup) player.findViewById(R.id.video);
        assertEquals("http://api.app.example/home/patients/getVideo?video_id=4", shadowOf(web).getLastLoadedUrl());
        // One-element array, so the callback lambda can set it.
        boolean[] hidden = {false};
        // Two rounds show that leaving full screen leaves the player able to enter it again.
        for (int round = 0; round < 2; round++) {
            // Showing a custom view hides the web view, makes the given view the only child of
            // video and asks for landscape. Back then calls the hide callback, shows the web view
            // again and asks for portrait.
            shadowOf(web).getWebChromeClient().onShowCustomView(new View(player), () -> hidden[0] = true);
            assertEquals(View.GONE, web.getVisibility());
            assertEquals(View.VISIBLE, video.getVisibility());
            assertEquals(1, video.getChildCount());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
            player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(hidden[0]);
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        }
        // Back pressed in full screen only leaves full screen; it does not finish the player.
        assertFalse(player.isFinishing());
    }
}
