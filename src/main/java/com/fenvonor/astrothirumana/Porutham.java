package com.fenvonor.astrothirumana;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the man's chart above the woman's and opens the couple's report. With the extra
 * "premium" it shows the premium charts and the premium report.
 */
public class Porutham extends AppCompatActivity {

    /**
     * Set to 1 by the chart buttons before they open a paid screen.
     */
    static int pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_porutham);
        final boolean premium = getIntent().getBooleanExtra("premium", false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.male, premium ? new Malepremium() : new Male())
                    .add(R.id.female, premium ? new Femalepremium() : new Female())
                    .commit();
        }
        findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Porutham.this, premium ? Reportpdfpre.class : Reportpdf.class));
            }
        });
    }
}
