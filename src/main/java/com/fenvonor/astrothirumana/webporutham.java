package com.fenvonor.astrothirumana;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sample of the couple's report, opened by the report screens' sample button. Its title is its label in the manifest.
 */
public class webporutham extends AppCompatActivity {
}
