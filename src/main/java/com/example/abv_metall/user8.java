/*
 * Acts as a home screen that sends the user to the login page when the stored "logged" flag is
 * unset. Otherwise it wires a four-entry menu and slide controls to other screens. Menu picks and
 * the first slider start the target activity and close this one. Completing slide_tovar_vupusk
 * resets slide_plan_real, and back or the logout entry clears the stored preferences.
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

public class user8 extends AppCompatActivity {
    AutoCompleteTextView autoCompleteTextView;
    ArrayAdapter<String> adapteritems;
    SharedPreferences sharedPreferences;
    String[] items = {"Рабочий стол", "Канбан доска", "План цеха", "Выход"};
    private int STORAGE_PERMISSION_CODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user8);

        SlideToActView slide_panel_ruk = findViewById(R.id.slide_panel_ruk);
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView1);
        // The dropdown row layout is taken from the slide-to-act library's R class, not from the
        // app's own.
        adapteritems = new ArrayAdapter<String>(this, com.ncorti.slidetoact.R.layout.support_simple_spinner_dropdown_item, items);
        autoCompleteTextView.setAdapter(adapteritems);

        sharedPreferences = getSharedPreferences("myAppName", MODE_PRIVATE);
        String state =  sharedPreferences.getString("logged","false"); /*STATE переменная, которая принимает в себя получение текста. Мы указываем ключ, а сам стейт это текст*/
        // finish() does not stop onCreate, so the listeners below are still set up before the
        // activity closes.
        if(state.equals("false")){/*СРАБОТАЕТ, ЕСЛИ СТЕЙТ ФОЛС*/
            Intent intent = new Intent(this, loginPage.class);
            startActivity(intent);
            finish();
        }

        //обработчик события нажатие в спинере
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Menu positions follow the items array: 0 shows a toast, 1 opens kanba_doska, 2
                // opens Sbor_dannyh_zvek (the form that hands its values on to text), and 3 logs
                // out. Any other position does nothing.
                switch (position){
                    case 0:
                        Toast.makeText(getApplicationContext(),"item"+item,Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Intent intent1 = new Intent(user8.this, kanba_doska.class);
                        startActivity(intent1);
                        finish();
                        break;
                    case 2:
                        Intent intent2 = new Intent(user8.this, Sbor_dannyh_zvek.class);
                        startActivity(intent2);
                        finish();
                        break;
                    case 3:
                        // clear() wipes every stored preference, including the "logged" flag, and
                        // commit() writes it before the login page starts.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear().commit();
                        Intent intent = new Intent(user8.this, loginPage.class);
                        startActivity(intent);
                        finish();
                        break;
                }



            }
        });


        // A completed slide opens Panel_Rukovoditelya and finishes this screen, so back from there
        // does not return here.
        slide_panel_ruk.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                Intent intent = new Intent(user8.this, Panel_Rukovoditelya.class);
                startActivity(intent);
                finish();

            }
        });



        SlideToActView slide_plan_real = findViewById(R.id.slide_plan_real);
        SlideToActView slide_tovar_vupusk = findViewById(R.id.slide_tovar_vupusk);
        // Completing this slider resets slide_plan_real, not itself. slide_plan_real has no
        // listener of its own in this class.
        slide_tovar_vupusk.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                slide_plan_real.resetSlider(); // сбрасываем слайдер обратно с анимацией
            }
        });

    }

    /**
     * The View parameter matches the shape of a layout onClick handler. This method does not call
     * finish(), so back returns here.
     */
    public void Panel_Rukovoditelya(View view){
        Intent intent = new Intent(this, Panel_Rukovoditelya.class);
       startActivity(intent);

    }
    /**
     * Back logs out the same way as menu position 3, instead of closing the screen the default
     * way.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();
        Intent intent = new Intent(getApplicationContext(), loginPage.class);
        startActivity(intent);
        finish();

    }
}
