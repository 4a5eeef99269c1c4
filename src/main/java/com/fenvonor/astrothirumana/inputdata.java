/*
 * Collects two people's birth details from two copies of one form and turns them into the values
 * the chart screens need. pickers() stores the picked date and time in bundle() as soon as a
 * picker closes. put() copies the typed name, place and coordinates only after missing() finds
 * every field filled for both people. Keys are the person's prefix plus a field name, so "m" and
 * "f" keep the two people apart in one bundle, and because every write goes through bundle() the
 * premium subclass reuses this code with its own bundle before Porutham is opened.
 */
package com.fenvonor.astrothirumana;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Takes the man's and the woman's birth details, writes them into mMyAppsBundle under the keys
 * that Male and Female read (m and f in front), fills the couple's data in Jothidar_porutham for
 * the report, then opens Porutham.
 */
public class inputdata extends AppCompatActivity {

    /**
     * Static, so the chart fragments can still read the values after this screen is left, and a
     * second submission overwrites the same keys.
     */
    public static Bundle mMyAppsBundle = new Bundle();
    /**
     * The app's version code (versionCode in the manifest), carried in the payment notes.
     */
    static String vcode = "1";
    View man, woman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputdata);
        man = findViewById(R.id.man);
        woman = findViewById(R.id.woman);
        ((TextView) woman.findViewById(R.id.person)).setText("பெண்");
        pickers(man, "m");
        pickers(woman, "f");
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The man is checked first, so at most one field is flagged per tap, and nothing
                // is written or opened until both forms are complete.
                if (missing(man) || missing(woman))
                    return;
                put(man, "m");
                put(woman, "f");
                Jothidar_porutham.mname = text(man, R.id.name);
                Jothidar_porutham.fname = text(woman, R.id.name);
                Intent i = new Intent(inputdata.this, Porutham.class);
                // True only when this instance is the premium subclass, which makes Porutham load
                // the premium fragments and report.
                i.putExtra("premium", inputdata.this instanceof inputdatapremium);
                startActivity(i);
            }
        });
    }

    /**
     * The bundle that the charts read; inputdatapremium gives its own.
     */
    Bundle bundle() {
        return mMyAppsBundle;
    }

    /**
     * The date and time of one person are picked as in poruthumnatinput_pre: the month is stored
     * 1-based and the hour in 24-hour form.
     */
    private void pickers(View person, final String p) {
        final TextView date = person.findViewById(R.id.date);
        final TextView time = person.findViewById(R.id.time);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                new DatePickerDialog(inputdata.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is 0-based; adding one makes January 1, so 15 January
                        // 1990 is stored as 1990, 1, 15 and shown as "15-1-1990".
                        month += 1;
                        bundle().putInt(p + "year", year);
                        bundle().putInt(p + "mon", month);
                        bundle().putInt(p + "day", dayOfMonth);
                        date.setText(dayOfMonth + "-" + month + "-" + year);
                        date.setError(null);
                    }
                }, cal.get(Calendar.YEAR) - 25, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                new TimePickerDialog(inputdata.this, R.style.DialogThemePre, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The hour and minute go into a Calendar only so SimpleDateFormat can
                        // render them in 12-hour form, e.g. 10 and 30 become "10:30 AM".
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        bundle().putInt(p + "hr", hourOfDay);
                        bundle().putInt(p + "min", minute);
                        time.setText(new SimpleDateFormat("h:mm a").format(cal.getTime()));
                        bundle().putString(p + "time", time.getText().toString());
                        time.setError(null);
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();
            }
        });
    }

    /**
     * Flags the first empty field of one person, as poruthumnatinput_pre does, and tells whether
     * there was one.
     */
    private boolean missing(View person) {
        // The order matters: the first empty id in this order gets the error. With only the man's
        // longitude minutes blank, that field is flagged, and its hint names it in the message.
        int[] ids = {R.id.name, R.id.date, R.id.time, R.id.place, R.id.lat, R.id.lat2, R.id.log, R.id.log2};
        for (int id : ids) {
            TextView field = person.findViewById(id);
            if (field.length() == 0) {
                field.setError(field.getHint() + " உள்ளிடவும்");
                return true;
            }
        }
        return false;
    }

    private void put(View person, String p) {
        String place = text(person, R.id.place);
        String lat = text(person, R.id.lat), lat2 = text(person, R.id.lat2);
        String log = text(person, R.id.log), log2 = text(person, R.id.log2);
        bundle().putString(p + "name", text(person, R.id.name));
        bundle().putString(p + "location", place);
        // The coordinate texts are stored as ints; missing() has already made sure none of them is
        // empty.
        bundle().putInt(p + "lat", Integer.parseInt(lat));
        bundle().putInt(p + "lat2", Integer.parseInt(lat2));
        bundle().putInt(p + "log", Integer.parseInt(log));
        bundle().putInt(p + "log2", Integer.parseInt(log2));
        Jothidar_porutham.pMyAppsBundle.putString(p + "date", text(person, R.id.date));
        Jothidar_porutham.pMyAppsBundle.putString(p + "time", text(person, R.id.time));
        // Built from the raw texts, so "5" stays "5": Chennai with 13, 5, 80, 17 gives "Chennai
        // 13:5 N 80:17 E".
        Jothidar_porutham.pMyAppsBundle.putString(p + "lo", place + " " + lat + ":" + lat2 + " N " + log + ":" + log2 + " E");
    }

    private static String text(View person, int id) {
        return ((TextView) person.findViewById(id)).getText().toString();
    }
}
