/*
 * Drives loginPage against the Backend. A known email and password must store the returned ids and
 * open the main menu. A wrong password must show the error toast and leave the prefs without a
 * login.
 */
package com.example.abv_metall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        backend();
        // This is the same prefs file that loginPage writes, so the asserts check exactly what the
        // screen stored.
        prefs = app().getSharedPreferences("myAppName", Context.MODE_PRIVATE);
    }

    private loginPage logInAs(String email, String password) {
        // The fields are filled by id and the real button is clicked, so the request goes through
        // Volley to the Backend.
        loginPage page = start(loginPage.class, new Intent(app(), loginPage.class));
        ((EditText) page.findViewById(R.id.email)).setText(email);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
        return page;
    }

    @Test
    public void knownUserIsStoredAndTheMainMenuOpens() throws Exception {
        loginPage page = logInAs("master@abv.example", "12345");
        // isFinishing becomes true only once the response callback has called finish, which comes
        // after the commit, so the prefs are already written when the asserts run.
        waitFor(page::isFinishing);
        assertEquals("true", prefs.getString("logged", null));
        assertEquals("7", prefs.getString("user_id", null));
        assertEquals("3", prefs.getString("company_id", null));
        assertEquals(user8.class, nextScreen(page));
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() throws Exception {
        loginPage page = logInAs("master@abv.example", "wrong");
        // A toast also appears on a Volley error, so the next line checks that it is the
        // parse-failure toast specifically.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertNull(prefs.getString("logged", null));
    }
}
