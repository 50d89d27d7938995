package com.example.abv_metall;

/**
 * Trial project screen: its slider opens the day's data form, Sbor_dannyh.
 */
public class Probnyj_proekt_zvek extends Panel_Rukovoditelya {
    public Probnyj_proekt_zvek() {
        next_screen = Sbor_dannyh.class;
        next_label = "Сбор данных";
    }
}
