/*
 * Exercises the day's work form started with a logged-in user and the five usual extras. It covers
 * dropdowns filled from the Backend, sending a work record with its photos, sending a problem on
 * its own, speech appended to text fields, and gallery pictures in the grid. Each send is checked
 * by counting the Backend's recorded posts per endpoint before and after, so entries left by other
 * tests do not matter.
 */
package com.example.abv_metall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sbor_dannyh_by_day_zvek: the day's work form. */
public class SborDayTest extends AppTestBase {
    Sbor_dannyh_by_day_zvek day;

    @Before
    public void setUp() throws Exception {
        backend();
        logIn();
        // Each test gets a freshly started screen, which is why the work number reads 1 at first.
        day = start(Sbor_dannyh_by_day_zvek.class, dayValues(Sbor_dannyh_by_day_zvek.class));
    }

    String text(int id) {
        return ((TextView) day.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecordAndItsProblemPhotoAreSent() throws Exception {
        assertEquals("1", text(R.id.tv_nomer_rabota));
        assertEquals("20.12.2026", text(R.id.tv_nomer_plan_date_sborki));
        AutoCompleteTextView posts = day.findViewById(R.id.autoCompleteTextView2);
        AutoCompleteTextView workers = day.findViewById(R.id.autoCompleteTextView3);
        AutoCompleteTextView works = day.findViewById(R.id.autoCompleteTextView4);
        // The post list arrives asynchronously from the Backend, so the test waits until its
        // adapter holds three rows before picking row 1.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3);
        pick(posts, 1);
        // The worker and operation lists are available only after picking a post, so the test
        // waits for both adapters before choosing from them.
        waitFor(() -> workers.getAdapter() != null && works.getAdapter() != null);
        pick(workers, 0);
        pick(works, 0);
        ((TextView) day.findViewById(R.id.tf_name)).setText("Сборка узла А");
        ((TextView) day.findViewById(R.id.tf_time_cap)).setText("00:30");
        // One operation photo and one problem photo are taken before sliding, so the record and a
        // separate problem upload go out from the same slide.
        takePhoto(day, day.findViewById(R.id.btn_process_foto));
        takePhoto(day, day.findViewById(R.id.btn_foto3));
        // Counts are taken before the send so that the indices below address only what this slide
        // produced; with 4 earlier records, for example, the new one is at index 4.
        int records = backend.records("insertToDB.php").size();
        int problems = backend.records("problemLoad.php").size();
        slide(day.findViewById(R.id.Zavesti_dannye_v_sistemu));
        waitFor(() -> backend.records("insertToDB.php").size() == records + 1
                && backend.records("problemLoad.php").size() == problems + 1);

        // The expected values are the rows picked above, as the Backend names them, plus the typed
        // fields and the current work number.
        Map<String, String> record = backend.records("insertToDB.php").get(records);
        assertEquals("Сборка", record.get("post_name"));
        assertEquals("Смирнов Д.А.", record.get("rabotnik_name"));
        assertEquals("Сборка узла", record.get("post_operation"));
        assertEquals("00:30", record.get("tf_time_cap"));
        assertEquals("1", record.get("nomer_raboty"));
        // After the send, the work number has advanced to 2 and the name field has been cleared
        // for the next record.
        assertEquals("2", text(R.id.tv_nomer_rabota));
        assertEquals("", text(R.id.tf_name));

        // the next record, with a new operation photo only, does not send the last problem photo again
        ((TextView) day.findViewById(R.id.tf_name)).setText("Сборка узла Б");
        takePhoto(day, day.findViewById(R.id.btn_process_foto));
        slide(day.findViewById(R.id.Zavesti_dannye_v_sistemu));
        waitFor(() -> backend.records("insertToDB.php").size() == records + 2);
        // The extra 200 ms of waiting and idling gives a late second problem upload time to be
        // recorded before the count is compared.
        Thread.sleep(200);
        idle();
        assertEquals(problems + 1, backend.records("problemLoad.php").size());
    }

    @Test
    public void problemButtonSendsTheProblemPhotoAlone() throws Exception {
        int records = backend.records("insertToDB.php").size();
        int problems = backend.records("problemLoad.php").size();
        // Without a problem photo, the button only shows the error1 toast and sends nothing.
        day.findViewById(R.id.btn_add).performClick();
        assertEquals("error1", ShadowToast.getTextOfLatestToast());
        takePhoto(day, day.findViewById(R.id.btn_foto3));
        ((TextView) day.findViewById(R.id.tf_problem)).setText("трещина");
        day.findViewById(R.id.btn_add).performClick();
        waitFor(() -> backend.records("problemLoad.php").size() == problems + 1);
        Map<String, String> problem = backend.records("problemLoad.php").get(problems);
        assertEquals("трещина", problem.get("problem_text"));
        assertEquals("20.12.2026", problem.get("plan_date_sborki"));
        // The problem button posts to problemLoad only, so the record count stays the same.
        assertEquals(records, backend.records("insertToDB.php").size());
    }

    @Test
    public void speechIsAppendedToItsField() {
        // Each pair is a microphone button and the field its speech result goes into.
        int[][] fields = {{R.id.btn_mic, R.id.tf_name}, {R.id.btn_mic2, R.id.tf_process}, {R.id.btn_mic3, R.id.tf_problem}};
        for (int[] field : fields) {
            ((TextView) day.findViewById(field[1])).setText("шов");
            day.findViewById(field[0]).performClick();
            ShadowActivity.IntentForResult speech = shadowOf(day).getNextStartedActivityForResult();
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
            // Two alternatives come back. The expected text shows that only the first is appended
            // to the existing text, after a space.
            ArrayList<String> heard = new ArrayList<>(List.of("ровный", "ровно"));
            shadowOf(day).receiveResult(speech.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
            assertEquals("шов ровный", text(field[1]));
        }
    }

    /**
     * Inserts a JPEG row into MediaStore and writes real image bytes to it, so the adapter's
     * getBitmap can decode it.
     */
    static Uri galleryImage() throws Exception {
        ContentValues jpeg = new ContentValues();
        jpeg.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri image = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, jpeg);
        putImage(image);
        return image;
    }

    @Test
    public void picturesFromTheGalleryFillTheGrid() throws Exception {
        day.findViewById(R.id.btn_selectImage).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(day).getNextStartedActivityForResult();
        Uri first = galleryImage();
        Uri second = galleryImage();
        // A multiple selection comes back as ClipData, with one item for each picture.
        ClipData picked = ClipData.newRawUri("", first);
        picked.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(day).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        idle();
        RecyclerView grid = day.findViewById(R.id.recycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Both cells are laid out, and the second one already shows a decoded bitmap.
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
        // Picking from the gallery also fills the screen's problem photo.
        assertNotNull(day.problemBitmap);

        // one picture alone
        Uri third = galleryImage();
        day.findViewById(R.id.btn_selectImage).performClick();
        gallery = shadowOf(day).getNextStartedActivityForResult();
        // A single pick arrives through getData instead of ClipData. It is appended to the list,
        // so the grid grows to three and the new uri sits at index 2.
        shadowOf(day).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(third));
        idle();
        assertEquals(3, grid.getChildCount());
        assertEquals(third, ((RecyclerAdaptor) grid.getAdapter()).uriArrayList.get(2));
    }
}
