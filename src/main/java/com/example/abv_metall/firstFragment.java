/*
 * Records one finished job entry and sends it to a server. Switches stamp start and end times into
 * text fields, and camera buttons capture a required operation photo and an optional problem
 * photo. Completing the slider checks the required inputs, encodes the photos as Base64 JPEG and
 * POSTs them with the form fields through Volley. Photo buttons open the camera only once the
 * camera flag is set; otherwise they start a permission chain in which the storage request's
 * callback triggers the camera request. The camera callbacks, permission callbacks and send
 * listener share the bitmap fields, the photo counter and the job number, and an accepted send
 * resets the first three and advances the job number.
 */
package com.example.abv_metall;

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
import com.android.volley.RequestQueue;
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

public class firstFragment extends Fragment {
    SwitchMaterial switch_to_start, switch_to_end, switch_to_cap;
    TextInputEditText tf_time_start, tf_time_end, tf_name, tf_time_cap;
    SharedPreferences sharedPreferences;
    private String user_id, email, hash, password;
    String[] items = {"Рабочий стол", "Канбан доска", "План цеха", "Выход"};
    AutoCompleteTextView autoCompleteTextView1, autoCompleteTextView2, autoCompleteTextView3, autoCompleteTextView4;
    ArrayAdapter<String> adapteritems;
    /**
     * Counts operation photos decoded since the last accepted send; a nonzero value is one of the
     * send preconditions, and it returns to 0 only on a "success" response.
     */
    int operationInt = 0;
    SlideToActView Zavesti_dannye_v_sistemu, zakonchit;
    private final int REQ_CODE_SPEECH_INPUT1 = 101;
    private final int REQ_CODE_SPEECH_INPUT2 = 102;
    private final int REQ_CODE_SPEECH_INPUT3 = 103;
    TimePickerDialog picker;
    Button btn_add, btn_foto1, btn_mic2, btn_mic3, btn_foto3, btn_selectImage;
    AppCompatImageButton btn_mic;
    /**
     * Filled by the first camera callback and required before sending; cleared after the server
     * accepts a record.
     */
    Bitmap operationBitmap;
    private ActivityResultLauncher<Intent> launcher_for_camera1;
    private ActivityResultLauncher<Intent> launcher_for_camera2;

    TextInputEditText tf_process, tf_problem;
    String ssimpledate;
    /**
     * Optional; when it is non-null at send time, a second request carries it to the problem
     * endpoint.
     */
    Bitmap problemBitmap;
    ImageView img_photo ,operationImage;
    RecyclerView recyclerView;
    private ActivityResultLauncher<String> request_permission_launcher_storage_images;
    private ActivityResultLauncher<String> request_permission_launcher_camera_access;
    /**
     * Index 0 is the storage permission and index 1 is the camera permission; the permission
     * methods and callbacks address them by these indexes.
     */
    String [] requared_permisions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA
    };
    /**
     * Both flags start false, so the first tap on a photo button always goes through the
     * permission chain instead of opening the camera.
     */
    boolean is_storage_image_permitted = false;
    boolean is_camera_access_permitted = false;
    String TAG = "Permission";
    ArrayAdapter<String> RabotnikAdapter;
    RecyclerAdaptor adaptor;
    ArrayList<Uri> list;
    ArrayList<Uri> uri = new ArrayList<>();
    /**
     * Each URI is assigned just before its camera launch and read back in the matching result
     * callback, so the launch must come first.
     */
    Uri uri_for_camera1, uri_for_camera2;



    ArrayList<String> PostList = new ArrayList<>();
    ArrayList<String> RabotnikList = new ArrayList<>();
    ArrayList<String> RabotaList = new ArrayList<>();
    ArrayAdapter<String> PostAdapter, RabotaAdapter;
    ViewPager2 viewPager2;
    TextView  tv_nomer_rabota, tv_nomer_plan_date_sborki;
    /**
     * Starts at 1 and is sent as nomer_raboty; it grows only on a "success" reply, so after two
     * accepted sends the next record carries 3. A new fragment instance starts again at 1.
     */
    int iNomerRabota = 1;
    /**
     * Endpoint for the main job record; the problem photo uses its own URL further down.
     */
    String URL1 = "http://workshop-api.example/insertToDB2.php";
    /**
     * All four result launchers are registered here because androidx requires
     * registerForActivityResult to be called before the fragment is created.
     */
    public firstFragment() {
        launcher_for_camera1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                //Этот метод вызывается после закрытия окна запуска камеры
                if (result.getResultCode() == Activity.RESULT_OK ){
                    // если вернулось ОК, то загружаем фото в Bitmap
                    try {
                        // Decodes the full image that the camera wrote to uri_for_camera1. On
                        // IOException the trace is printed, the previous bitmap stays and the
                        // counter is not raised.
                        operationBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                                uri_for_camera1);
                        Toast.makeText(getActivity(),"фото операции добавлено",Toast.LENGTH_LONG).show();
                        // Raised only after a successful decode, so a cancelled or failed capture
                        // never satisfies the send check.
                        operationInt ++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        launcher_for_camera2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                //Этот метод вызывается после закрытия окна запуска камеры
                if (result.getResultCode() == Activity.RESULT_OK ){
                    // если вернулось ОК, то загружаем фото в Bitmap
                    try {
                        // Same flow for the problem photo, with no counter, because this photo is
                        // optional.
                        problemBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                                uri_for_camera2);
                        Toast.makeText(getActivity(),"фото проблемы добавлено",Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Only records the result; a grant does not open the camera, so the user has to tap the
        // photo button again.
        request_permission_launcher_camera_access = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                Log.d(TAG, requared_permisions[1] + "granted");
                is_camera_access_permitted = true;
            } else {
                Log.d(TAG, requared_permisions[1] + "not granted");
                    is_camera_access_permitted = false;
            }
        });
        // Whatever the storage result, the callback moves on to the camera permission, so one tap
        // asks for both in turn.
        request_permission_launcher_storage_images = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                Log.d(TAG, requared_permisions[0] + "granted");
                is_storage_image_permitted = true;
            } else {
                Log.d(TAG, requared_permisions[0] + "not granted");
                is_storage_image_permitted = false;
            }
            requestPermissionCameraAccess();
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Both parameters are ignored; it returns a plain instance with no arguments bundle.
     */
    public static firstFragment newInstance(String param1, String param2) {
        firstFragment fragment = new firstFragment();
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_first, container, false);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
//проверка наличия авторизации
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myAppName", Context.MODE_PRIVATE);
        // The login state is stored as a string; a missing key reads as "false" and triggers the
        // redirect.
        String isLogged = sharedPreferences.getString("logged", "false");
        if (isLogged.equals("false")) {
            Intent intent = new Intent(getActivity(), loginPage.class);
            startActivity(intent);
            // finish() closes the host activity, but the rest of this method still runs for this
            // call.
            getActivity().finish();

        }
//окончание проверки наличия авторизации

        TextInputEditText tf_name = view.findViewById(R.id.tf_name);
        // These locals share the names of fields; the listeners below capture the locals, not the
        // fields.
        AppCompatImageButton btn_mic = view.findViewById(R.id.btn_mic);
        SwitchMaterial switch_to_start = view.findViewById(R.id.switch_to_start);
        TextInputEditText tf_time_start = view.findViewById(R.id.tf_time_start);
        TextInputEditText tf_start_pravka = view.findViewById(R.id.tf_start_pravka);
        SwitchMaterial switch_to_end= view.findViewById(R.id.switch_to_end);
        TextInputEditText tf_time_end = view.findViewById(R.id.tf_time_end);
        TextInputEditText tf_end_pravka = view.findViewById(R.id.tf_end_pravka);
        Button btn_mic2 = view.findViewById(R.id.btn_mic2);
        Button btn_process_foto = view.findViewById(R.id.btn_process_foto);
        Button btn_process_selectImage = view.findViewById(R.id.btn_process_selectImage);
        TextInputEditText tf_process = view.findViewById(R.id.tf_process);
        Button btn_mic3 = view.findViewById(R.id.btn_mic3);
        Button btn_foto3 = view.findViewById(R.id.btn_foto3);
        Button btn_selectImage = view.findViewById(R.id.btn_selectImage);
        Button btn_add = view.findViewById(R.id.btn_add);
        TextInputEditText tf_problem = view.findViewById(R.id.tf_problem);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        SlideToActView Zavesti_dannye_v_sistemu = view.findViewById(R.id.Zavesti_dannye_v_sistemu);
        SlideToActView btn_ostanovka = view.findViewById(R.id.btn_ostanovka);
        SlideToActView btn_send_to_server = view.findViewById(R.id.btn_send_to_server);
        SlideToActView zakonchit = view.findViewById(R.id.zakonchit);

        switch_to_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // currentTime stores its result in the ssimpledate field, which is read on the
                // next line, so these two calls must stay in this order.
                currentTime();//вызываем метод, в который записываем текущее время
                tf_time_start.setText(ssimpledate);
                // Disabling the switch means the start time is stamped once per entry; an accepted
                // send unchecks it and enables it again.
                switch_to_start.setEnabled(false); // переключатель отключен
            }
        });

        switch_to_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentTime();//вызываем метод, в который записываем текущее время
                tf_time_end.setText(ssimpledate);
                switch_to_end.setEnabled(false); // переключатель отключен
            }
        });
        //    операция для камеры

        btn_process_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag false, the tap only starts the permission chain, and the camera
                // opens on a later tap.
                if (is_camera_access_permitted) {
                    openCamera1();
                } else {
                    requestPermissionStorageImages();
                }
            }
        });

        btn_foto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_camera_access_permitted) {
                    openCamera2();
                } else {
                    requestPermissionStorageImages();
                }
            }
        });

        // Runs when the slide finishes. It reads every input, validates it, and sends either one
        // request or two.
        SlideToActView.OnSlideCompleteListener Zavesti_dannye_v_sistemu_yes = new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                // Looked up through the activity's whole view hierarchy each time, so the
                // dropdowns' current texts are read at slide time.
                AutoCompleteTextView autoCompleteTextView2 = getActivity().findViewById(R.id.autoCompleteTextView2);
                AutoCompleteTextView autoCompleteTextView4 = getActivity().findViewById(R.id.autoCompleteTextView4);
                AutoCompleteTextView autoCompleteTextView3 = getActivity().findViewById(R.id.autoCompleteTextView3);
                AutoCompleteTextView autoCompleteTextView_proccess = getActivity().findViewById(R.id.autoCompleteTextView_proccess);
                TextView tv_nomer_rabota = getActivity().findViewById(R.id.tv_nomer_rabota);
                String selectedoperation = autoCompleteTextView4.getText().toString();
                String selectedPost = autoCompleteTextView2.getText().toString();
                String rabotnik_name = autoCompleteTextView3.getText().toString();
                String selected_process = autoCompleteTextView_proccess.getText().toString();
                String nomer_raboty = String.valueOf(iNomerRabota);
                // If a preference key is missing, its literal fallback string is sent to the
                // server as the value.
                String user_id = sharedPreferences.getString("user_id", "нет значений");
                String company_id = sharedPreferences.getString("company_id", "нет значений");
                String operation_name = tf_name.getText().toString();
                String operation_description = tf_process.getText().toString();
                String problem = tf_problem.getText().toString();
                String time_start = tf_time_start.getText().toString();
                String time_end = tf_time_end.getText().toString();
                // The host activity must be of type text, or the cast throws ClassCastException;
                // it supplies the shared header values of the record.
                text activity = (text) getActivity();
                String date_now = activity.getDate_now();
                String izdelie_name = activity.getizdelie_name();
                String plan_date_sborki = activity.getplan_date_sborki();
                String kol_zadeystvennyh = activity.getkol_zadeystvennyh();
                String master_smeny = activity.getmaster_smeny();

                // обязательны фото операции, пост, работник, работа и название
                if ((operationBitmap != null) && (!autoCompleteTextView2.getText().toString().trim().equals("выберите пост"))
                        && (!(autoCompleteTextView3.getText().toString().trim().equals("выберите работника")))
                        && (!(autoCompleteTextView4.getText().toString().trim().equals("выберите работу")))
                        && (operationInt != 0)
                        && !(tf_name.getText().toString().trim().equals(""))) {

                //Здесь ШЛЕМ ФОТО и запрос на сервер

                ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();// создать выходной поток
                // JPEG at quality 100. Base64.DEFAULT wraps lines every 76 characters, so the
                // string sent contains newlines.
                operationBitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream1);// нужно сжимать битмап
                byte[] bytes1 = byteArrayOutputStream1.toByteArray();// делаем масив из выходного потока
                String operationBase64Image = Base64.encodeToString(bytes1, Base64.DEFAULT);


                // The reply body is compared exactly, with no trimming, so " success" or
                // "success\n" counts as a rejection.
                StringRequest SQL_work_done = new StringRequest(Request.Method.POST, URL1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.equals("success")) {
                            Toast.makeText(getActivity(), "работает", Toast.LENGTH_LONG).show();

                            // зачистим все
                            tf_name.setText("");
                            tf_time_start.setText("");
                            tf_time_end.setText("");
                            tf_process.setText("");
                            tf_problem.setText("");
                            // The job number is advanced only here, so a rejected or failed send
                            // reuses the same number on the next attempt.
                            iNomerRabota++;
                            // Clearing the bitmap and the counter forces a new operation photo
                            // before the next record can be sent.
                            operationBitmap = null;
                            problemBitmap = null;
                            operationInt = 0;
                            switch_to_start.setChecked(false);
                            switch_to_start.setEnabled(true);
                            switch_to_end.setChecked(false);
                            switch_to_end.setEnabled(true);
                            Zavesti_dannye_v_sistemu.resetSlider();

                        } else if (response.equals("failure")) {
                            Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();

                        }
                        // Every reply other than "success" frees the slider, including unknown
                        // text, which gets no toast.
                        if (!response.equals("success")) {
                            Zavesti_dannye_v_sistemu.resetSlider(); // запись не принята - слайдер снова можно сдвинуть
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout or HTTP errors arrive here; the slider is reset so the
                        // user can retry with the same inputs.
                        Toast.makeText(getActivity(), error.toString().trim(), Toast.LENGTH_SHORT).show();
                        Zavesti_dannye_v_sistemu.resetSlider();

                    }
                }){
                    // Volley calls this when it builds the form-encoded body; all values were
                    // captured as effectively final locals when the slide completed.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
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
                        // The key is sent exactly as written; the server has to expect this name.
                        data.put("process347",selected_process);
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
                    // A new queue is created for each send rather than shared.
                    RequestQueue SQL_work_done_queue = Volley.newRequestQueue(getActivity());     //работа с запросом через template
                    SQL_work_done_queue.add(SQL_work_done);

                //здесь идет загрузка фото в базу проблем
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();// создать выходной поток
                // The problem request is queued right after the main one and does not wait for its
                // reply. The two run independently and can finish in any order, so a problem photo
                // can be stored even when the main record is rejected.
                if (problemBitmap != null) {
                    problemBitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream2);// нужно сжимать битмап
                    String problemBase64Image = Base64.encodeToString(byteArrayOutputStream2.toByteArray(), Base64.DEFAULT);

                    String UrlProblem = "http://workshop-api.example/problemLoad.php";
                    StringRequest problemRequest = new StringRequest(Request.Method.POST, UrlProblem,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // This reply changes no state; problemBitmap is cleared only
                                    // by the main request's success, so after a main failure the
                                    // same photo is sent again on the next slide.
                                    if (response.equals("success")) {
                                        Toast.makeText(getActivity(), "работает", Toast.LENGTH_LONG).show();//выводим сообщение если сработало
                                    } else if (response.equals("failure")) {
                                        Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();//но если оно не сработало напишем это
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(getActivity(), error.toString().trim(), Toast.LENGTH_SHORT).show();//если не удалось присоединиться к сети
                                }
                            }){

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> data = new HashMap<>();
                            data.put("user_id", user_id);
                            data.put("company_id", company_id);
                            data.put("plan_date_sborki", plan_date_sborki);
                            // Carries the same job number as the main record, so the server can
                            // link the two.
                            data.put("nomer_raboty", nomer_raboty);
                            data.put("problem_text", problem);
                            data.put("image", problemBase64Image);        //отправяем сами данные из сериализации
                            return data;
                        }
                    };

                    RequestQueue problemRequestQueue = Volley.newRequestQueue(getActivity());     //работа с запросом через template
                    problemRequestQueue.add(problemRequest);
                }

                }else{
                    // Any missing input shows this toast and frees the slider, and nothing is
                    // sent.
                    Toast.makeText(getActivity(), "заполните обязательные поля(Фото процесса, пост, работник и работа)", Toast.LENGTH_LONG).show();
                    Zavesti_dannye_v_sistemu.resetSlider();
                }

            }
        };
        Zavesti_dannye_v_sistemu.setOnSlideCompleteListener(Zavesti_dannye_v_sistemu_yes);

        // This listener has an empty body, so completing that slider does nothing.
        SlideToActView.OnSlideCompleteListener btn_ostanovka_yes = new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
            }
        };
        btn_ostanovka.setOnSlideCompleteListener(btn_ostanovka_yes);
    }
    // метод вставки текущего времени
    public void currentTime(){
        //получаем текущую дату и преобразовываем ее в строку
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss", Locale.getDefault());
        // The pattern begins with a space and holds only the time of day, for example " 14:05:09",
        // with no date.
        ssimpledate = sdf.format(new Date());
    }

    public void openCamera1(){ // для кнопки фото процесса
        //launch camera button action
        //Сохранем фото в локальном хранилище телефона
        //Под каким именем
        ContentValues values1 = new ContentValues(); // Content values contains title and description
        values1.put(MediaStore.Images.Media.TITLE, "ПРОМ-ЦЕХ");
        values1.put(MediaStore.Images.Media.DESCRIPTION, "отснято благодоря ПРОМ-ЦЕХ");

        // Inserts an empty MediaStore image row and gets its content URI. Passing it as
        // EXTRA_OUTPUT makes the camera write the full-size photo there instead of returning a
        // thumbnail. The insert can return null.
        uri_for_camera1 = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values1);
        //Куда сохранить
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera1);
        // The result is handled by the callback registered in the constructor, which decodes from
        // uri_for_camera1.
        launcher_for_camera1.launch(cameraIntent);

    }

    public void openCamera2(){// для кнопки фоото3 - где проблема
        //launch camera button action
        //Сохранем фото в локальном хранилище телефона
        //Под каким именем
        ContentValues values2 = new ContentValues(); // Content values contains title and description
        values2.put(MediaStore.Images.Media.TITLE, "ПРОМ-ЦЕХ");
        values2.put(MediaStore.Images.Media.DESCRIPTION, "отснято благодоря ПРОМ-ЦЕХ");

        // The same as openCamera1, except that the URI and launcher feed the problem photo.
        uri_for_camera2 = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
        //Куда сохранить
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera2);
        launcher_for_camera2.launch(cameraIntent);

    }

    /**
     * When the permission is already granted, the flag is set at once; otherwise the flag is set
     * later by the launcher's callback.
     */
    public void requestPermissionCameraAccess() {
        // проверяем разрешение на использование камеры
        if (ContextCompat.checkSelfPermission(
                getActivity(), requared_permisions[1]) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, requared_permisions[1] +"granted");
            is_camera_access_permitted = true;
        } else {
            //Если не дал запрашиваем разрешение
            request_permission_launcher_camera_access.launch(
                    requared_permisions[1]);
        }
    }

    /**
     * The first step of the permission chain. When storage access is already granted, it goes
     * straight to the camera check; otherwise the storage callback makes that call after the user
     * answers.
     */
    public void requestPermissionStorageImages() {
        // проверяем разрешение на запись в хранилище
        if (ContextCompat.checkSelfPermission(
                getActivity(), requared_permisions[0]) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, requared_permisions[0] +"granted");
            is_storage_image_permitted = true;
            // Calling this here keeps both paths of the chain ending in the camera permission
            // check.
            requestPermissionCameraAccess();
        } else {
            //Если не дал запрашиваем разрешение
            request_permission_launcher_storage_images.launch(
                    requared_permisions[0]);
        }
    }

}
