/*
 * Shows the day's data form with the current date filled in. When the slider completes, the five
 * field values go as string extras to the screen held in next_screen, and the form closes.
 * Subclasses change only next_screen, in their constructors, which run before onCreate builds the
 * listener that reads it.
 */
package com.example.abv_metall;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.ncorti.slidetoact.SlideToActView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day's data form: its five values go as extras to the work form, Sbor_dannyh_by_day_zvek
 * (Sbor_dannyh_zvek hands them to text instead).
 */
public class Sbor_dannyh extends AppCompatActivity {
    Class<?> next_screen = Sbor_dannyh_by_day_zvek.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbor_dannyh);
        TextInputEditText tf_date_now = findViewById(R.id.tf_date_now);
        TextInputEditText tf_izdelie_name = findViewById(R.id.tf_izdelie_name);
        TextInputEditText tf_plan_date_sborki = findViewById(R.id.tf_plan_date_sborki);
        TextInputEditText tf_kol_zadeystvennyh = findViewById(R.id.tf_kol_zadeystvennyh);
        TextInputEditText tf_master_smeny = findViewById(R.id.tf_master_smeny);
        // The pattern gives two-digit day and month and a four-digit year, joined by dots, using
        // the device locale; the user can still edit the field.
        tf_date_now.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date()));

        SlideToActView slide_dalee = findViewById(R.id.slide_dalee);
        slide_dalee.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                // The field text is read at the moment the slide completes, so edits made up to
                // then are sent, and an empty field goes as an empty string.
                Intent intent = new Intent(Sbor_dannyh.this, next_screen);
                intent.putExtra("date_now", tf_date_now.getText().toString());
                intent.putExtra("izdelie_name", tf_izdelie_name.getText().toString());
                intent.putExtra("plan_date_sborki", tf_plan_date_sborki.getText().toString());
                intent.putExtra("kol_zadeystvennyh", tf_kol_zadeystvennyh.getText().toString());
                intent.putExtra("master_smeny", tf_master_smeny.getText().toString());
                startActivity(intent);
                // finish runs after the next screen is started, so this form is not left beneath
                // it.
                finish();
            }
        });
    }
}
