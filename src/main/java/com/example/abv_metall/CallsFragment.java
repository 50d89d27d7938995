/*
 * Shows the fragment_calls form and lets the user stamp the current clock time into a start field
 * and an end field, each through its own switch. onViewCreated finds the form's views and gives
 * each of the two switches a click listener. Each listener calls currentTime(), which writes a
 * formatted time into the shared ssimpledate field, then copies that string into its text field
 * and disables its switch. getData() returns whatever ssimpledate last held, so its result follows
 * the most recent switch tap and is null before any tap.
 */
package com.example.abv_metall;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.ncorti.slidetoact.SlideToActView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CallsFragment extends Fragment {

     ViewPager2 viewPager2;
     Button btn_add, btn_selectImage, btn_mic2;
     Button btn_foto1, btn_foto3, btn_mic3;
     AppCompatImageButton btn_mic;
     TimePickerDialog picker;
     TextInputEditText tf_time_start, tf_time_end, tf_time_cap, tf_name, tf_problem, tf_process;
     TextView tv_nomer_plan_date_sborki, tv_nomer_rabota;
     SlideToActView Zavesti_dannye_v_sistemu, zakonchit;
     SwitchMaterial switch_to_start, switch_to_end, switch_to_cap;
     String[] items = {"Рабочий стол", "Канбан доска", "План цеха", "Выход"};
     AutoCompleteTextView autoCompleteTextView1, autoCompleteTextView2, autoCompleteTextView3, autoCompleteTextView4;
     ArrayAdapter<String> adapteritems, RabotaAdapter, PostAdapter, RabotnikAdapter;
     ImageView img_photo, operationImage;
     RecyclerView recyclerView;
     Uri uri_for_camera1, uri_for_camera2;
     ArrayList<Uri> list;
     Bitmap operationBitmap, problemBitmap;
     SharedPreferences sharedPreferences;
     private String email, hash, password, user_id;
     int operationInt = 0;
     ArrayList<String> PostList = new ArrayList<>(), RabotnikList = new ArrayList<>();
     ArrayList<String> RabotaList = new ArrayList<>();
     RecyclerAdaptor adaptor;
     private final int REQ_CODE_SPEECH_INPUT1 = 101;
     private final int REQ_CODE_SPEECH_INPUT2 = 102;
     private final int REQ_CODE_SPEECH_INPUT3 = 103;
     String[] requared_permisions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
     boolean is_storage_image_permitted = false;
     boolean is_camera_access_permitted = false;
     String TAG = "Permission";
     ArrayList<Uri> uri = new ArrayList<>();
     int iNomerRabota = 1;
     String URL1 = "http://server.example/insertToDB.php";


    /**
     * Inflates fragment_calls with attachToRoot false, because the fragment manager adds the
     * returned view to the container itself; attaching it here as well would add it twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_calls, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated runs after onCreateView has returned the inflated view, so every
        // findViewById below searches that layout, and the listeners are set up only once the
        // views exist.
        super.onViewCreated(view, savedInstanceState);

        // tf_time_start and tf_time_end are the fields that getData() reads; the other views are
        // locals that shadow fields of the same names, and the click listeners capture them.
        TextInputEditText tf_name = view.findViewById(R.id.tf_name);
        AppCompatImageButton btn_mic = view.findViewById(R.id.btn_mic);
        SwitchMaterial switch_to_start = view.findViewById(R.id.switch_to_start);
        tf_time_start = view.findViewById(R.id.tf_time_start);
        TextInputEditText tf_start_pravka = view.findViewById(R.id.tf_start_pravka);
        SwitchMaterial switch_to_end = view.findViewById(R.id.switch_to_end);
        tf_time_end = view.findViewById(R.id.tf_time_end);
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

        // currentTime() has to run before setText, because the listener reads ssimpledate straight
        // after the call. Disabling the switch stops a second tap from overwriting the recorded
        // start time.
        switch_to_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTime();
                tf_time_start.setText(ssimpledate);

                // No code here calls setEnabled(true), so the start time stays fixed for the life
                // of this view.
                switch_to_start.setEnabled(false);


            }
        });

        // Works like the start switch but fills the end field. Both listeners write the same
        // ssimpledate field, so whichever switch was tapped last decides what getData() returns.
        switch_to_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTime();
                tf_time_end.setText(ssimpledate);

                switch_to_end.setEnabled(false);

            }
        });
    }




    /**
     * Scratch value shared by currentTime(), both listeners and getData(). It holds only the
     * latest stamp and is null until the first tap.
     */
    String ssimpledate;
    public  void currentTime() {   //Implending current time to UI

        // The pattern begins with a space, so 14:05:09 is stored as " 14:05:09" with a leading
        // blank. HH gives a 24-hour clock, so 2 pm shows as 14, and the default locale chooses the
        // digits.
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss", Locale.getDefault());
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        ssimpledate = sdf.format(new Date());
    }

    /**
     * Returns ssimpledate: the time from the most recent tap of either switch, or null if neither
     * has been tapped. It needs onViewCreated to have run first, because it dereferences
     * tf_time_start and tf_time_end, and they are null until then.
     */
    String getData() {
        tf_time_start.getText().toString();
        tf_time_end.getText().toString();
        return ssimpledate;


    }

}
