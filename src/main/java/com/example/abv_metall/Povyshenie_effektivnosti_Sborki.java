/*
 * Runs a project-picker screen that first checks a saved login flag and opens loginPage when the
 * flag reads "false" or is missing. It then offers a menu dropdown and two slide controls. Picking
 * the last menu entry wipes all saved preferences and returns to loginPage; the other entries only
 * show a toast. Sliding either control opens that project's activity and finishes this one. Back
 * press starts Proekty_effektivnosti rather than returning to the previous screen.
 */
package com.example.abv_metall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ncorti.slidetoact.SlideToActView;

public class Povyshenie_effektivnosti_Sborki extends AppCompatActivity {
    AutoCompleteTextView autoCompleteTextView;


            /**
             * Menu labels. Their order fixes the positions that onItemClick switches on, so index
             * 3 ("Выход") must stay the logout entry.
             */
            String[] items = {"Рабочий стол", "Канбан доска", "План цеха", "Выход"};
    SharedPreferences sharedPreferences;
    ArrayAdapter<String> adapteritems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_povyshenie_effektivnosti_sborki);




        SlideToActView slide_Probnyj_proekt_rpm = findViewById(R.id.slide_Probnyj_proekt_rpm);
        SlideToActView slide_Probnyj_proekt_zvek = findViewById(R.id.slide_Probnyj_proekt_zvek);

        // The slider labels are read once, during onCreate, and the listeners below capture these
        // strings.
        String Probnyj_proekt_rpm = slide_Probnyj_proekt_rpm.getText().toString();
        String Probnyj_proekt_zvek = slide_Probnyj_proekt_zvek.getText().toString();


        autoCompleteTextView = findViewById(R.id.autoCompleteTextView1);

        // The dropdown row layout is referenced through the slide-to-act library's R class, and
        // the adapter shows the items array in order.
        adapteritems= new ArrayAdapter<String>(this, com.ncorti.slidetoact.R.layout.support_simple_spinner_dropdown_item,items);
        autoCompleteTextView.setAdapter(adapteritems);

        // Private preferences file that holds the "logged" flag read below and wiped by the logout
        // entry.
        sharedPreferences = getSharedPreferences("myAppName", MODE_PRIVATE);

        String logged = sharedPreferences.getString("logged", "false");

        // A missing key yields the default "false", so a first launch is treated as logged out.
        // Any other value counts as logged in. finish() does not end onCreate early, so the
        // listeners below are still set up.
        if (logged.equals("false")){
            Intent i = new Intent(getApplicationContext(), loginPage.class);
            startActivity(i);
            finish();
        }


        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action is chosen by position, not by the label text, so reordering items
                // changes which entry logs out.
                String item = parent.getItemAtPosition(position).toString();
                switch(position)
                {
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
                        // clear() removes every key in this preferences file, not only "logged".
                        // commit() writes synchronously, so the file is already empty when the
                        // next screen starts.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear().commit();

                        Intent i = new Intent(getApplicationContext(), loginPage.class);
                        startActivity(i);
                        finish();
                        break;


                }

            }
        });


        // Sliding to the end opens Probnyj_proekt_rpm and finishes this activity, so pressing back
        // there does not return here.
        slide_Probnyj_proekt_rpm.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                Intent i = new Intent(Povyshenie_effektivnosti_Sborki.this, Probnyj_proekt_rpm.class);
                Intent send_name_project_to_sbor = new Intent(Povyshenie_effektivnosti_Sborki.this, Sbor_dannyh_by_day.class);
                send_name_project_to_sbor.putExtra("name_project", Probnyj_proekt_rpm);
                startActivity(i);
                finish();
            }
        });

        // Same flow for the second project: it opens Probnyj_proekt_zvek and finishes this
        // activity.
        slide_Probnyj_proekt_zvek.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                Intent i = new Intent(Povyshenie_effektivnosti_Sborki.this, Probnyj_proekt_zvek.class);
                Intent send_name_project_to_sbor = new Intent(Povyshenie_effektivnosti_Sborki.this, Sbor_dannyh_by_day_zvek.class);
                send_name_project_to_sbor.putExtra("name_project", Probnyj_proekt_zvek);
                startActivity(i);
                finish();
            }
        });

    }
    /**
     * Replaces the default back behaviour. Instead of popping the stack, it starts
     * Proekty_effektivnosti and finishes this activity.
     */
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Proekty_effektivnosti.class);
        startActivity(i);
        finish();
    }



}
