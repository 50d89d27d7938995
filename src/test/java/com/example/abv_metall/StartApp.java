package com.example.abv_metall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;

/**
 * The app's start in its host (not one of the tests): the backend stand-in behind the proxy
 * setting, then the activity that the manifest's launcher intent names, started under Robolectric;
 * prints the screen it reaches. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        backend();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ActivityInfo launcherActivity = app().getPackageManager().resolveActivity(launcher, 0).activityInfo;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcherActivity.name);
        Activity first = start(screen, launcher.setClassName(app(), launcherActivity.name));
        Class<?> reached = nextScreen(first);
        System.out.println("started " + screen.getSimpleName() + "; the screen it reaches: "
                + (reached == null ? screen : reached).getSimpleName());
    }
}
