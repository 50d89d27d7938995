/*
 * A work-status form screen that stamps start and end times when switches are tapped and captures
 * two kinds of photos, operation and problem, through the camera app. Each photo button first
 * checks a cached camera flag; if it is unset, a chain of runtime permission requests runs
 * instead: storage, then camera. Only a later tap opens the camera. Opening the camera creates a
 * MediaStore entry whose uri is kept in a field, and the matching result callback decodes the
 * image from that same uri into a bitmap field. The uri fields, flags and bitmaps live on the
 * fragment and are shared between the button handlers and the result callbacks.
 */
package com.example.abv_metall;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.ncorti.slidetoact.SlideToActView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StatusFragment extends Fragment {
    private String email;
    private String user_id;
    private String hash;
    SharedPreferences sharedPreferences;
    private String password;

    TimePickerDialog picker;
    String ssimpledate;

    AutoCompleteTextView autoCompleteTextView1, autoCompleteTextView2, autoCompleteTextView3, autoCompleteTextView4;
    String[] items = {"Рабочий стол", "Канбан доска", "План цеха", "Выход"};
    ArrayAdapter<String> adapteritems;
    ArrayAdapter<String> PostAdapter;
    ArrayAdapter<String> RabotnikAdapter;
    ArrayAdapter<String> RabotaAdapter;
    ArrayList<String> PostList = new ArrayList<>();
    ArrayList<String> RabotnikList = new ArrayList<>();
    ArrayList<String> RabotaList = new ArrayList<>();

    AppCompatImageButton btn_mic;
    Button btn_mic2, btn_mic3;
    private final int REQ_CODE_SPEECH_INPUT1 = 101;
    private final int REQ_CODE_SPEECH_INPUT2 = 102;
    private final int REQ_CODE_SPEECH_INPUT3 = 103;

    Button btn_foto1, btn_foto3, btn_selectImage, btn_add;
    /**
     * Set by openCamera1/openCamera2 just before the camera is launched and read back in the
     * matching result callback, so each must stay unchanged while the camera app is open.
     */
    Uri uri_for_camera1, uri_for_camera2;
    ImageView img_photo;
    ImageView operationImage;
    Bitmap operationBitmap;
    Bitmap problemBitmap;
    /**
     * Counts operation photos that were captured and decoded; only the camera1 callback increments
     * it, and problem photos leave it alone.
     */
    int operationInt = 0;
    ArrayList<Uri> list;
    ArrayList<Uri> uri = new ArrayList<>();

    RecyclerAdaptor adaptor;
    RecyclerView recyclerView;
    ViewPager2 viewPager2;

    SwitchMaterial switch_to_start, switch_to_end, switch_to_cap;
    TextInputEditText tf_name, tf_time_start, tf_time_end, tf_time_cap, tf_process, tf_problem;
    TextView tv_nomer_rabota, tv_nomer_plan_date_sborki;
    SlideToActView Zavesti_dannye_v_sistemu, zakonchit;

    int iNomerRabota = 1;
    String URL1 = "http://practice.example/insertToDB.php";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes such as rotation, so the pending camera
        // uri, the bitmaps and the permission flags are not lost while another app is in front.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_status, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are looked up as locals, and the listeners below capture these local
        // references.
        TextInputEditText tf_name = view.findViewById(R.id.tf_name);
        AppCompatImageButton btn_mic = view.findViewById(R.id.btn_mic);
        SwitchMaterial switch_to_start = view.findViewById(R.id.switch_to_start);
        TextInputEditText tf_time_start = view.findViewById(R.id.tf_time_start);
        TextInputEditText tf_start_pravka = view.findViewById(R.id.tf_start_pravka);

        SwitchMaterial switch_to_end = view.findViewById(R.id.switch_to_end);
        TextInputEditText tf_time_end = view.findViewById(R.id.tf_time_end);
        TextInputEditText tf_end_pravka = view.findViewById(R.id.tf_end_pravka);
        Button btn_mic2 = view.findViewById(R.id.btn_mic2);
        //add photo
        Button btn_process_foto = view.findViewById(R.id.btn_process_foto);
        //add photo from gallaery
        Button btn_process_selectImage = view.findViewById(R.id.btn_process_selectImage);
        //edit text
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

        switch_to_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentTime writes the shared ssimpledate field, so it has to run before the
                // field is read on the next line.
                currentTime();
                tf_time_start.setText(ssimpledate);
                // Disabling the switch after the first tap keeps the first stamped time; later
                // taps cannot overwrite it.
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
        //foto
        btn_process_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is not yet known, the first tap only asks for it (storage, then
                // camera); the camera opens on a later tap, after the flag is set.
                if (is_camera_access_permitted) {
                    openCamera1();
                } else {
                    requestPermissionStorageImages();
                }
            }
        });
        // Same permission gate as the operation-photo button, but a granted tap feeds openCamera2
        // and so fills problemBitmap.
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
        Zavesti_dannye_v_sistemu.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {

            }
        });


    }


    //свежее время
    public void currentTime() {
        // The pattern starts with a space, so a tap at 14:05:09 yields " 14:05:09", and that text
        // goes into the field as is.
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss", Locale.getDefault());
        ssimpledate = sdf.format(new Date());

    }

    //open camera1
    public void openCamera1() {
        // The title and description become metadata of the new MediaStore image row.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "ЗАВОД-ПРИМЕР");
        values.put(MediaStore.Images.Media.DESCRIPTION, "отснято благодоря ЗАВОД-ПРИМЕР");
        // insert creates an empty image entry and returns its content uri; the camera app writes
        // the full-size picture there instead of returning a thumbnail.
        uri_for_camera1 = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the capture activity where to store the image, which is why the
        // callback reads from uri_for_camera1 rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera1);
        launcher_for_camera1.launch(intent);
    }

    /**
     * Mirrors openCamera1 but uses its own uri field and launcher, so an operation photo and a
     * problem photo can be held at the same time.
     */
    public void openCamera2() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "ЗАВОД-ПРИМЕР");
        values.put(MediaStore.Images.Media.DESCRIPTION, "отснято благодоря ЗАВОД-ПРИМЕР");
        uri_for_camera2 = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_for_camera2);
        launcher_for_camera2.launch(intent);
    }

    // Register the launcher and result handler for camera1
    private ActivityResultLauncher<Intent> launcher_for_camera1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // The launcher is created in a field initializer, so it is registered while the
                // fragment is being constructed; registerForActivityResult has to be called before
                // the fragment is created.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled or failed capture returns another code and skips decoding,
                    // leaving operationBitmap with its earlier value.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            // getBitmap decodes the whole image from the uri; if it throws, the
                            // toast and the counter increment below are skipped.
                            operationBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri_for_camera1);
                            Toast.makeText(getActivity(), "фото операции добавлено", Toast.LENGTH_LONG).show();
                            operationInt++;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    // Register the launcher and result handler for camera2
    private ActivityResultLauncher<Intent> launcher_for_camera2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK is handled, so problemBitmap keeps its earlier value when the
                    // capture is cancelled.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            problemBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri_for_camera2);
                            Toast.makeText(getActivity(), "фото проблемы добавлено", Toast.LENGTH_LONG).show();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

    //проверка разрешения на доступ к камере
    String[] requared_permisions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };
    /**
     * Cached results of the permission chain; is_camera_access_permitted is the only one the photo
     * buttons test.
     */
    boolean is_storage_image_permitted = false;
    boolean is_camera_access_permitted = false;
    String TAG = "Permission";

    // MediaStore needs the storage permission before the camera's uri is made (Android 9 and older);
    // whatever the answer, the camera permission is asked next.
    public void requestPermissionStorageImages() {
        // Index 0 of requared_permisions is storage and index 1 is camera; both request methods
        // rely on that order.
        if (ContextCompat.checkSelfPermission(getActivity(), requared_permisions[0]) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, requared_permisions[0] + "granted");
            is_storage_image_permitted = true;
            // Already granted: no dialog is shown, and the chain moves straight on to the camera
            // check.
            requestPermissionCameraAccess();
        } else {
            // The answer arrives asynchronously in the storage launcher's callback, which
            // continues the chain.
            request_permission_launcher_storage_images.launch(requared_permisions[0]);
        }
    }

    /**
     * Registered at construction like the camera launchers; the lambda reads requared_permisions
     * only when the result arrives, so the order of field initializers does not matter here.
     */
    private ActivityResultLauncher<String> request_permission_launcher_storage_images = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            (Boolean isGranted) -> {
                Log.d(TAG, requared_permisions[0] + (isGranted ? "granted" : "not granted"));
                // A denial is recorded too, so the flag always reflects the latest answer.
                is_storage_image_permitted = isGranted;
                requestPermissionCameraAccess();
            }
    );

    public void requestPermissionCameraAccess() {
        // If camera permission was already granted, setting the flag here lets the next photo tap
        // open the camera directly.
        if (ContextCompat.checkSelfPermission(getActivity(), requared_permisions[1]) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, requared_permisions[1] + "granted");
            is_camera_access_permitted = true;
        } else {
            // The system dialog result goes to request_permission_launcher_camera_access, which
            // sets or clears the flag.
            request_permission_launcher_camera_access.launch(requared_permisions[1]);
        }
    }

    private ActivityResultLauncher<String> request_permission_launcher_camera_access = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            (Boolean isGranted) -> {
                // A denial clears the flag, so the next photo tap runs the whole permission chain
                // again instead of opening the camera.
                if (isGranted) {
                    //permission granted
                    Log.d(TAG, requared_permisions[1] + "granted");
                    is_camera_access_permitted = true;
                } else {
                    //permission denied
                    Log.d(TAG, requared_permisions[1] + "not granted");
                    is_camera_access_permitted = false;
                }
            }
    );




}
