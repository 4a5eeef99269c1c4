package com.fenvonor.astrothirumana;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The single-page horoscope screen of the premium charts. Its title is its label in the manifest.
 */
public class Singlepagepre extends AppCompatActivity {
}
