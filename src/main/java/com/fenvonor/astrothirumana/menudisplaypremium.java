package com.fenvonor.astrothirumana;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The launcher menu. It opens the couple's chart input (free and premium) and the matching-stars
 * finder, and shows the auspicious days of a month below the menu.
 */
public class menudisplaypremium extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menudisplaypremium);
    }

    /**
     * Called from the layout's buttons.
     */
    public void open(View view) {
        switch (view.getId()) {
            case R.id.menu_porutham:
                startActivity(new Intent(this, inputdata.class));
                break;
            case R.id.menu_poruthampremium:
                startActivity(new Intent(this, inputdatapremium.class));
                break;
            case R.id.menu_porunat:
                startActivity(new Intent(this, poruthumnatinput_pre.class));
                break;
            case R.id.menu_apr:
                showMonth(new sm_apr());
                break;
            case R.id.menu_aug:
                showMonth(new sm_aug());
                break;
            case R.id.menu_dec:
                showMonth(new sm_dec());
                break;
        }
    }

    private void showMonth(Fragment month) {
        getSupportFragmentManager().beginTransaction().replace(R.id.month, month).commit();
    }
}
