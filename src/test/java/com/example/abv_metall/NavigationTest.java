/*
 * Checks how the screens link up: the login guard and the log-out entry on screens that need a
 * user, the main menu's rows and sliders, the slider chain from the manager panel to the work
 * forms, where back leads, and that every activity in the manifest starts with a user logged in.
 * Most checks only read the intent a screen produced; follow actually starts the next screen.
 */
package com.example.abv_metall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ncorti.slidetoact.SlideToActView;

import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        backend();
    }

    /** Starts the screen that the activity asked for, with the intent it gave. */
    static Activity follow(Activity from) throws Exception {
        // Requires that the activity started a screen naming a component; the class to start is
        // loaded from that component's name.
        Intent next = nextIntent(from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Starting with the original intent keeps its extras, so values handed on by one form
        // reach the next one as they would on a device.
        return start(screen, next);
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // No logIn comes before these starts, so each screen finds no user. The class name is
        // passed as the assert message, so a failure names the screen that did not redirect.
        for (Supplier<Activity> start : Arrays.<Supplier<Activity>>asList(
                () -> start(user8.class, null), () -> start(Povyshenie_effektivnosti_Sborki.class, null),
                () -> start(text.class, dayValues(text.class)),
                () -> start(Sbor_dannyh_by_day_zvek.class, dayValues(Sbor_dannyh_by_day_zvek.class)),
                () -> hostFragment(new firstFragment()), () -> hostFragment(new secondFragment()))) {
            Activity screen = start.get();
            assertEquals(screen.getClass().getName(), loginPage.class, nextScreen(screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void logOutClearsEverythingAndOpensLogin() {
        Activity[] screens = {
                start(user8.class, null), start(Povyshenie_effektivnosti_Sborki.class, null),
                start(text.class, dayValues(text.class)),
                start(Sbor_dannyh_by_day_zvek.class, dayValues(Sbor_dannyh_by_day_zvek.class))};
        for (Activity screen : screens) {
            logIn();
            // Row 3 of each screen's dropdown is the log-out entry. Picking it must empty the
            // whole prefs file and request the login screen; logIn before each pick puts a user
            // back to clear.
            pick(screen.findViewById(R.id.autoCompleteTextView1), 3);
            assertTrue(app().getSharedPreferences("myAppName", Context.MODE_PRIVATE).getAll().isEmpty());
            assertEquals(loginPage.class, nextScreen(screen));
        }
        logIn();
        user8 menu = start(user8.class, null);
        // On the main menu, pressing back logs out as well.
        pressBack(menu);
        assertTrue(app().getSharedPreferences("myAppName", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(loginPage.class, nextScreen(menu));
    }

    @Test
    public void mainMenuOpensItsScreens() {
        logIn();
        user8 menu = start(user8.class, null);
        AutoCompleteTextView items = menu.findViewById(R.id.autoCompleteTextView1);
        // Row 0 only shows a toast, whose text is "item" joined to the row's title. Rows 1 and 2
        // open the board and the plan form.
        pick(items, 0);
        assertEquals("itemРабочий стол", ShadowToast.getTextOfLatestToast());
        pick(items, 1);
        assertEquals(kanba_doska.class, nextScreen(menu));
        pick(items, 2);
        assertEquals(Sbor_dannyh_zvek.class, nextScreen(menu));
        slide(menu.findViewById(R.id.slide_panel_ruk));
        assertEquals(Panel_Rukovoditelya.class, nextScreen(menu));
        // The manager panel is opened both by its slider and by tapping the last child of the
        // layout that holds that slider.
        ViewGroup layout = (ViewGroup) menu.findViewById(R.id.slide_panel_ruk).getParent();
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        assertEquals(Panel_Rukovoditelya.class, nextScreen(menu));

        SlideToActView plan = menu.findViewById(R.id.slide_plan_real);
        slide(plan);
        assertTrue(plan.isCompleted());
        // Completing another menu slider resets the plan slider, so it no longer reads as
        // completed.
        slide(menu.findViewById(R.id.slide_tovar_vupusk));
        assertFalse(plan.isCompleted());
    }

    @Test
    public void slidersLeadFromTheManagerPanelToTheWorkForms() throws Exception {
        logIn();
        Activity panel = start(Panel_Rukovoditelya.class, null);
        slide(panel.findViewById(R.id.slide_next));
        // Each hop uses follow, so every screen along the chain is really started with the intent
        // its predecessor built.
        Activity projects = follow(panel);
        assertEquals(Proekty_effektivnosti.class, projects.getClass());
        slide(projects.findViewById(R.id.slide_next));
        Activity picker = follow(projects);
        assertEquals(Povyshenie_effektivnosti_Sborki.class, picker.getClass());
        slide(picker.findViewById(R.id.slide_Probnyj_proekt_rpm));
        // The rpm slider's target is only checked, not started.
        assertEquals(Probnyj_proekt_rpm.class, nextScreen(picker));
        slide(picker.findViewById(R.id.slide_Probnyj_proekt_zvek));
        Activity trial = follow(picker);
        assertEquals(Probnyj_proekt_zvek.class, trial.getClass());
        slide(trial.findViewById(R.id.slide_next));
        Activity day = follow(trial);
        assertEquals(Sbor_dannyh.class, day.getClass());
        ((TextView) day.findViewById(R.id.tf_plan_date_sborki)).setText("20.12.2026");
        slide(day.findViewById(R.id.slide_dalee));
        Activity form = follow(day);
        assertEquals(Sbor_dannyh_by_day_zvek.class, form.getClass());
        assertEquals("20.12.2026", ((TextView) form.findViewById(R.id.tv_nomer_plan_date_sborki)).getText().toString());

        user8 menu = start(user8.class, null);
        // Row 2 opens Sbor_dannyh_zvek, the same form but aimed at text. The date it filled in
        // must come back from text's getDate_now.
        pick(menu.findViewById(R.id.autoCompleteTextView1), 2);
        Activity plan = follow(menu);
        slide(plan.findViewById(R.id.slide_dalee));
        Activity text = follow(plan);
        assertEquals(text.class, text.getClass());
        assertEquals(((TextView) plan.findViewById(R.id.tf_date_now)).getText().toString(), ((text) text).getDate_now());
    }

    @Test
    public void backLeadsToTheScreenBefore() {
        logIn();
        Activity picker = start(Povyshenie_effektivnosti_Sborki.class, null);
        pressBack((AppCompatActivity) picker);
        // Back from each screen must request a fixed earlier screen instead of simply closing.
        assertEquals(Proekty_effektivnosti.class, nextScreen(picker));
        text form = start(text.class, dayValues(text.class));
        pressBack(form);
        assertEquals(Sbor_dannyh_zvek.class, nextScreen(form));
        Sbor_dannyh_by_day_zvek day = start(Sbor_dannyh_by_day_zvek.class, dayValues(Sbor_dannyh_by_day_zvek.class));
        pressBack(day);
        assertEquals(Sbor_dannyh.class, nextScreen(day));
        // The zakonchit slider on the work form leads back to the project picker.
        slide(day.findViewById(R.id.zakonchit));
        assertEquals(Povyshenie_effektivnosti_Sborki.class, nextScreen(day));
    }

    @Test
    public void everyScreenOfTheManifestStarts() throws Exception {
        logIn();
        // Goes through every activity declared in the manifest. dayValues gives each one the five
        // extras, so screens that read them find them, and with a user logged in no screen may
        // finish while it starts.
        for (ActivityInfo info : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
            Activity activity = start(screen, dayValues(screen));
            assertFalse(info.name, activity.isFinishing());
        }
    }
}
