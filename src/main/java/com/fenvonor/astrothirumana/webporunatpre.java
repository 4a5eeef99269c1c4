package com.fenvonor.astrothirumana;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sample of the matching-stars report, opened by its result screen's sample button. Its title is its label in the manifest.
 */
public class webporunatpre extends AppCompatActivity {
}
