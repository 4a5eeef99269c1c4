package com.fenvonor.astrothirumana;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The astrologer-contact screen that the charts' contact buttons open. It also holds the couple's
 * data that the report screens send: both charts' longitudes (malear, falear, filled by the chart
 * fragments), the names and pMyAppsBundle (mdate, mtime, mlo and the f keys, filled by inputdata).
 */
public class Jothidar_porutham extends AppCompatActivity {

    static String[] malear, falear;
    static String fname, mname;
    static Bundle pMyAppsBundle = new Bundle();
}
