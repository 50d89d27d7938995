package com.example.abv_metall;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content did not survive; it is registered so that the intents naming it start.
 */
public class Probnyj_proekt_rpm extends AppCompatActivity {
}
