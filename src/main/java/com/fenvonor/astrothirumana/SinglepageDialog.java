package com.fenvonor.astrothirumana;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The single-page horoscope screen that a chart's single-page button opens. Its title is its label in the manifest.
 */
public class SinglepageDialog extends AppCompatActivity {
}
