package com.example.abv_metall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.FragmentActivity;

import com.ncorti.slidetoact.SlideToActView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.Backend;

/** What the tests share: the backend stand-in behind the proxy setting, a logged-in user, the user's gestures. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static Backend backend;

    static Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0, "stubs/backend-data.txt");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void logIn() {
        app().getSharedPreferences("myAppName", Context.MODE_PRIVATE).edit()
                .putString("logged", "true").putString("user_id", "7").putString("company_id", "3").commit();
    }

    /** The intent that Sbor_dannyh hands on: its five values as extras. */
    static Intent dayValues(Class<? extends Activity> screen) {
        return new Intent(app(), screen).putExtra("date_now", "17.12.2026").putExtra("izdelie_name", "Рама")
                .putExtra("plan_date_sborki", "20.12.2026").putExtra("kol_zadeystvennyh", "4")
                .putExtra("master_smeny", "Петров");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller.get();
    }

    /** The last screen started since the previous call (permission requests aside), or null. */
    static Intent nextIntent(Activity activity) {
        Intent screen = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen == null && next.getComponent() != null) screen = next;
        }
        return screen;
    }

    static Class<?> nextScreen(Activity activity) {
        Intent next = nextIntent(activity);
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until Volley's answers have made the condition true. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Opens a dropdown and taps its row at position. */
    static void pick(AutoCompleteTextView dropdown, int position) {
        dropdown.showDropDown();
        idle();
        dropdown.setListSelection(position);
        dropdown.performCompletion();
        idle();
    }

    static void slide(SlideToActView slider) {
        slider.completeSlider();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    static void pressBack(FragmentActivity activity) {
        activity.onBackPressed();
        idle();
    }
}
