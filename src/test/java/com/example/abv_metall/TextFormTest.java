package com.example.abv_metall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ncorti.slidetoact.SlideToActView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** text: the dropdowns filled from the backend, the worker dropdown switching the tabs, the tabs sending work records. */
public class TextFormTest extends AppTestBase {
    text form;
    AutoCompleteTextView posts, workers, works, processes;

    @Before
    public void setUp() throws Exception {
        backend();
        logIn();
        form = start(text.class, dayValues(text.class));
        posts = form.findViewById(R.id.autoCompleteTextView2);
        workers = form.findViewById(R.id.autoCompleteTextView3);
        works = form.findViewById(R.id.autoCompleteTextView4);
        processes = form.findViewById(R.id.autoCompleteTextView_proccess);
        waitFor(() -> rows(posts).size() == 3);
    }

    static List<String> rows(AutoCompleteTextView dropdown) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = dropdown.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(adapter.getItem(i).toString());
        return rows;
    }

    void pickPost(int position) throws Exception {
        pick(posts, position);
        waitFor(() -> !rows(workers).isEmpty() && !rows(works).isEmpty() && !rows(processes).isEmpty());
    }

    @Test
    public void aPostFillsItsWorkersWorksAndProcesses() throws Exception {
        assertEquals(List.of("Сварка", "Сборка", "Покраска"), rows(posts));
        pickPost(1);
        assertEquals("Сборка", posts.getText().toString());
        assertEquals(List.of("Смирнов Д.А.", "Волков Е.Н."), rows(workers));
        assertEquals(List.of("Сборка узла"), rows(works));
        assertEquals(List.of("Затяжка болтов"), rows(processes));

        pick(posts, 0);
        waitFor(() -> rows(processes).equals(List.of("Прихватка")));
        posts.setText("Сб"); // typed: the list is filtered down to Сборка
        waitFor(() -> rows(posts).equals(List.of("Сборка")));
        pick(posts, 0);
        waitFor(() -> rows(processes).equals(List.of("Затяжка болтов")));
    }

    boolean shown(String tag) {
        Fragment tab = form.getSupportFragmentManager().findFragmentByTag(tag);
        return !tab.isHidden();
    }

    @Test
    public void workerPicksTheTabOnceAPostAndWorkAreChosen() throws Exception {
        pickPost(0);
        pick(workers, 1);
        assertEquals("выберите работу и пост", ShadowToast.getTextOfLatestToast());
        assertTrue(shown("FIRST_FRAG_TAG") && shown("SECOND_FRAG_TAG") && shown("THIRD_FRAG_TAG"));

        pick(works, 0);
        pick(workers, 1);
        assertTrue(shown("SECOND_FRAG_TAG"));
        assertFalse(shown("FIRST_FRAG_TAG") || shown("THIRD_FRAG_TAG"));
        pick(workers, 2);
        assertTrue(shown("THIRD_FRAG_TAG"));
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("THIRD_FRAG_TAG") instanceof CallsFragment);
        assertFalse(shown("FIRST_FRAG_TAG") || shown("SECOND_FRAG_TAG"));
        pick(workers, 0);
        assertTrue(shown("FIRST_FRAG_TAG"));
        assertFalse(shown("SECOND_FRAG_TAG") || shown("THIRD_FRAG_TAG"));

        pick(workers, 3);
        assertTrue(app().getSharedPreferences("myAppName", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(loginPage.class, nextScreen(form));
    }

    void fillIn(View tab) throws Exception {
        pickPost(0);
        pick(works, 0);
        pick(workers, 1);
        pick(processes, 0);
        ((TextView) tab.findViewById(R.id.tf_name)).setText("Сварка рамы");
        ((TextView) tab.findViewById(R.id.tf_problem)).setText("трещина");
    }

    @Test
    public void theRecordGoesWithItsPhotosAndTheFormClears() throws Exception {
        for (String tag : new String[]{"FIRST_FRAG_TAG", "SECOND_FRAG_TAG"}) {
            Fragment tab = form.getSupportFragmentManager().findFragmentByTag(tag);
            View view = tab.requireView();
            fillIn(view);
            takePhoto(form, view.findViewById(R.id.btn_process_foto));
            takePhoto(form, view.findViewById(R.id.btn_foto3));
            int records = backend.records("insertToDB2.php").size();
            int problems = backend.records("problemLoad.php").size();
            slide(view.findViewById(R.id.Zavesti_dannye_v_sistemu));
            TextView name = view.findViewById(R.id.tf_name);
            waitFor(() -> name.getText().length() == 0 && backend.records("problemLoad.php").size() == problems + 1);

            Map<String, String> record = backend.records("insertToDB2.php").get(records);
            assertEquals("Сварка", record.get("post_name"));
            assertEquals("Сварка каркаса", record.get("post_operation"));
            assertEquals("Петров П.П.", record.get("rabotnik_name"));
            assertEquals("Прихватка", record.get("process347"));
            assertEquals("Сварка рамы", record.get("operation_name"));
            assertEquals("1", record.get("nomer_raboty"));
            assertEquals("20.12.2026", record.get("plan_date_sborki"));
            assertEquals("7", record.get("user_id"));
            assertEquals("трещина", backend.records("problemLoad.php").get(problems).get("problem_text"));
            assertEquals(2, tab instanceof firstFragment ? ((firstFragment) tab).iNomerRabota : ((secondFragment) tab).iNomerRabota);

            // the next record needs a photo of its own, and the last problem photo is not sent again
            name.setText("Сварка стойки");
            slide(view.findViewById(R.id.Zavesti_dannye_v_sistemu));
            assertEquals("заполните обязательные поля(Фото процесса, пост, работник и работа)", ShadowToast.getTextOfLatestToast());
            takePhoto(form, view.findViewById(R.id.btn_process_foto));
            slide(view.findViewById(R.id.Zavesti_dannye_v_sistemu));
            waitFor(() -> name.getText().length() == 0);
            Thread.sleep(200);
            idle();
            assertEquals(problems + 1, backend.records("problemLoad.php").size());
        }
    }

    @Test
    public void aRecordThatDidNotGoThroughCanBeSentAgain() throws Exception {
        for (String tag : new String[]{"FIRST_FRAG_TAG", "SECOND_FRAG_TAG"}) {
            View view = form.getSupportFragmentManager().findFragmentByTag(tag).requireView();
            fillIn(view);
            takePhoto(form, view.findViewById(R.id.btn_process_foto));
            try (ServerSocket gone = new ServerSocket(0)) { // the backend can't be reached
                System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
            }
            SlideToActView slider = view.findViewById(R.id.Zavesti_dannye_v_sistemu);
            ShadowToast.reset();
            slide(slider);
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("NoConnectionError"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(slider.isCompleted());
            backend();
        }
    }

    @Test
    public void withoutAnOperationPhotoNothingIsSent() throws Exception {
        for (String tag : new String[]{"FIRST_FRAG_TAG", "SECOND_FRAG_TAG"}) {
            View view = form.getSupportFragmentManager().findFragmentByTag(tag).requireView();
            fillIn(view);
            int records = backend.records("insertToDB2.php").size();
            SlideToActView slider = view.findViewById(R.id.Zavesti_dannye_v_sistemu);
            slide(slider);
            assertEquals("заполните обязательные поля(Фото процесса, пост, работник и работа)", ShadowToast.getTextOfLatestToast());
            assertFalse(slider.isCompleted());
            Thread.sleep(200);
            idle();
            assertEquals(records, backend.records("insertToDB2.php").size());
        }
    }
}
