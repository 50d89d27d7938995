/*
 * Posts the trimmed email and password as form fields through Volley and handles the string answer
 * on the main thread. A body that parses as a JSON object stores the login keys in private prefs
 * and opens user8. Any other body shows the "error" toast. A network or HTTP error shows Volley's
 * own message instead.
 */
package com.example.abv_metall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen. The backend answers "failure" or a JSON object with user_id and company_id; on
 * success the "myAppName" prefs get "logged", "user_id" and "company_id" and the main menu opens.
 */
public class loginPage extends AppCompatActivity {
    TextInputEditText email, password;
    SharedPreferences sharedPreferences;
    /**
     * Plain http endpoint. The tests reach it through the JVM proxy properties that AppTestBase
     * sets.
     */
    String URL = "http://server.example/login.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        // Opened once here and reused by the response callback when it stores the ids.
        sharedPreferences = getSharedPreferences("myAppName", MODE_PRIVATE);
        Button btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops surrounding spaces, so a stray blank from the keyboard does not
                // change the credentials that are sent.
                login(email.getText().toString().trim(), password.getText().toString().trim());
            }
        });
    }

    private void login(String emailValue, String passwordValue) {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject user = new JSONObject(response);
                    // Both getString calls run before commit. If either key is missing, the
                    // JSONException skips the commit, nothing is stored, and the error toast
                    // shows. commit writes synchronously, so the ids are saved before user8
                    // starts.
                    sharedPreferences.edit()
                            .putString("logged", "true")
                            .putString("user_id", user.getString("user_id"))
                            .putString("company_id", user.getString("company_id"))
                            .commit();
                    startActivity(new Intent(loginPage.this, user8.class));
                    finish();
                } catch (JSONException e) { // "failure": неверный email или пароль
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, unreachable hosts and non-success statuses end up here, and the toast
                // shows the error's text.
                Toast.makeText(getApplicationContext(), error.toString().trim(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("email", emailValue);
                data.put("password", passwordValue);
                return data;
            }
        };
        // A new request queue is created for each login attempt.
        Volley.newRequestQueue(getApplicationContext()).add(loginRequest);
    }
}
