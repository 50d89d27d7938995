package com.example.abv_metall;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ncorti.slidetoact.SlideToActView;

/**
 * Manager's panel: one slider that opens the projects list. Proekty_effektivnosti and
 * Probnyj_proekt_zvek are the same kind of screen, each leading on to its own next screen.
 */
public class Panel_Rukovoditelya extends AppCompatActivity {
    Class<?> next_screen = Proekty_effektivnosti.class;
    String next_label = "Проекты эффективности";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_rukovoditelya);
        SlideToActView slide_next = findViewById(R.id.slide_next);
        slide_next.setText(next_label);
        slide_next.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                startActivity(new Intent(Panel_Rukovoditelya.this, next_screen));
                finish();
            }
        });
    }
}
