package com.example.abv_metall;

/**
 * The day's data form of the plan: the same form as Sbor_dannyh, handing its values to text.
 */
public class Sbor_dannyh_zvek extends Sbor_dannyh {
    public Sbor_dannyh_zvek() {
        next_screen = text.class;
    }
}
