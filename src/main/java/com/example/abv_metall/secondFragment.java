/*
 * Records one work operation on a form and posts it to a server. The switches stamp start and end
 * times through currentTime(). The photo buttons either open the camera or first ask for
 * permissions: storage is requested first, and its result always goes on to the camera request.
 * Camera results are decoded into operationBitmap or problemBitmap. Sliding the submit control
 * checks the required fields, then sends the operation with its photo as a form POST and, if a
 * problem photo exists, a second POST. On success the form is cleared and iNomerRabota advances.
 */
package com.example.abv_metall;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

/**
 * The views and flags declared here are the class-level state. The listeners in onViewCreated work
 * on locals with the same names, so only the bitmaps, counters, ssimpledate, permission flags and
 * launchers carry state between callbacks.
 */
public class secondFragment extends Fragment {
    SharedPreferences sharedPreferences;
    private String user_id;
    private String email;
    private String password;
    private String hash;
    TimePickerDialog picker;
    TextInputEditText tf_name, tf_time_cap, tf_time_start, tf_time_end, tf_process, tf_problem;
    AppCompatImageButton btn_mic;
    Button btn_mic2, btn_foto1, btn_mic3, btn_foto3, btn_selectImage, btn_add;
    ImageView operationImage;
    SwitchMaterial switch_to_end, switch_to_cap, switch_to_start;
    SlideToActView Zavesti_dannye_v_sistemu, zakonchit;
    private final int REQ_CODE_SPEECH_INPUT1 = 101;
    private final int REQ_CODE_SPEECH_INPUT2 = 102;
    private final int REQ_CODE_SPEECH_INPUT3 = 103;
    /**
     * Index 0 is the storage permission and index 1 the camera permission; the request methods and
     * the permission callbacks address them by these indexes.
     */
    String[] requared_permisions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Set by requestPermissionStorageImages or its launcher callback; the shown code only writes
     * it and never uses it to decide what happens.
     */
    boolean is_storage_image_permitted = false;
    /**
     * Starts false, so the first tap on either photo button always goes through the permission
     * requests instead of opening the camera. A later tap opens the camera once this has been set
     * to true.
     */
    boolean is_camera_access_permitted = false;
    String TAG = "Permission";
    private ActivityResultLauncher<String> request_permission_launcher_camera_access;
    private ActivityResultLauncher<String> request_permission_launcher_storage_images;
    /**
     * One launcher per photo slot, so each camera result lands in the right bitmap: camera1 is the
     * operation photo and camera2 the problem photo.
     */
    private ActivityResultLauncher<Intent> launcher_for_camera1;
    private ActivityResultLauncher<Intent> launcher_for_camera2;
    ArrayList<Uri> uri = new ArrayList<>();
    String[] items = {"Рабочий стол", "Канбан доска", "План цеха", "Выход"};
    AutoCompleteTextView autoCompleteTextView2, autoCompleteTextView3, autoCompleteTextView4, autoCompleteTextView1;
    ArrayAdapter<String> adapteritems, PostAdapter, RabotnikAdapter, RabotaAdapter;
    RecyclerView recyclerView;
    RecyclerAdaptor adaptor;
    ArrayList<Uri> list;
    ViewPager2 viewPager2;
    TextView tv_nomer_rabota, tv_nomer_plan_date_sborki;
    /**
     * Sent as nomer_raboty and incremented only when the server answers "success". A rejected or
     * failed submission is therefore retried under the same number.
     */
    int iNomerRabota = 1; //number of operation
    Uri uri_for_camera1, uri_for_camera2;
    /**
     * Filled by the camera callbacks and set back to null after a successful submission. Each one
     * holds the full decoded image until then.
     */
    Bitmap operationBitmap , problemBitmap; //for store photos
    String URL1 = "http://api.example/insertToDB2.php";
    /**
     * Counts operation photos taken since the last successful submission; the submit check
     * requires it to be non-zero alongside operationBitmap, and success resets it to 0.
     */
    int operationInt = 0;
    ArrayList<String> PostList = new ArrayList<>();
    ArrayList<String> RabotnikList = new ArrayList<>();
    ArrayList<String> RabotaList = new ArrayList<>();
    ImageView img_photo;
    /**
     * Written by currentTime() and read right after by the switch listeners, so it always holds
     * the most recent stamp.
     */
    String ssimpledate;

    /**
     * Every launcher is registered here because registerForActivityResult must be called before
     * the fragment is created; calling it later, for example in a click handler, throws an
     * IllegalStateException.
     */
    public secondFragment(){
        launcher_for_camera1 = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled capture gives a result code other than RESULT_OK and changes
                        // nothing, so an earlier photo stays in place.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            try {
                                // Reads the full-size image the camera app wrote to the MediaStore
                                // entry made in openCamera1. If decoding throws, the exception is
                                // only printed, operationBitmap keeps its previous value and
                                // operationInt is not incremented.
                                operationBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri_for_camera1);
                                Toast.makeText(getActivity(), "фото операции добавлено", Toast.LENGTH_LONG).show();
                                operationInt++;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
        launcher_for_camera2 = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            try {
                                // Same flow as the operation photo, but there is no counter,
                                // because the problem photo is optional for submission.
                                problemBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri_for_camera2);
                                Toast.makeText(getActivity(), "фото проблемы добавлено", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );

        // Only records the user's answer. The camera is not opened here, so after granting, the
        // user has to tap the photo button again.
        request_permission_launcher_camera_access = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        Log.d(TAG, requared_permisions[1] + "granted");
                        is_camera_access_permitted = true;
                    } else {
                        Log.d(TAG, requared_permisions[1] + "not granted");
                        is_camera_access_permitted = false;
                    }
                }
        );
        request_permission_launcher_storage_images = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        Log.d(TAG, requared_permisions[0] + "granted");
                        is_storage_image_permitted = true;
                    } else {
                        Log.d(TAG, requared_permisions[0] + "not granted");
                        is_storage_image_permitted = false;
                    }
                    // Runs whether storage was granted or denied, so one tap always leads on to
                    // the camera permission step.
                    requestPermissionCameraAccess();
                }
        );
    }

    public static secondFragment newInstance(String param1, String param2) {
        secondFragment fragment = new secondFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This local, not the unassigned field, is what the submit listener below reads user_id
        // and company_id from.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myAppName", Context.MODE_PRIVATE);
        // проверяем значение "logged", по умолчанию - false
        if (sharedPreferences.getString("logged","false").equals("false")){
            // если пользователь не авторизовался
            // то мы переходим на страницу авторизации(loginPage)
            Intent intent = new Intent(getActivity(), loginPage.class);
            // finish() only schedules the activity to close, so the rest of this method still runs
            // and wires up the listeners.
            startActivity(intent);

            // закрываем текущую активность
            getActivity().finish();
        }
        // Every view here is a local captured by the anonymous listeners below. They must stay
        // effectively final for that capture to compile.
        TextInputEditText tf_name = view.findViewById(R.id.tf_name);
        AppCompatImageButton btn_mic = view.findViewById(R.id.btn_mic);

        SwitchMaterial switch_to_start = view.findViewById(R.id.switch_to_start);
        TextInputEditText tf_time_start = view.findViewById(R.id.tf_time_start);
        TextInputEditText tf_start_pravka = view.findViewById(R.id.tf_start_pravka);
        SwitchMaterial switch_to_end = view.findViewById(R.id.switch_to_end);
        TextInputEditText tf_time_end = view.findViewById(R.id.tf_time_end);
        TextInputEditText tf_end_pravka = view.findViewById(R.id.tf_end_pravka);
        Button btn_mic2 = view.findViewById(R.id.btn_mic2);
        Button btn_foto1 = view.findViewById(R.id.btn_process_foto);
        Button btn_process_selectImage = view.findViewById(R.id.btn_process_selectImage);
        TextInputEditText tf_process = view.findViewById(R.id.tf_process);
        Button btn_mic3 = view.findViewById(R.id.btn_mic3);
        Button btn_foto3 = view.findViewById(R.id.btn_foto3);
        Button btn_selectImage = view.findViewById(R.id.btn_selectImage);
        Button btn_add = view.findViewById(R.id.btn_add);
        TextInputEditText tf_problem = view.findViewById(R.id.tf_problem);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        SlideToActView Zavesti_dannye_v_sistemu = view.findViewById(R.id.Zavesti_dannye_v_sistemu);
        SlideToActView btn_ostanovka = view.findViewById(R.id.btn_ostanovka);
        SlideToActView btn_send_to_server = view.findViewById(R.id.btn_send_to_server);
        SlideToActView zakonchit = view.findViewById(R.id.zakonchit);

        // Tapping stamps the current time into the start field and disables the switch, so the
        // start time cannot be overwritten until a successful submission enables it again.
        switch_to_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTime();
                tf_time_start.setText(ssimpledate);
                switch_to_start.setEnabled(false);
            }
        });

        switch_to_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTime();
                tf_time_end.setText(ssimpledate);
                switch_to_end.setEnabled(false);

            }
        });

        // Without camera access this tap starts the chain storage then camera permission request.
        // It does not retry the photo afterwards.
        btn_foto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(is_camera_access_permitted) {
                    openCamera1();
                } else {
                    requestPermissionStorageImages();
                }

            }
        });

        btn_foto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(is_camera_access_permitted) {
                    openCamera2();
                } else {
                    requestPermissionStorageImages();
                }

            }
        });

        // The final slide gesture submits the form. Each path that does not end in server
        // "success" calls resetSlider() so the user can slide again.
        Zavesti_dannye_v_sistemu.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {

                // These views are searched in the whole activity view hierarchy through
                // getActivity(), not only in this fragment's view.
                AutoCompleteTextView autoCompleteTextView2 = getActivity().findViewById(R.id.autoCompleteTextView2);
                AutoCompleteTextView autoCompleteTextView4 = getActivity().findViewById(R.id.autoCompleteTextView4);
                AutoCompleteTextView autoCompleteTextView3 = getActivity().findViewById(R.id.autoCompleteTextView3);
                AutoCompleteTextView autoCompleteTextView_proccess = getActivity().findViewById(R.id.autoCompleteTextView_proccess);
                TextView tv_nomer_rabota = getActivity().findViewById(R.id.tv_nomer_rabota);
                String selectedoperation = autoCompleteTextView4.getText().toString();
                String selectedPost = autoCompleteTextView2.getText().toString();
                String rabotnik_name = autoCompleteTextView3.getText().toString();
                String selected_process = autoCompleteTextView_proccess.getText().toString();
                // All values are read into locals now, at slide time, so both requests send the
                // same snapshot. The problem request carries the same nomer_raboty even though
                // iNomerRabota may advance before it is sent.
                String nomer_raboty = String.valueOf(iNomerRabota);
                // The fallback string is sent as is when the key is missing from the preferences.
                String user_id = sharedPreferences.getString("user_id", "нет значений");
                String company_id = sharedPreferences.getString("company_id", "нет значений");
                String operation_name = tf_name.getText().toString();
                String operation_description = tf_process.getText().toString();
                String problem = tf_problem.getText().toString();
                String time_start = tf_time_start.getText().toString();
                String time_end = tf_time_end.getText().toString();
                // The host activity must be of type text, otherwise this cast throws
                // ClassCastException. It supplies the date, the product and the shift fields sent
                // with every record.
                text activity = (text) getActivity();
                String date_now = activity.getDate_now();
                String izdelie_name = activity.getizdelie_name();
                String plan_date_sborki = activity.getplan_date_sborki();
                String kol_zadeystvennyh = activity.getkol_zadeystvennyh();
                String master_smeny = activity.getmaster_smeny();


                // Submission needs an operation photo, a non-zero photo count, a non-blank
                // operation name and all three dropdowns changed from their fixed prompt texts.
                // The comparisons use trimmed text, so surrounding spaces do not get past the
                // check.
                if (operationBitmap != null
                        && !autoCompleteTextView2.getText().toString().trim().equals("выберите пост")
                        && !autoCompleteTextView3.getText().toString().trim().equals("выберите работника")
                        && !autoCompleteTextView4.getText().toString().trim().equals("выберите работу")
                        && operationInt != 0
                        && !tf_name.getText().toString().trim().equals("")){


                    // загрузка данных о работе на сервер
                    ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
                    // The JPEG is written at quality 100 and then Base64-encoded with DEFAULT
                    // flags, which add line breaks. The whole image travels as one form field.
                    operationBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream1);
                    byte[] bytes1 = byteArrayOutputStream1.toByteArray();
                    String operationBase64Image = Base64.encodeToString(bytes1, Base64.DEFAULT);
                    // A Volley POST with form parameters from getParams(); the listener runs on
                    // the main thread, so it can touch views directly.
                    StringRequest SQL_work_done = new StringRequest(Request.Method.POST, URL1, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The response is matched exactly, so a reply with surrounding
                            // whitespace counts as neither "success" nor "failure".
                            if(response.equals("success")){
                                Toast.makeText(getActivity(), "работает", Toast.LENGTH_LONG).show();
                                tf_name.setText("");
                                tf_time_start.setText("");
                                tf_time_end.setText("");
                                tf_process.setText("");
                                tf_problem.setText("");
                                // The counter advances only here, so each accepted record gets the
                                // next number, for example 1, then 2.
                                iNomerRabota++;
                                operationBitmap = null;
                                problemBitmap = null;
                                operationInt = 0;
                                // Unchecks and re-enables both time switches so the next operation
                                // can be stamped.
                                switch_to_start.setChecked(false);
                                switch_to_start.setEnabled(true);
                                switch_to_end.setChecked(false);
                                switch_to_end.setEnabled(true);
                                Zavesti_dannye_v_sistemu.resetSlider();
                            }
                            else if(response.equals("failure")){
                                Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                            }
                            // Covers "failure" and any other unexpected body; only "failure" shows
                            // a toast, but every non-success reply unlocks the slider.
                            if(!response.equals("success")){
                                Zavesti_dannye_v_sistemu.resetSlider(); // запись не принята - слайдер снова можно сдвинуть
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network failures and HTTP errors land here. The slider is reset but
                            // the form is kept so the user can retry.
                            Toast.makeText(getActivity(), error.toString().trim(), Toast.LENGTH_SHORT).show();
                            Zavesti_dannye_v_sistemu.resetSlider();
                        }
                    }) {
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Volley calls this when building the body, but every value comes from
                            // locals captured at slide time. Later edits to the form do not change
                            // a request that is already queued.
                            Map<String, String> data = new HashMap<>();
                            data.put("user_id", user_id);
                            data.put("company_id", company_id);
                            data.put("date_now", date_now);
                            data.put("izdelie_name", izdelie_name);
                            data.put("plan_date_sborki", plan_date_sborki);
                            data.put("kol_zadeystvennyh", kol_zadeystvennyh);
                            data.put("master_smeny", master_smeny);
                            data.put("post_name", selectedPost);
                            data.put("rabotnik_name", rabotnik_name);
                            data.put("process347", selected_process);
                            data.put("post_operation", selectedoperation);
                            data.put("operation_name", operation_name);
                            data.put("image", operationBase64Image);
                            data.put("nomer_raboty", nomer_raboty);
                            data.put("tf_time_start", time_start);
                            data.put("tf_time_end", time_end);
                            data.put("operation_description", operation_description);
                            return data;
                        }
                    };
                    // A new request queue is created for each submission. The problem request
                    // below is queued at once, without waiting for this response.
                    Volley.newRequestQueue(getActivity()).add(SQL_work_done);

                    // загрузка данных о проблеме на сервер
                    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    // Only sent when a problem photo exists; the problem text alone is not
                    // submitted.
                    if (problemBitmap!= null){
                        problemBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
                        byte[] bytes2 = byteArrayOutputStream2.toByteArray();
                        String problemBase64Image = Base64.encodeToString(bytes2, Base64.DEFAULT);
                        String UrlProblem = "http://api.example/problemLoad.php";
                        StringRequest problemRequest = new StringRequest(Request.Method.POST, UrlProblem, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The result of this request does not reset the form or the
                                // slider; only the operation request drives those.
                                if(response.equals("success")){
                                    Toast.makeText(getActivity(), "работает", Toast.LENGTH_LONG).show();
                                }
                                else if(response.equals("failure")){
                                    Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Toast.makeText(getActivity(), error.toString().trim(), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Carries the same user, company, plan date and work number as the
                                // operation request, which ties the problem to that record.
                                Map<String, String> data = new HashMap<>();
                                data.put("user_id", user_id);
                                data.put("company_id", company_id);
                                data.put("plan_date_sborki", plan_date_sborki);
                                data.put("nomer_raboty", nomer_raboty);
                                data.put("problem_text", problem);
                                data.put("image", problemBase64Image);
                                return data;
                            }
                        };
                        Volley.newRequestQueue(getActivity()).add(problemRequest);
                    }


                } else {
                    // Shown when any required field is missing; the slider is reset so the user
                    // can fix the form and slide again.
                    Toast.makeText(getActivity(), "заполните обязательные поля(Фото процесса, пост, работник и работа)", Toast.LENGTH_LONG).show();
                    Zavesti_dannye_v_sistemu.resetSlider();
                }
            }
        });

        btn_ostanovka.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                // остановка пока ничего не делает
            }
        });
    }

    /**
     * The pattern has a leading space, so 14:05:09 becomes " 14:05:09", and that string is copied
     * into the time field as is.
     */
    public void currentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss", Locale.getDefault());
        ssimpledate = sdf.format(new Date());
    }
    /**
     * A MediaStore row is inserted first, so the camera app has a URI to write the full-size image
     * to through EXTRA_OUTPUT. The callback later reads it back from uri_for_camera1.
     */
    public void openCamera1(){
        // берем фотографию с камеры телефона и сохраняем её в memory галлереи телефона, получаем её uri
        ContentValues values1 = new ContentValues();
        values1.put(MediaStore.Images.Media.TITLE, "ПРИМЕР-ЗАВОД");
        values1.put(MediaStore.Images.Media.DESCRIPTION,"отснято благодоря ПРИМЕР-ЗАВОД");
        uri_for_camera1 = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values1);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera1);
        // The result comes back asynchronously to the callback registered in the constructor;
        // nothing here waits for it.
        launcher_for_camera1.launch(cameraIntent);
    }
    /**
     * Same as openCamera1, but it writes to uri_for_camera2 and reports through
     * launcher_for_camera2, so the image becomes problemBitmap.
     */
    public void openCamera2(){
        // берем фотографию с камеры телефона и сохраняем её в memory галлереи телефона, получаем её uri
        ContentValues values2 = new ContentValues();
        values2.put(MediaStore.Images.Media.TITLE, "ПРИМЕР-ЗАВОД");
        values2.put(MediaStore.Images.Media.DESCRIPTION,"отснято благодоря ПРИМЕР-ЗАВОД");
        uri_for_camera2 = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera2);
        launcher_for_camera2.launch(cameraIntent);
    }

    /**
     * If the camera permission is already granted, the flag is set directly and no dialog is
     * shown. Otherwise the launcher's callback sets the flag once the user answers.
     */
    public void requestPermissionCameraAccess() {
        if (ContextCompat.checkSelfPermission(
                getActivity(), requared_permisions[1]) ==
                PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, requared_permisions[1] + "granted");
            is_camera_access_permitted = true;
        } else {
            request_permission_launcher_camera_access.launch(
                    requared_permisions[1]);
        }
    }

    /**
     * Entry point of the permission chain. Whether storage is already granted or the user answers
     * the dialog, the camera check follows, directly or from the launcher callback.
     */
    public void requestPermissionStorageImages() {
        if (ContextCompat.checkSelfPermission(
                getActivity(), requared_permisions[0]) ==
                PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, requared_permisions[0] + "granted");
            is_storage_image_permitted = true;
            requestPermissionCameraAccess();
        } else {
            request_permission_launcher_storage_images.launch(
                    requared_permisions[0]);
        }
    }

}
