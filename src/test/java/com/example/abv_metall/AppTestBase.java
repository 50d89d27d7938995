/*
 * Gives every test class one shared Robolectric setup. It has a single Backend whose port is fed
 * into the JVM http proxy properties so that the app's Volley calls reach it, a login done
 * directly through prefs, and helpers that act as a user would. Volley posts its answers to the
 * main looper, and Robolectric runs them only when that looper is idled. For that reason start and
 * the gesture helpers idle afterwards, and waitFor mixes real sleeps with idling to wait for
 * answers from the network threads.
 */
package com.example.abv_metall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ncorti.slidetoact.SlideToActView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.Backend;

/** What the tests share: the backend stand-in behind the proxy setting, a logged-in user, the user's gestures. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one Backend serves every test in the JVM; it is started lazily on first use.
     */
    static Backend backend;

    static Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0, "stubs/backend-data.txt");
        }
        // The proxy properties are set again on every call, not only when the Backend is first
        // started.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the same file and keys that loginPage writes after a successful login, with the fixed
     * ids 7 and 3 that LoginTest also expects the Backend to return.
     */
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
        // setup drives the activity through create, start, resume and visible; idling afterwards
        // runs anything that was posted during creation.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller.get();
    }

    /** The last screen started since the previous call (permission requests aside), or null. */
    static Intent nextIntent(Activity activity) {
        Intent screen = null;
        // Empties the whole queue of started activities, so a later call sees only new starts. It
        // keeps the first intent in start order that names a component, which skips implicit ones
        // such as permission requests.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen == null && next.getComponent() != null) screen = next;
        }
        return screen;
    }

    /** Hosts the fragment as the fragment framework does: an activity that adds it. */
    static AppCompatActivity hostFragment(Fragment fragment) {
        // A plain AppCompatActivity started with no intent serves as the host. commitNow attaches
        // the fragment synchronously, so its lifecycle has run before this returns.
        AppCompatActivity host = start(AppCompatActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static Class<?> nextScreen(Activity activity) {
        Intent next = nextIntent(activity);
        // Returns null when nothing with a component was started, which lets a test assert that no
        // navigation happened.
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until Volley's answers have made the condition true. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 2000 times with 10 ms sleeps, so roughly 20 seconds before it fails. Each
        // pass idles the looper so that callbacks posted by Volley can run.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Opens a dropdown and taps its row at position. */
    static void pick(AutoCompleteTextView dropdown, int position) {
        // The popup is shown first because a list selection applies only to a visible dropdown.
        // performCompletion then fires the item-click listener as a tap would.
        dropdown.showDropDown();
        idle();
        dropdown.setListSelection(position);
        dropdown.performCompletion();
        idle();
    }

    /** Taps a photo button until the camera opens (the user allows what the screen asks for) and takes the photo. */
    static void takePhoto(Activity activity, View button) throws IOException {
        button.performClick();
        ShadowActivity.IntentForResult started;
        // The loop ends once a started-for-result intent is not a permission request. Permission
        // requests are answered as granted. When nothing was started, the button is tapped again,
        // up to three taps in all: taps goes 1, 2, then fails at 3.
        for (int taps = 1; (started = shadowOf(activity).getNextStartedActivityForResult()) == null
                || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()); ) {
            if (started != null) {
                String[] asked = started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app()).grantPermissions(asked);
                int[] granted = new int[asked.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // Delivers the grant through the result path Android uses for its permission
                // dialog, so the activity's onRequestPermissionsResult runs with every permission
                // granted.
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", started.requestCode,
                        Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
            } else if (taps++ < 3) { // the screen has only now learnt that the camera is allowed
                button.performClick();
            } else {
                throw new AssertionError("the camera did not open");
            }
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The image is written to the uri the app supplied as EXTRA_OUTPUT before the result
        // arrives. The returned intent itself is empty.
        putImage(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Writes an image to the MediaStore uri, as the camera would. */
    static void putImage(Uri uri) throws IOException {
        try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
            // A 4 by 4 bitmap, compressed as JPEG at quality 90, gives real image bytes that the
            // app can decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static void slide(SlideToActView slider) {
        // completeSlider animates the slider. Advancing the looper clock by two seconds lets the
        // animation finish and the completion listener fire.
        slider.completeSlider();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    static void pressBack(FragmentActivity activity) {
        activity.onBackPressed();
        idle();
    }
}
