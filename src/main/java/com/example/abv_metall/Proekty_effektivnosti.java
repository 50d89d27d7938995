/*
 * Reuses the manager panel screen and only changes its destination and label, in a constructor
 * that runs before onCreate reads them.
 */
package com.example.abv_metall;

/**
 * Projects list: its slider opens Povyshenie_effektivnosti_Sborki.
 */
public class Proekty_effektivnosti extends Panel_Rukovoditelya {
    public Proekty_effektivnosti() {
        next_screen = Povyshenie_effektivnosti_Sborki.class;
        next_label = "Повышение эффективности сборки";
    }
}
