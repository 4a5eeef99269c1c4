package com.fenvonor.astrothirumana;

import android.os.Bundle;

/**
 * The couple's input for the premium charts (Malepremium, Femalepremium): inputdata's screen,
 * writing into this class's own bundle.
 */
public class inputdatapremium extends inputdata {

    public static Bundle mMyAppsBundle = new Bundle();

    @Override
    Bundle bundle() {
        return mMyAppsBundle;
    }
}
