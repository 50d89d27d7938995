package com.example.abv_metall;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel of the work form (text declares a field of it).
 */
public class itemViewModel extends ViewModel {
}
