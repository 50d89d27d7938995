/*
 * Runs a screen that opens only when the stored "logged" flag is set, reads five values passed in
 * the starting intent, and loads the list of posts from the backend into the second dropdown.
 * Picking a post sends three requests keyed by that post, and their replies fill the worker,
 * operation and process dropdowns. Three fragments are stacked in one container on first creation.
 * A pick in the worker dropdown then shows one of them and hides the other two, or logs out. The
 * public getters pass the intent values on to other code and refresh the counter label, and back
 * leads to Sbor_dannyh_zvek.
 */
package com.example.abv_metall;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.ncorti.slidetoact.SlideToActView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class text extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    AutoCompleteTextView autoCompleteTextView1;
    AutoCompleteTextView autoCompleteTextView2;
    AutoCompleteTextView autoCompleteTextView3;
    AutoCompleteTextView autoCompleteTextView4;
    AutoCompleteTextView autoCompleteTextView_proccess;
    ArrayAdapter<String> adapteritems;
    ArrayAdapter<String> PostAdapter;
    ArrayAdapter<String> RabotnikAdapter;
    ArrayAdapter<String> RabotaAdapter;
    ArrayAdapter<String> ProcessAdapter;
    ViewPager2 viewPager2;
    /**
     * Menu labels for the first dropdown. Their order must match the switch positions in its click
     * listener, where index 3 is the logout entry.
     */
    String[] items = {"Рабочий стол", "Канбан доска", "План цеха", "Выход"};
    TextView tv_nomer_rabota,tv_nomer_plan_date_sborki;
    int operationInt = 0;
    /**
     * PostList and PostId are parallel lists filled together from one response, so the name at
     * index i belongs to the id at index i. The post click listener relies on this to turn a name
     * into an id.
     */
    ArrayList<String> PostList = new ArrayList<>();
    ArrayList<Integer> PostId = new ArrayList<>();

    ArrayList<String> RabotnikList = new ArrayList<>();
    ArrayList<String> RabotaList = new ArrayList<>();
    ArrayList<String> ProcessList = new ArrayList<>();
    AppCompatImageButton btn_mic;
    private final int REQ_CODE_SPEECH_INPUT1 = 101;
    private final int REQ_CODE_SPEECH_INPUT2 = 102;
    private final int REQ_CODE_SPEECH_INPUT3 = 103;
    SwitchMaterial switch_to_cap, switch_to_start, switch_to_end;
    private itemViewModel viewModel; // определена как переменная класса
    SlideToActView Zavesti_dannye_v_sistemu,zakonchit;
    TimePickerDialog picker;
    TextInputEditText tf_time_cap,tf_time_start,tf_time_end,tf_name,tf_process,tf_problem;
    String[] requared_permisions = {Manifest.permission.WRITE_EXTERNAL_STORAGE ,Manifest.permission.CAMERA};
    boolean is_storage_image_permitted = false;
    boolean is_camera_access_permitted = false;
    private static final String FIRST_FRAG_TAG = "f1" ;
    private static final String SECOND_FRAG_TAG = "f2";
    private static final String THIRD_FRAG_TAG = "f3";
    Button btn_add,btn_foto1,btn_foto3,btn_mic2,btn_mic3,btn_selectImage;
    RecyclerView recyclerView;
    ImageView img_photo,operationImage;
    Bitmap operationBitmap,problemBitmap;
    String TAG = "Permission";
    RecyclerAdaptor adaptor;
    ArrayList<Uri> list;
    ArrayList<Uri> uri = new ArrayList<>();
    Uri uri_for_camera1, uri_for_camera2;
    /**
     * Shown in tv_nomer_rabota by every getter below. No code in this class changes it, so the
     * label reads 1.
     */
    int iNomerRabota = 1;
    String ssimpledate;
    String URL1 = "http://backend.example/insertToDB.php";/*ссылка внесения в БД основной информации*/
    private String email, password; // Объявление переменных как строковые
    private String user_id, hash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        // A local variable is declared here, so the field of the same name is not set by onCreate.
        // Only this local view gets the menu adapter and listener.
        AutoCompleteTextView autoCompleteTextView1 = findViewById(R.id.autoCompleteTextView1);
        adapteritems = new ArrayAdapter<String>(this, R.layout.list_item, items);
        autoCompleteTextView1.setAdapter(adapteritems);

        // Positions 0 to 2 only show a toast with the label. Position 3 logs out.
        // sharedPreferences is assigned further down in onCreate, but no click can arrive before
        // onCreate returns, so it is set by then.
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                switch (position){
                    case 0:
                        Toast.makeText(getApplicationContext(),"item"+item,Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(getApplicationContext(),"item"+item,Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(),"item"+item,Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        // clear() removes every key in "myAppName", including the "logged" flag,
                        // so the next start of this screen goes to the login page. commit() writes
                        // at once, before the login activity starts.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear().commit();
                        Intent intent = new Intent(getApplicationContext(), loginPage.class);
                        startActivity(intent);
                        finish();

                        break;
                }

            }
        });


        tv_nomer_rabota = findViewById(R.id.tv_nomer_rabota);
        tv_nomer_plan_date_sborki = findViewById(R.id.tv_nomer_plan_date_sborki);
        sharedPreferences = getSharedPreferences("myAppName", MODE_PRIVATE);
        // A missing "logged" key falls back to "false", so a fresh install counts as logged out.
        String state =  sharedPreferences.getString("logged","false");
        if(state.equals("false")){/*СРАБОТАЕТ, ЕСЛИ СТЕЙТ ФОЛС*/
            // finish() does not end onCreate: return, so that no extras are read and no request is sent.
            Intent intent = new Intent(getApplicationContext(), loginPage.class);
            startActivity(intent);
            finish();
            return;
        }

        // Each of the five keys must be present in the extras, because toString() is called on
        // whatever get() returns.
        Bundle arguments = getIntent().getExtras();
        // присваиваем значениям строковых переменных полученные данные с проеднего activity
        String date_now = arguments.get("date_now").toString();
        String izdelie_name = arguments.get("izdelie_name").toString();
        String plan_date_sborki = arguments.get("plan_date_sborki").toString();
        String kol_zadeystvennyh = arguments.get("kol_zadeystvennyh").toString();
        String master_smeny = arguments.get("master_smeny").toString();
        autoCompleteTextView2 = findViewById(R.id.autoCompleteTextView2);
        autoCompleteTextView3 = findViewById(R.id.autoCompleteTextView3);
        autoCompleteTextView4 = findViewById(R.id.autoCompleteTextView4);
        autoCompleteTextView_proccess = findViewById(R.id.autoCompleteTextView_proccess);
        // Loads the post list once per onCreate. The request is a POST with no body.
        String url1 = "http://backend.example/post_spinner_zvek.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url1,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Expects an array "post_zvek" whose entries carry post_name and post_id.
                        // optString gives "" and optInt gives 0 for a missing field, so an
                        // incomplete entry still adds a row. For example, entries (A, 5) and (B,
                        // 7) give PostList [A, B] and PostId [5, 7].
                        try {
                            JSONArray jsonArray = response.getJSONArray("post_zvek");
                            for (int i = 0;i < jsonArray.length();i++) {
                                JSONObject jsonObject =jsonArray.getJSONObject(i);
                                String post_name = jsonObject.optString("post_name");
                                Integer post_id = jsonObject.optInt("post_id");
                                PostList.add(post_name);
                                PostId.add(post_id);
                                // The adapter is rebuilt on each pass over the same list, so the
                                // adapter from the last pass, holding every name, is the one left
                                // on the dropdown.
                                PostAdapter = new ArrayAdapter<String>(getApplicationContext(), com.ncorti.slidetoact.R.layout.support_simple_spinner_dropdown_item,PostList);
                                autoCompleteTextView2.setAdapter(PostAdapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener(){
            // A failed request leaves the post dropdown empty, with no message to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley.newRequestQueue creates and starts a new queue on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsonObjectRequest);


        autoCompleteTextView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The worker list is emptied as soon as a post is clicked. The operation and
                // process lists are emptied only when their replies arrive.
                RabotnikList.clear();
                String selectedPost = parent.getItemAtPosition(position).toString();
                // The clicked position is in the list as filtered by what was typed, so the post's
                // index in PostList is looked up by its name.
                Integer selectedid = PostId.get(PostList.indexOf(selectedPost));
                Toast.makeText(getApplicationContext(),selectedid.toString(),Toast.LENGTH_LONG).show();
                // Uri.encode percent-encodes the name, so spaces and Cyrillic letters in a post
                // name stay intact in the query string.
                String url2 = "http://backend.example/rabotnik_layer_zvek.php?post_name=" + Uri.encode(selectedPost);
                String url3 = "http://backend.example/rabota_layer_zvek.php?post_name=" + Uri.encode(selectedPost);
                // Example: with names A and B and ids 5 and 7, typing that filters the list down
                // to B alone and a click at position 0 give indexOf 1 and id 7 here. If two posts
                // share a name, indexOf returns the first, so the first post's id is used.
                String url4 = "http://backend.example/process_zvek.php?post_id=" + selectedid;
                    // The three requests for one post are independent, and their replies may
                    // arrive in any order. Each reply fills only its own list and dropdown.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                            url2,
                            null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        // Worker replies use the array key "rabotnik_zvek" and the
                                        // field rabotnik_name. The order of this list sets which
                                        // fragment each worker position opens below.
                                        JSONArray jsonArray = response.getJSONArray("rabotnik_zvek");
                                        for (int i = 0;i < jsonArray.length();i++) {
                                            JSONObject jsonObject =jsonArray.getJSONObject(i);
                                            String rabotnik_name = jsonObject.optString("rabotnik_name");
                                            RabotnikList.add(rabotnik_name);
                                            RabotnikAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,RabotnikList);
                                            RabotnikAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            autoCompleteTextView3.setAdapter(RabotnikAdapter);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    // A new queue is made for each post click. The operation and process requests
                    // below are added to this same queue.
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    requestQueue.add(jsonObjectRequest);

                JsonObjectRequest jsonObjectRequest2 = new JsonObjectRequest(Request.Method.POST,
                        url3,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The list is emptied only once a reply arrives. An error
                                    // reply keeps the previous post's operations, while a reply
                                    // without the array leaves the list empty.
                                    RabotaList.clear();
                                    // Operation replies reuse the array key "post_zvek" but read
                                    // the field post_operation from each entry.
                                    JSONArray jsonArray = response.getJSONArray("post_zvek");
                                    for (int i = 0;i < jsonArray.length();i++) {
                                        JSONObject jsonObject =jsonArray.getJSONObject(i);
                                        String post_operation = jsonObject.optString("post_operation");
                                        RabotaList.add(post_operation);
                                        RabotaAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,RabotaList);
                                        RabotaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        autoCompleteTextView4.setAdapter(RabotaAdapter);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                requestQueue.add(jsonObjectRequest2);
                JsonObjectRequest jsonObjectRequest3 = new JsonObjectRequest(
                        Request.Method.POST,
                        url4,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    ProcessList.clear();
                                    // Process replies hold the array "process_zvek", and the field
                                    // name "process347" is read exactly as written.
                                    JSONArray jsonArray = response.getJSONArray("process_zvek");
                                    for (int i = 0;i < jsonArray.length();i++) {
                                        JSONObject jsonObject =jsonArray.getJSONObject(i);
                                        String post_process = jsonObject.optString("process347");
                                        ProcessList.add(post_process);
                                        ProcessAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,ProcessList);
                                        ProcessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        autoCompleteTextView_proccess.setAdapter(ProcessAdapter);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                requestQueue.add(jsonObjectRequest3);

            }
        });


        // Fragments are added only on first creation. After a recreation the fragment manager
        // restores them with their tags, so adding them again would stack duplicates in the
        // container.
        if (savedInstanceState==null) {
            // Tags here are the literal strings "FIRST_FRAG_TAG" and so on, not the values of the
            // tag constants. The lookups below use the same literals. The last one added sits on top.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.your_placeholder, new CallsFragment(),"THIRD_FRAG_TAG")
                    .commit();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.your_placeholder,new secondFragment(),"SECOND_FRAG_TAG")
                    .commit();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.your_placeholder, new firstFragment(),"FIRST_FRAG_TAG")
                    .commit();
        }


        // переключение фрагментов возможно только после выбора поста и работы
        autoCompleteTextView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The fragment is chosen by the worker's position in the dropdown list, not by its
            // name.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check is an exact match on the placeholder texts after trim. Any other text,
                // including an empty field, passes and lets the switch run.
                if(autoCompleteTextView2.getText().toString().trim().equals("выберите пост") || autoCompleteTextView4.getText().toString().trim().equals("выберите работу")){
                    Toast.makeText(getApplicationContext(),"выберите работу и пост",Toast.LENGTH_LONG).show();
                }else {
                    // Positions 0 to 2 select a fragment, and 3 logs out the same way as the menu.
                    // Higher positions do nothing.
                    switch (position) {
                        case 0: //Первая вкладка
                            // Each case shows or adds its fragment first, then hides the other
                            // two. Every commit() is its own transaction, and all of them are
                            // queued in the order written.
                            if (getSupportFragmentManager().findFragmentByTag("FIRST_FRAG_TAG") != null) { // если не нул то производим следующую операцию show()
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .show(getSupportFragmentManager().findFragmentByTag("FIRST_FRAG_TAG"))
                                        .commit();
                            } else { //если нул то производим следующий add. через else
                                getSupportFragmentManager().beginTransaction()
                                        .add(R.id.your_placeholder, new firstFragment(), "FIRST_FRAG_TAG")
                                        .commit();
                            }
                            //Скрываем остальные фрагменты по тегу каждый
                            if (getSupportFragmentManager().findFragmentByTag("SECOND_FRAG_TAG").isVisible() || getSupportFragmentManager().findFragmentByTag("THIRD_FRAG_TAG").isVisible()) {
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .hide(getSupportFragmentManager().findFragmentByTag("SECOND_FRAG_TAG"))
                                        .commit();
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .hide(getSupportFragmentManager().findFragmentByTag("THIRD_FRAG_TAG"))
                                        .commit();
                            }
                            break;
                        case 1:// Вторая вкладка
                            if (getSupportFragmentManager().findFragmentByTag("SECOND_FRAG_TAG") != null) { // если не нул то производим следующую операцию show()
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .show(getSupportFragmentManager().findFragmentByTag("SECOND_FRAG_TAG"))
                                        .commit();
                            } else { //если нул то производим следующий add. через else
                                getSupportFragmentManager().beginTransaction()
                                        .add(R.id.your_placeholder, new secondFragment(), "SECOND_FRAG_TAG")
                                        .commit();
                            }
                            //Скрываем остальные фрагменты по тегу каждый
                            if (getSupportFragmentManager().findFragmentByTag("FIRST_FRAG_TAG").isVisible() || getSupportFragmentManager().findFragmentByTag("THIRD_FRAG_TAG").isVisible()) {
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .hide(getSupportFragmentManager().findFragmentByTag("FIRST_FRAG_TAG"))
                                        .commit();
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .hide(getSupportFragmentManager().findFragmentByTag("THIRD_FRAG_TAG"))
                                        .commit();
                            }
                            break;
                        case 2: // третья вкладка
                            if (getSupportFragmentManager().findFragmentByTag("THIRD_FRAG_TAG") != null) { // если не нул то производим следующую операцию show()
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .show(getSupportFragmentManager().findFragmentByTag("THIRD_FRAG_TAG"))
                                        .commit();
                            } else { //если нул то производим следующий add. через else
                                // CallsFragment is added here only when no fragment carries this
                                // tag yet.
                                getSupportFragmentManager().beginTransaction()
                                        .add(R.id.your_placeholder, new CallsFragment(), "THIRD_FRAG_TAG")
                                        .commit();
                            }
                            //Скрываем остальные фрагменты по тегу каждый
                            if (getSupportFragmentManager().findFragmentByTag("FIRST_FRAG_TAG").isVisible() || getSupportFragmentManager().findFragmentByTag("SECOND_FRAG_TAG").isVisible()) {
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .hide(getSupportFragmentManager().findFragmentByTag("FIRST_FRAG_TAG"))
                                        .commit();
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .hide(getSupportFragmentManager().findFragmentByTag("SECOND_FRAG_TAG"))
                                        .commit();
                            }
                            break;

                        case 3: //четвертая вкладка
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear().commit();
                            Intent intent = new Intent(getApplicationContext(), loginPage.class);
                            startActivity(intent);
                            finish();
                            break;
                    }
                }

            }
        });

    }


    /**
     * Each getter reads its value again from the intent extras on every call and also sets
     * tv_nomer_rabota. Because they touch a view, they must run on the main thread.
     */
    public String getDate_now() {

        tv_nomer_rabota.setText(String.valueOf(iNomerRabota));
        return getIntent().getExtras().get("date_now").toString();
    }
    public String getizdelie_name() {
        tv_nomer_rabota.setText(String.valueOf(iNomerRabota));
        return getIntent().getExtras().get("izdelie_name").toString();
    }
    public String getplan_date_sborki() {
        tv_nomer_rabota.setText(String.valueOf(iNomerRabota));
        return getIntent().getExtras().get("plan_date_sborki").toString();
    }
    public String getkol_zadeystvennyh() {
        tv_nomer_rabota.setText(String.valueOf(iNomerRabota));
        return getIntent().getExtras().get("kol_zadeystvennyh").toString();
    }
    public String getmaster_smeny() {
        tv_nomer_rabota.setText(String.valueOf(iNomerRabota));
        return getIntent().getExtras().get("master_smeny").toString();
    }

    /**
     * Starts Sbor_dannyh_zvek and finishes this activity, so pressing back does not return to this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),Sbor_dannyh_zvek.class);
        startActivity(intent);
        finish();
    }
}
