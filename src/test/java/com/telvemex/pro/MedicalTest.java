/*
 * Robolectric tests for the medical-record screens. They cover the record list in
 * MyMedicalActivity, opened either from my centre or from chat; adding a record with album photos
 * in AddMedicalActivity; returning the checked records to chat; and adding a record straight after
 * registration. row() finds a list row by its title text. records() builds the list with a "from"
 * extra, pick() answers the album request with a URI, and record() appends a row to the api's
 * medical table. Each test picks its own user id so the records it creates or expects stay apart.
 */
package com.telvemex.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.photoselector.model.PhotoModel;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.ui.activity.AddMedicalActivity;
import com.telvemex.pro.ui.activity.MyMedicalActivity;
import com.telvemex.pro.ui.activity.WebViewActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MedicalTest extends AppTestBase {

    /** The list row whose title (the record's describe) is text, or null. */
    private static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    /**
     * This is a depth-first search, returning the first match in child order. A match is a
     * tv_title view whose text equals text. The row returned is that view's grandparent, so the
     * title must sit exactly two levels below the row root. Any view with id tv_title is cast to
     * TextView. Leaves fail the instanceof test in the loop condition and return null at once.
     */
    private static View row(View v, String text) {
        if (v.getId() == R.id.tv_title && ((TextView) v).getText().toString().equals(text)) {
            return (View) v.getParent().getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The "from" extra selects the list's mode. FROM_MYCENTER hides the row checkboxes; FROM_CHAT
     * makes the right text button return the checked ids.
     */
    private static MyMedicalActivity records(String from) {
        return Robolectric.buildActivity(MyMedicalActivity.class, new Intent().putExtra("from", from)).setup().get();
    }

    /** Taps the grid's add cell and answers the album with uri. */
    private static void pick(Activity add, Uri uri) throws Exception {
        GridView grid = add.findViewById(R.id.noScrollgridview);
        // The last adapter position is the add cell. Its view is created with a null convertView
        // so it can be passed to performItemClick.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, 0);
        ShadowActivity.IntentForResult album = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The album result carries the picked URI as the intent's data.
        shadowOf(add).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Before the pick the grid had last + 1 children (photos plus the add cell), and one more
        // photo makes last + 2. For example, an empty grid has count 1 and last 0, so after one
        // pick it has 2 children.
        waitUntil(() -> grid.getChildCount() == last + 2);
    }

    /**
     * Inserts a record with no symptoms and an empty url array, so its row shows no pictures.
     */
    private static void record(String id, String patient, String describe) throws Exception {
        // Each call appends another row to the shared medical table.
        api.table("medical").put(new JSONObject().put("id", id).put("pat_id", patient).put("name", "王五")
                .put("describe", describe).put("symptoms", "").put("url", new org.json.JSONArray()));
    }

    @Test
    public void recordsShowPicturesAndOpenTheRecordPage() throws Exception {
        // User "1" already has the record titled "腰椎间盘突出" in the api data.
        CCPAppManager.setClientUser(new ClientUser("1"));
        MyMedicalActivity records = records(MyMedicalActivity.FROM_MYCENTER);
        waitUntil(() -> row(records, "腰椎间盘突出") != null);
        View row = row(records, "腰椎间盘突出");
        assertEquals("腰痛, 左腿麻木", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        // In my-centre mode the row checkbox is GONE.
        assertEquals(View.GONE, row.findViewById(R.id.video_checkbox).getVisibility());
        GridView pictures = row.findViewById(R.id.noScrollgridview);
        // The row's picture grid adapter returns the image URL strings themselves.
        assertEquals("http://img.service.example/medical1.png", pictures.getAdapter().getItem(0));

        row.performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The record's id travels as "video_id", and "type_medical" tells WebViewActivity which
        // kind of page to show.
        assertEquals("1", next.getStringExtra("video_id"));
        assertEquals("type_medical", next.getStringExtra("type"));
    }

    @Test
    public void recordAddedWithTwoPhotosShowsInTheList() throws Exception {
        // User "21" has no records, so the list first shows the "暂无内容" empty text.
        CCPAppManager.setClientUser(new ClientUser("21"));
        MyMedicalActivity records = records(MyMedicalActivity.FROM_MYCENTER);
        waitUntil(() -> ((TextView) records.findViewById(R.id.error_layout)).getText().toString().equals("暂无内容"));
        records.getTopBarView().getRightButton().performClick();
        // Builds the add screen from the intent the right button started.
        AddMedicalActivity add = Robolectric.buildActivity(AddMedicalActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_describe)).setText("膝关节炎");
        ((EditText) add.findViewById(R.id.et_symptoms)).setText("上楼膝痛");

        byte[] png = MedicalTest.class.getResourceAsStream("/img/medical1.png").readAllBytes();
        File photo = new File(add.getCacheDir(), "album.png");
        Files.write(photo.toPath(), png);
        Uri content = Uri.parse("content://media/external/images/media/7");
        shadowOf(add.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(png));
        // Three picks in the order file, content, file. The grid then shows three photos plus the
        // add cell, which is four children.
        pick(add, Uri.fromFile(photo));
        pick(add, content);
        pick(add, Uri.fromFile(photo));
        GridView grid = add.findViewById(R.id.noScrollgridview);
        // the delete icon on a reused cell removes the photo that cell shows (the content copy)
        grid.getChildAt(1).findViewById(R.id.img_del).performClick();
        // After one delete the grid holds two photos plus the add cell. The check below shows that
        // both survivors are the file copies.
        waitUntil(() -> grid.getChildCount() == 3);
        for (int i = 0; i < 2; i++) {
            assertEquals(photo.getPath(), ((PhotoModel) grid.getAdapter().getItem(i)).getOriginalPath());
        }

        // Saving finishes the add screen with RESULT_OK, and the list then reloads with the new
        // record.
        add.getTopBarView().getRightText().performClick();
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        waitUntil(() -> row(records, "膝关节炎") != null);
        GridView pictures = row(records, "膝关节炎").findViewById(R.id.noScrollgridview);
        assertEquals(2, pictures.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Each stored picture URL must serve exactly the original PNG bytes, which proves both
            // uploads arrived intact.
            assertArrayEquals(png, new URL((String) pictures.getAdapter().getItem(i)).openStream().readAllBytes());
        }
    }

    @Test
    public void chatModeSendsTheCheckedRecords() throws Exception {
        CCPAppManager.setClientUser(new ClientUser("22"));
        record("41", "22", "颈椎病");
        record("42", "22", "肩周炎");
        // In FROM_CHAT mode the right text button sends back the checked records.
        MyMedicalActivity chat = records(MyMedicalActivity.FROM_CHAT);
        waitUntil(() -> row(chat, "颈椎病") != null);
        // Submitting with nothing checked must only show the "你未选择病例~" toast.
        chat.getTopBarView().getRightText().performClick();
        waitUntil(() -> "你未选择病例~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你未选择病例~", ShadowToast.getTextOfLatestToast());

        ((CheckBox) row(chat, "颈椎病").findViewById(R.id.video_checkbox)).performClick();
        ((CheckBox) row(chat, "肩周炎").findViewById(R.id.video_checkbox)).performClick();
        // A record added meanwhile comes first after the reload; the checks stay with their records.
        record("43", "22", "高血压");
        // This event makes the open list reload from the api.
        EventBus.getDefault().post(new EventMain(EventMain.EVENT_UPDATE_MEDICAL));
        waitUntil(() -> row(chat, "高血压") != null);
        // After the reload, the record checked earlier is still checked and the new record is not.
        assertEquals(List.of(true, false), List.of(((CheckBox) row(chat, "颈椎病").findViewById(R.id.video_checkbox)).isChecked(),
                ((CheckBox) row(chat, "高血压").findViewById(R.id.video_checkbox)).isChecked()));
        chat.getTopBarView().getRightText().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        // The "case" extra is a comma-separated id list such as "41,42". Both sides are compared
        // as sets, so the order of the ids does not matter.
        assertEquals(new HashSet<>(Arrays.asList("41", "42")),
                new HashSet<>(Arrays.asList(shadowOf(chat).getResultIntent().getStringExtra("case").split(","))));
    }

    @Test
    public void recordAddedAfterRegisterGoesOnToLogin() throws Exception {
        // These are the extras the registration flow passes. user_id becomes the new record's
        // patient id.
        Intent intent = new Intent().putExtra("from", "from_register").putExtra("user_id", "23")
                .putExtra("password", "123456").putExtra("tel", "13900000023");
        AddMedicalActivity add = Robolectric.buildActivity(AddMedicalActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_describe)).setText("糖尿病");
        // Only the description is filled in; saving still finishes with RESULT_OK.
        add.getTopBarView().getRightText().performClick();
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The saved row's pat_id is taken from the user_id extra, "23".
        assertEquals("23", api.find("medical", "describe", "糖尿病").getString("pat_id"));
    }
}
