/*
 * Collects one work record at a time for a day's assembly job, and sends each record to a web
 * server as a form POST through Volley. The screen needs five intent extras and a stored login,
 * and sends the user to loginPage without one. The post list loads at startup; picking a post
 * loads its workers and operations. The start and end time switches, speech input, camera and
 * gallery fill shared fields: operationBitmap, problemBitmap, operationInt and the gallery URI
 * list. Sliding the submit control checks those fields, sends the operation record and an optional
 * problem photo, clears the form and raises the work number.
 */
package com.example.abv_metall;

import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.ncorti.slidetoact.SlideToActView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sbor_dannyh_by_day_zvek extends AppCompatActivity {
    /**
     * operationBitmap comes only from the first camera launcher, and a submission requires it.
     * problemBitmap comes from the second camera or the last gallery pick; it goes to
     * problemLoad.php and is set back to null after each successful submit.
     */
    Bitmap operationBitmap, problemBitmap;
    SharedPreferences sharedPreferences;
    ImageView operationImage;
    ImageView img_photo;
    TimePickerDialog picker;
    Button btn_mic2, btn_mic3, btn_add, btn_selectImage, btn_foto1, btn_foto3;
    AutoCompleteTextView autoCompleteTextView1,autoCompleteTextView2,autoCompleteTextView3,autoCompleteTextView4;
    AppCompatImageButton btn_mic;
    TextInputEditText tf_time_start, tf_time_end, tf_time_cap, tf_name, tf_process, tf_problem;
    TextView tv_nomer_rabota, tv_nomer_plan_date_sborki;
    SwitchMaterial switch_to_start,switch_to_end,switch_to_cap;
    private String email,password,user_id,hash;
    /**
     * Written by currentTime and read right after it by the time switch handlers; it holds the
     * time text with a leading space.
     */
    String ssimpledate;
    ViewPager2 viewPager2;
    /**
     * These three request codes tell onActivityResult which text field gets the recognised speech.
     * Code 123 is kept for the gallery picker, so none of these may equal 123.
     */
    private final int REQ_CODE_SPEECH_INPUT1 = 101;
    private final int REQ_CODE_SPEECH_INPUT2 = 102;
    private final int REQ_CODE_SPEECH_INPUT3 = 103;
    RecyclerView recyclerView;
    RecyclerAdaptor adaptor;
    ArrayList<Uri> list;
    /**
     * Menu entries for autoCompleteTextView1; only the last one, at position 3, does more than
     * show a toast.
     */
    String[] items = {"Рабочий стол", "Канбан доска", "План цеха","Выход"};
    ArrayAdapter<String> adapteritems;
    SlideToActView zakonchit;
    SlideToActView Zavesti_dannye_v_sistemu;
    /**
     * Counts operation photos taken since the last submission. The submit check requires a nonzero
     * value, and a successful submit sets it back to 0, so each record needs a fresh photo even
     * though operationBitmap keeps the old image.
     */
    int operationInt = 0;
    /**
     * Backing lists for the three dropdowns, filled from server responses; the adapters built in
     * the response handlers wrap these same list objects.
     */
    ArrayList<String> PostList = new ArrayList<>();
    ArrayList<String> RabotnikList = new ArrayList<>();
    ArrayList<String> RabotaList = new ArrayList<>();
    ArrayAdapter<String> PostAdapter;
    ArrayAdapter<String> RabotnikAdapter;
    ArrayAdapter<String> RabotaAdapter;
    ArrayList<Uri> uri = new ArrayList<>();
    /**
     * Sequence number of the record being entered, shown in tv_nomer_rabota and sent as
     * nomer_raboty; it starts at 1 and rises by one per successful submit, for example 1 to 2.
     */
    int iNomerRabota = 1;

    //======================for Permission===================
    String[] requared_permisions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA};
    /**
     * The permission methods read requared_permisions by position: index 0 is storage, index 1 is
     * camera.
     */
    boolean is_storage_image_permitted = false;
    /**
     * Set by requestPermissionCameraAccess or its launcher callback; both photo buttons check it
     * before opening the camera.
     */
    boolean is_camera_access_permitted = false;
    String TAG = "Permission";

    /**
     * Setup runs in this order: the menu, the finish slider, the intent extras, the login check,
     * then the time switches, the post request, the dropdown chaining, speech, camera, the problem
     * upload, the gallery grid and the submit slider. If the login check fails, onCreate returns
     * early and none of the later listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbor_dannyh_by_day_zvek);
        //=================== autoCompleteTextView1===================
        AutoCompleteTextView autoCompleteTextView1 = findViewById(R.id.autoCompleteTextView1);
        adapteritems = new ArrayAdapter<>(Sbor_dannyh_by_day_zvek.this, R.layout.list_item, items);
        autoCompleteTextView1.setAdapter(adapteritems);
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Positions 0 to 2 only show a toast with the chosen item. Position 3 logs out: it
                // clears every stored preference, opens loginPage and finishes this screen.
                switch (position) {
                    case 0: Toast.makeText(getApplicationContext(), "item" + item, Toast.LENGTH_SHORT).show();
                        break;
                    case 1: Toast.makeText(getApplicationContext(), "item" + item, Toast.LENGTH_SHORT).show();
                        break;
                    case 2: Toast.makeText(getApplicationContext(), "item" + item, Toast.LENGTH_SHORT).show();
                        break;
                    // sharedPreferences is assigned further down in onCreate; item clicks can
                    // arrive only after onCreate returns, so the field is set by then. commit
                    // writes synchronously, so the cleared login flag is saved before loginPage
                    // starts.
                    case 3: SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear().commit();
                        Intent intent3 = new Intent(getApplicationContext(), loginPage.class);
                        startActivity(intent3);
                        finish();
                        break;
                }
            }
        });
        //=================== autoCompleteTextView1===================

        btn_mic = findViewById(R.id.btn_mic);
        btn_mic2 = findViewById(R.id.btn_mic2);
        btn_mic3 = findViewById(R.id.btn_mic3);

        zakonchit = findViewById(R.id.zakonchit);
        // Sliding to finish opens Povyshenie_effektivnosti_Sborki and closes this screen. The
        // record currently in the form is not sent.
        zakonchit.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                Intent intent = new Intent(Sbor_dannyh_by_day_zvek.this, Povyshenie_effektivnosti_Sborki.class);
                startActivity(intent);
                finish();
            }
        });

        tv_nomer_rabota = findViewById(R.id.tv_nomer_rabota);
        tv_nomer_plan_date_sborki = findViewById(R.id.tv_nomer_plan_date_sborki);
        Zavesti_dannye_v_sistemu = findViewById(R.id.Zavesti_dannye_v_sistemu);
        tv_nomer_rabota.setText(String.valueOf(iNomerRabota));
        // All five extras must be present, because calling toString on a missing one throws a
        // NullPointerException. They are held as effectively final locals so that the submit
        // request's getParams can read them later.
        Bundle arguments = getIntent().getExtras();
        String date_now = arguments.get("date_now").toString();
        String izdelie_name = arguments.get("izdelie_name").toString();
        String plan_date_sborki= arguments.get("plan_date_sborki").toString();
        String kol_zadeystvennyh = arguments.get("kol_zadeystvennyh").toString();
        String master_smeny = arguments.get("master_smeny").toString();
        tv_nomer_plan_date_sborki.setText(plan_date_sborki);
        // A missing "logged" key defaults to "false", so a device that has never logged in is also
        // sent to loginPage.
        sharedPreferences = getSharedPreferences("myAppName", Context.MODE_PRIVATE);
        String logged = sharedPreferences.getString("logged", "false");

        if (logged.equals("false")) {
            Intent intent = new Intent(getApplicationContext(), loginPage.class);
            startActivity(intent);
            finish();
            return;
        }
        //====================switch time==========

        switch_to_start = findViewById(R.id.switch_to_start);
        // Only the start and end switches get handlers here; tf_time_cap is never filled
        // automatically and is sent as whatever the user typed.
        switch_to_end = findViewById(R.id.switch_to_end);
        tf_time_start = findViewById(R.id.tf_time_start);
        tf_time_end = findViewById(R.id.tf_time_end);
        tf_time_cap = findViewById(R.id.tf_time_cap);
        // Tapping a switch stamps the current time into its field, then disables the switch so the
        // time cannot be restamped. A successful submit enables the switch again.
        switch_to_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTime();
                tf_time_start.setText(ssimpledate);
                switch_to_start.setEnabled(false);
            }
        });
        switch_to_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTime();
                tf_time_end.setText(ssimpledate);
                switch_to_end.setEnabled(false);
            }
        });
        //====================switch time==========

        //====================spinner==========
        //---------------------1 спинер----------------
        autoCompleteTextView2 = findViewById(R.id.autoCompleteTextView2);

        // The post list request has no body even though it uses POST. The reply must hold a
        // "post_zvek" array of objects; the post_name of each object goes into PostList.
        String url1 = "http://server.example/post_spinner_zvek.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url1,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Here we have response from the server
                        try {
                            // Extract JSON array from the response
                            JSONArray jsonArray = response.getJSONArray("post_zvek");
                            // The adapter is rebuilt and attached for every element, so after the
                            // loop it shows the whole list. An empty array leaves the dropdown
                            // without an adapter, and a JSON error is only printed.
                            for(int i = 0 ; i < jsonArray.length() ; i++){
                                String post_name = jsonArray.getJSONObject(i).optString("post_name");
                                PostList.add(post_name);
                                PostAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                        com.ncorti.slidetoact.R.layout.support_simple_spinner_dropdown_item,PostList);
                                autoCompleteTextView2.setAdapter(PostAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed request is ignored, so the post dropdown stays empty and no message is
            // shown.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsonObjectRequest);

//--------------------2 спинер----------------
        autoCompleteTextView3 = findViewById(R.id.autoCompleteTextView3);
        // The worker and operation dropdowns have nothing to show until a post is picked in
        // autoCompleteTextView2.
        autoCompleteTextView4 = findViewById(R.id.autoCompleteTextView4);

        // Picking a post starts two requests for that post: one for its workers and one for its
        // operations. Uri.encode percent-encodes the name, so spaces and Cyrillic letters stay
        // valid in the query string; a space, for example, becomes %20.
        autoCompleteTextView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The worker list is cleared at once when the post is picked, but the operation
                // list is cleared only when its reply arrives. Until then, the operations of the
                // previous post remain visible.
                RabotnikList.clear();
                String item = parent.getItemAtPosition(position).toString();

                String url2 = "http://server.example/rabotnik_layer_zvek.php?post_name=" + Uri.encode(item);
                String url3 = "http://server.example/rabota_layer_zvek.php?post_name=" + Uri.encode(item);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url2,null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Here we have response from the server
                                try {
                                    // Extract JSON array from the response
                                    JSONArray jsonArray = response.getJSONArray("rabotnik_zvek");
                                    // The workers reply must hold a "rabotnik_zvek" array, and
                                    // each object gives one rabotnik_name.
                                    for(int i = 0 ; i < jsonArray.length() ; i++){
                                        String rabotnik_name = jsonArray.getJSONObject(i).optString("rabotnik_name");
                                        RabotnikList.add(rabotnik_name);
                                        RabotnikAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                                android.R.layout.simple_spinner_item,RabotnikList);
                                        RabotnikAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        autoCompleteTextView3.setAdapter(RabotnikAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

                // Both requests go on the same new queue, but the replies can come back in either
                // order. Each reply fills only its own list, so the order does not matter.
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                requestQueue.add(jsonObjectRequest);
                JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, url3,null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    RabotaList.clear();
                                    // The operations reply uses the same "post_zvek" key as the
                                    // post list, but reads post_operation from each object.
                                    JSONArray jsonArray = response.getJSONArray("post_zvek");
                                    for(int i = 0 ; i < jsonArray.length() ; i++){
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String post_operation = jsonObject.optString("post_operation");
                                        RabotaList.add(post_operation);
                                        RabotaAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                                android.R.layout.simple_spinner_item,RabotaList);
                                        RabotaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        autoCompleteTextView4.setAdapter(RabotaAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                requestQueue.add(jsonObjectRequest1);
            }
        });
        //====================spinner==========
        tf_name = findViewById(R.id.tf_name);
        // Each mic button passes its own request code, so the dictated text goes to tf_name,
        // tf_process or tf_problem in that order.
        tf_process = findViewById(R.id.tf_process);
        tf_problem = findViewById(R.id.tf_problem);
        btn_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput(REQ_CODE_SPEECH_INPUT1);
            }
        });
        btn_mic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput(REQ_CODE_SPEECH_INPUT2);
            }
        });
        btn_mic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput(REQ_CODE_SPEECH_INPUT3);
            }
        });

        btn_foto1 = findViewById(R.id.btn_process_foto);
        btn_foto3 = findViewById(R.id.btn_foto3);

        // The flag is always false when onCreate runs, so the storage check always starts here;
        // its callback then goes on to the camera permission check.
        if (!is_storage_image_permitted) {
            requestPermissionStorageImages();
        }

        // If camera access has not been granted, a tap only asks for permission, and the user has
        // to tap again to take the photo. btn_foto1 fills operationBitmap and btn_foto3 fills
        // problemBitmap.
        btn_foto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_camera_access_permitted){
                    openCamera1();
                }else{
                    requestPermissionCameraAccess();
                }
            }
        });
        btn_foto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_camera_access_permitted){
                    openCamera2();
                }else{
                    requestPermissionCameraAccess();
                }
            }
        });
        btn_add = findViewById(R.id.btn_add);
        // Sends only the problem photo and its text, separately from the full record. It uses the
        // current work number, so the problem is linked to the record being entered now.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferences = getSharedPreferences("myAppName", Context.MODE_PRIVATE);
                String logged = sharedPreferences.getString("logged", "false");
                if (logged.equals("false")) {
                    Intent intent = new Intent(getApplicationContext(), loginPage.class);
                    startActivity(intent);
                    finish();
                }
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                if (problemBitmap != null) {
                    // JPEG at quality 100, then Base64.DEFAULT encoding, which puts a line break
                    // every 76 characters. The server receives the image as one form field.
                    problemBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
                    byte[] imageBytes2 = byteArrayOutputStream2.toByteArray();
                    String problemBase64Image = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
                    String nomer_raboty = tv_nomer_rabota.getText().toString().trim();
                    String problem_text = tf_problem.getText().toString().trim();
                    // A missing stored id is sent as the placeholder text "нет значений" rather
                    // than left out.
                    String user_id = sharedPreferences.getString("user_id", "нет значений");
                    String company_id = sharedPreferences.getString("company_id", "нет значений");
                    //отправка фото в БД
                    String UrlProblem = "http://server.example/problemLoad.php";
                    StringRequest problemRequest = new StringRequest(Request.Method.POST, UrlProblem, new Response.Listener<String>(){
                        @Override
                        public void onResponse(String response) {

                            // Only a "failure" reply shows a toast; any other reply, including
                            // success, is silent here.
                            if(response.equals("failure")){
                                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(),error.toString().trim(), Toast.LENGTH_SHORT).show();
                        }
                    }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {

                            Map<String,String> data = new HashMap<>();
                            data.put("user_id", user_id);
                            data.put("company_id", company_id);
                            data.put("plan_date_sborki", plan_date_sborki);
                            data.put("nomer_raboty", nomer_raboty);
                            data.put("problem_text", problem_text);
                            data.put("image", problemBase64Image);
                            return data;
                        }
                    };
                    Volley.newRequestQueue(getApplicationContext()).add(problemRequest);
                    //====отправка фото в БД========
                }else{
                    // Without a problem photo from the camera or gallery, nothing is sent and only
                    // this toast appears.
                    Toast.makeText(getApplicationContext(), "error1", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // ================== Для рекадлера ===================
        btn_selectImage = findViewById(R.id.btn_selectImage);
        // list holds the gallery URIs and is shared with RecyclerAdaptor. onActivityResult adds to
        // it and then calls notifyDataSetChanged, and the grid shows four per row. The list is
        // never cleared on this screen.
        list = new ArrayList<Uri>();
        recyclerView = findViewById(R.id.recycler);
        adaptor = new RecyclerAdaptor(list);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setAdapter(adaptor);
        btn_selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGalley();
            }
        });
//===================ZAVESTI DANNYE V BAZU================================

        Zavesti_dannye_v_sistemu.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            // A record is sent only when all of these hold: an operation photo exists,
            // operationInt is nonzero, each dropdown no longer shows its placeholder prompt, and
            // the operation name is not empty. Otherwise a toast lists the required fields.
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                if ((operationBitmap != null)&&
                        ((!autoCompleteTextView2.getText().toString().trim().equals("выберите пост")) &&
                        (!autoCompleteTextView3.getText().toString().trim().equals("выберите работника")) &&
                        (!autoCompleteTextView4.getText().toString().trim().equals("выберите работу")) &&
                        (operationInt != 0)) && (!tf_name.getText().toString().trim().equals(""))){
                    // Every value is read into a local now, on the main thread, because the fields
                    // are cleared a few lines below, before Volley calls getParams on its own
                    // schedule.
                    String user_id = sharedPreferences.getString("user_id", "нет значений");
                    String company_id = sharedPreferences.getString("company_id", "нет значений");
                    String nomer_raboty = tv_nomer_rabota.getText().toString().trim();
                    String time_start = tf_time_start.getText().toString().trim();
                    String time_end = tf_time_end.getText().toString().trim();
                    String time_cap = tf_time_cap.getText().toString().trim();
                    String operation_description = tf_process.getText().toString().trim();
                    String selectedPost = autoCompleteTextView2.getText().toString();
                    String rabotnik_name = autoCompleteTextView3.getText().toString();
                    String selectedoperation = autoCompleteTextView4.getText().toString();
                    String operation_name = tf_name.getText().toString().trim();
                    String problem_text = tf_problem.getText().toString().trim();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    operationBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();
                    // The operation photo is encoded like the problem photo: full-quality JPEG,
                    // then Base64 with line breaks.
                    String operationBase64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    // ===== отправка в БД ===========
                    Response.Listener<String> successListener = new Response.Listener<String>(){
                        @Override
                        public void onResponse(String response) {

                            // "success" and "failure" are the only replies that show a toast; any
                            // other text is ignored.
                            if(response.equals("success")) {
                                Toast.makeText(getApplicationContext(), "работает", Toast.LENGTH_LONG).show();
                            }else if(response.equals("failure")){
                                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                            }

                        }
                    };

                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(),error.toString().trim(), Toast.LENGTH_SHORT).show();
                        }
                    };

                    // URL1 is a field set when it is declared; field initialisers run before
                    // onCreate, so it already holds the endpoint here.
                    StringRequest SQL_work_done = new StringRequest(Request.Method.POST, URL1,
                            successListener, errorListener) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> data = new HashMap<>();
                            data.put("user_id", user_id);
                            data.put("company_id", company_id);
                            // Those five values come from the intent extras read in onCreate, so
                            // every record from this screen has the same job header.
                            data.put("date_now", date_now);
                            data.put("izdelie_name", izdelie_name);
                            data.put("plan_date_sborki", plan_date_sborki);
                            data.put("kol_zadeystvennyh", kol_zadeystvennyh);
                            data.put("master_smeny", master_smeny);
                            data.put("post_name", selectedPost);
                            data.put("rabotnik_name", rabotnik_name);
                            data.put("post_operation", selectedoperation);
                            data.put("operation_name", operation_name);
                            data.put("image", operationBase64Image);
                            data.put("nomer_raboty", nomer_raboty);
                            data.put("tf_time_start", time_start);
                            data.put("tf_time_end", time_end);
                            data.put("tf_time_cap", time_cap);
                            data.put("operation_description", operation_description);
                            return data;
                        }
                    };
                    Volley.newRequestQueue(getApplicationContext()).add(SQL_work_done);
                    //====отправка фото проблемы в БД========
                    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    // The problem photo is sent as a second, independent request, and only when
                    // one was taken or picked. The two requests may finish in any order.
                    if (problemBitmap != null) {
                        problemBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
                        byte[] imageBytes2 = byteArrayOutputStream2.toByteArray();
                        String problemBase64Image = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
                        //отправка фото в БД
                        String UrlProblem = "http://server.example/problemLoad.php";
                        StringRequest problemRequest = new StringRequest(Request.Method.POST, UrlProblem, new Response.Listener<String>(){
                            @Override
                            public void onResponse(String response) {

                                if(response.equals("success")) {
                                    Toast.makeText(getApplicationContext(), "работает", Toast.LENGTH_LONG).show();
                                }else if(response.equals("failure")){
                                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getApplicationContext(),error.toString().trim(), Toast.LENGTH_SHORT).show();
                            }
                        }){
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                Map<String,String> data = new HashMap<>();
                                data.put("user_id", user_id);
                                data.put("company_id", company_id);
                                data.put("plan_date_sborki", plan_date_sborki);
                                data.put("nomer_raboty", nomer_raboty);
                                data.put("problem_text", problem_text);
                                data.put("image", problemBase64Image);
                                return data;
                            }
                        };
                        Volley.newRequestQueue(getApplicationContext()).add(problemRequest);
                        //====отправка фото в БД========
                    }
                    // The form is reset as soon as the requests are queued, without waiting for a
                    // reply. The next record therefore gets a new number even if the server later
                    // reports an error.
                    tf_name.setText("");
                    tf_time_start.setText("");
                    tf_time_end.setText("");
                    tf_time_cap.setText("");
                    tf_process.setText("");
                    tf_problem.setText("");
                    iNomerRabota++;
                    tv_nomer_rabota.setText(String.valueOf(iNomerRabota));
                    // Unchecking and enabling both switches again lets the next record stamp new
                    // start and end times.
                    switch_to_start.setChecked(false);
                    switch_to_start.setEnabled(true);
                    switch_to_end.setChecked(false);
                    switch_to_end.setEnabled(true);
                    Zavesti_dannye_v_sistemu.resetSlider();
                    // Setting operationInt to 0 forces a new operation photo before the next
                    // submit, and clearing problemBitmap stops the old problem photo from being
                    // sent again.
                    operationInt = 0;
                    problemBitmap = null;
                }else {
                    Toast.makeText(getApplicationContext(), "заполните обязательные поля(Фото процесса, пост, работник и работа)", Toast.LENGTH_LONG).show();
                    // The slider is reset on this failure path too, so the user can fix the fields
                    // and slide again.
                    Zavesti_dannye_v_sistemu.resetSlider();
                }
            }
        });
        //===================ZAVESTI DANNYE V BAZU  ================================
    }
//======================end of main=====================================================================

    private void openGalley() {
        // Opens a picker for images with multiple selection allowed; the result comes back to
        // onActivityResult under request code 123.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 123);
    }

    /**
     * Starts the system speech recogniser for free-form speech in the device's default locale. The
     * request code passed in decides which field gets the text. If no app can handle the intent,
     * only a toast appears.
     */
    private void promptSpeechInput(int req) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to text");
        try {
            startActivityForResult(intent, req);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), "error2",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the three speech request codes and the gallery code 123; any other code falls
     * through the switch and does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //=============SPEECH - TO - VOICE ===============================
            case REQ_CODE_SPEECH_INPUT1: {
                // A cancelled recognition returns no data, so the field is left as it is.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the top-ranked result is used, and it is appended after a space, so
                    // dictation adds up. For example, "болт" and then "гайка" give " болт гайка".
                    tf_name.append(" " + result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT2: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    tf_process.append(" " + result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT3: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    tf_problem.append(" " + result.get(0));
                }
                break;
            }
            //=============SPEECH - TO - VOICE ===============================

            case 123:
                // Multi-select pickers return ClipData, and single-pick pickers return getData, so
                // both paths are handled. Picking three images adds three URIs, and problemBitmap
                // ends up holding the third one.
                if (resultCode == RESULT_OK) {
                    if (data.getClipData() != null) {
                        int x = data.getClipData().getItemCount();
                        for (int i = 0; i < x; i++) {
                            list.add(data.getClipData().getItemAt(i).getUri());
                            try {
                                // A load failure is only printed; the URI stays in the grid even
                                // if its bitmap could not be read.
                                problemBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getClipData().getItemAt(i).getUri());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        adaptor.notifyDataSetChanged();

                    }else if(data.getData() != null){
                        list.add(data.getData());
                        try {
                            problemBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        adaptor.notifyDataSetChanged();
                    }
                }
                // This toast runs even when the picker was cancelled, and it shows the whole
                // accumulated list.
                Toast.makeText(getApplicationContext(), list.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Back always opens Sbor_dannyh and closes this screen; it does not return to whatever screen
     * was open before.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Sbor_dannyh.class);
        startActivity(intent);
        finish();
    }
//===========================разрешение на доступ к хранилищу============================
    private ActivityResultLauncher<String> request_permission_launcher_storage_images = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        // The launcher is created as a field initialiser, so it is registered before the activity
        // starts, as the result API needs. Whatever the user answers, the callback goes on to the
        // camera check.
        if (isGranted) {
            Log.d(TAG, requared_permisions[0] + "granted");
            is_storage_image_permitted = true;
        }else{
            Log.d(TAG, requared_permisions[0] + "not granted");
            is_storage_image_permitted = false;
        }
        requestPermissionCameraAccess();
    }
    );
    /**
     * Both branches end up at the camera check: directly when storage is already granted, or
     * through the launcher callback otherwise.
     */
    public void requestPermissionStorageImages(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(), requared_permisions[0]) == PackageManager.PERMISSION_GRANTED){
            Log.d(TAG, requared_permisions[0] + "granted");
            is_storage_image_permitted = true;
            requestPermissionCameraAccess();
        }else{
            request_permission_launcher_storage_images.launch(requared_permisions[0]);
        }
    }

//===========================разрешение на доступ к хранилищу============================
//===============================доступ к камере================================
    private ActivityResultLauncher<String> request_permission_launcher_camera_access = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // This callback only updates the flag; the photo button has to be tapped again to
                // open the camera.
                if (isGranted) {
                    Log.d(TAG, requared_permisions[1] + "granted");
                    is_camera_access_permitted = true;
                }else{
                    Log.d(TAG, requared_permisions[1] + "not granted");
                    is_camera_access_permitted = false;
                }
            }
    );

    /**
     * When camera access is already granted, the flag is set without showing a prompt; otherwise
     * the launcher asks the user, and its callback sets the flag.
     */
    public void requestPermissionCameraAccess(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(), requared_permisions[1]) == PackageManager.PERMISSION_GRANTED){
            Log.d(TAG,requared_permisions[1] + "granted");
            is_camera_access_permitted = true;

        }else{
            request_permission_launcher_camera_access.launch(requared_permisions[1]);
        }
    }
//===============================доступ к камере================================

//==================================камеры================================
    Uri uri_for_camera1;
    /**
     * These URIs point to the MediaStore entries the camera writes into. They are kept as fields
     * because the launcher callbacks read them later, after the camera app returns.
     */
    Uri uri_for_camera2;
    private ActivityResultLauncher<Intent> launcher_for_camera1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK loads the photo; a cancelled capture leaves operationBitmap
                    // and operationInt as they were.
                    if (result.getResultCode() == RESULT_OK) {
                        try {
                            operationBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri_for_camera1);
                            Toast.makeText(getApplicationContext(), "фото операции добавлено", Toast.LENGTH_LONG).show();
                            // The count rises only after the bitmap has loaded, so a photo that
                            // failed to load does not meet the submit check.
                            operationInt++;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    /**
     * Creates a new image entry in external MediaStore and tells the camera, through EXTRA_OUTPUT,
     * to save the full-size photo there, instead of returning a thumbnail. Each call creates a new
     * entry.
     */
    public void openCamera1(){
        ContentValues values1 = new ContentValues();
        values1.put(MediaStore.Images.Media.TITLE, "ДЕМО-ЦЕХ");
        values1.put(MediaStore.Images.Media.DESCRIPTION, "отснято благодаря ДЕМО-ЦЕХ");
        uri_for_camera1 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values1);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera1);
        launcher_for_camera1.launch(cameraIntent);
    }

    private ActivityResultLauncher<Intent> launcher_for_camera2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // On success this sets problemBitmap, replacing any gallery pick, and leaves
                    // operationInt unchanged.
                    if (result.getResultCode() == RESULT_OK) {
                        try {
                            problemBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri_for_camera2);
                            Toast.makeText(getApplicationContext(), "фото добавлено", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    /**
     * Works like openCamera1, but the photo goes to uri_for_camera2 and then to problemBitmap.
     */
    public void openCamera2(){
        ContentValues values2 = new ContentValues();
        values2.put(MediaStore.Images.Media.TITLE, "ДЕМО-ЦЕХ");
        values2.put(MediaStore.Images.Media.DESCRIPTION, "отснято благодаря ДЕМО-ЦЕХ");
        uri_for_camera2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera2);
        launcher_for_camera2.launch(cameraIntent);
    }
    /**
     * Endpoint for the full operation record sent by the submit slider.
     */
    String URL1 = "http://server.example/insertToDB.php";
    /**
     * Stores the current time as, for example, " 14:05:09", with a leading space from the pattern.
     * It writes to ssimpledate rather than returning the value, so callers must read the field
     * right after calling.
     */
    public void currentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss", Locale.getDefault());
        ssimpledate = sdf.format(new Date());
    }
}
