/*
 * Collects a person's name, parents' names, gender, birth date, birth time and birth place, then
 * opens poruthumnatout_pre. All values go into the static bundle porunthumnat. The date and time
 * pickers write their values there as soon as they are chosen. Names, gender, place and the four
 * coordinate numbers are written only when the report button passes every check. For the place,
 * one Firebase lookup under "city" runs when the text reaches two characters. Picking a loaded
 * name, or typing one in full, fills the coordinate fields that the report step parses as
 * integers.
 */
package com.fenvonor.astrothirumana;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class poruthumnatinput_pre extends AppCompatActivity {

    int timePickerOpened = 0, datePickerOpened = 0;
    /**
     * Each is 0 until its picker's callback sets it to 1. Nothing resets it, so the report button
     * accepts any earlier pick as still present.
     */
    int timeSelected, dateSelected;
    /**
     * gender holds the Tamil label and fbgender a key value. Both are set together by the radio
     * buttons and stay null until one is checked, and a null gender blocks the report.
     */
    String gender,fbgender;
    TextInputEditText name, faname, moname;
    int fyear, fmonth, fday;
    int fhr, fmin;
    private DatePickerDialog.OnDateSetListener fDateSetListener;
    TextView infoas, fdate, ftime;
    Calendar birthDate;
    /**
     * pendingQueryLength is compared with the typed length as text. "2" arms one lookup at exactly
     * two characters. null, set after a load, blocks further lookups until the text drops below
     * two characters.
     */
    String cityValue, pendingQueryLength = "2";
    String[] city = new String[10];
    DatabaseReference ref;
    EditText mlat, mlog, mlat2, mlog2;
    Button getreport, sample;
    AutoCompleteTextView searchc;
    /**
     * Static, so values put here outlive this activity instance; keys from an earlier fill stay
     * until overwritten.
     */
    public static Bundle porunthumnat = new Bundle();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poruthumnatinput_pre);
        ftime = findViewById(R.id.ftimes);
        infoas = findViewById(R.id.hiinfo);
        ArrayList<String> cities = new ArrayList<String>();
        fdate = findViewById(R.id.Fdates);
        mlat = findViewById(R.id.flats);
        mlog = findViewById(R.id.flogs);
        mlat2 = findViewById(R.id.flat2s);
        mlog2 = findViewById(R.id.flog2s);
        getreport = findViewById(R.id.getReport);
        sample = findViewById(R.id.sample);
        name = findViewById(R.id.brid1);
        moname = findViewById(R.id.moname);
        faname = findViewById(R.id.faname);
        getreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failure is shown, so a missing birth
                // time is flagged only after the names, gender and date pass.
                if (name.getText().length() == 0) {
                    name.setError("பெயரை உள்ளிடவும்");
                } else if (faname.getText().length() == 0) {
                    faname.setError("பெயரை உள்ளிடவும்");
                } else if (moname.getText().length() == 0) {
                    moname.setError("பெயரை உள்ளிடவும்");
                } else if (gender == null) {
                    Toast.makeText(getApplicationContext(), "Please select gender", Toast.LENGTH_LONG).show();
                } else if (dateSelected == 0) {
                    fdate.setError("பிறந்த தேதியை உள்ளிடவும்");
                } else if (timeSelected == 0) {
                    ftime.setError("பிறந்த நேரத்தை உள்ளிடவும்");
                } else if (!checkcity(searchc.getText().toString(), cities)) {
                    alertPlaceNotFound();
                } else {
                    porunthumnat.putString("name", String.valueOf(name.getText()));
                    porunthumnat.putString("father", String.valueOf(faname.getText()));
                    porunthumnat.putString("mother", String.valueOf(moname.getText()));
                    porunthumnat.putString("gender", String.valueOf(gender));
                    porunthumnat.putString("fbgender", String.valueOf(fbgender));
                    porunthumnat.putString("mlocation", String.valueOf(searchc.getText()));
                    // These fields must hold integer text, which is filled in when a loaded name
                    // is picked or typed in full.
                    porunthumnat.putInt("mlat", Integer.parseInt(String.valueOf(mlat.getText())));
                    porunthumnat.putInt("mlat2", Integer.parseInt(String.valueOf(mlat2.getText())));
                    porunthumnat.putInt("mlog", Integer.parseInt(String.valueOf(mlog.getText())));
                    porunthumnat.putInt("mlog2", Integer.parseInt(String.valueOf(mlog2.getText())));
                    // After launching the report screen this form is closed, so the inputs survive
                    // only in the static bundle.
                    Intent i = new Intent(poruthumnatinput_pre.this, poruthumnatout_pre.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        ftime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar starts at the current time, which seeds the dialog; the callback
                // then overwrites only hour and minute on this same instance.
                Calendar calendar = Calendar.getInstance();
                timePickerOpened = 1;
                TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        timeSelected = 1;
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("h:mm a");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
                        // The 24-hour text is sliced for the numbers. For example, 7:05 PM formats
                        // as "19:05", giving fhr 19 and fmin 5, while the label shows "7:05 PM".
                        String time = simpleDateFormat2.format(calendar.getTime());
                        fhr = Integer.parseInt(time.substring(0, 2));
                        fmin = Integer.parseInt(time.substring(3));
                        ftime.setText(simpleDateFormat1.format(calendar.getTime()));
                        porunthumnat.putInt("mhr", fhr);
                        porunthumnat.putInt("mmin", fmin);
                        porunthumnat.putString("mtime", simpleDateFormat1.format(calendar.getTime()));
                    }
                };
                // The final false selects the 12-hour picker.
                TimePickerDialog timePickerDialog = new TimePickerDialog(poruthumnatinput_pre.this, R.style.DialogThemePre, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                timePickerDialog.show();
            }
        });
        //date
        fdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                datePickerOpened = 1;

                // The dialog opens 25 years before today, on today's month and day.
                // fDateSetListener is read at click time, so assigning it further down in onCreate
                // still takes effect.
                DatePickerDialog dialog = new DatePickerDialog(
                        poruthumnatinput_pre.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        fDateSetListener,
                        year - 25,
                        month,
                        day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        fDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added. For example, 5 March 1997
                // arrives as month 2 and is stored as "5-3-1997", with no zero padding.
                month += 1;
                fyear = year;
                dateSelected = 1;
                fmonth = month;
                fday = dayOfMonth;
                String date = dayOfMonth + "-" + month + "-" + year;
                porunthumnat.putString("mdate", date);
                birthDate = Calendar.getInstance();
                // birthDate takes the zero-based month again.
                birthDate.set(year, month - 1, dayOfMonth);
                fdate.setText(date);
                porunthumnat.putInt("myear", fyear);
                porunthumnat.putInt("mmon", fmonth);
                porunthumnat.putInt("mday", fday);
            }
        };
        //date
        //autocomplete
        searchc = findViewById(R.id.Fserchs);
        searchc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At most one lookup runs each time the text grows to two characters. Typing "ch"
                // queries and "che" does not. Only deleting back below two clears the loaded names
                // and re-arms the lookup.
                int qlen = String.valueOf(s).length();
                if (qlen < 2) {
                    cities.clear();
                    pendingQueryLength = "2";
                }
                // The offline warning comes at the first character, one keystroke before a lookup
                // would run.
                if (qlen == 1 && !isnet()) {
                    alert();
                } else if (String.valueOf(qlen).equals(pendingQueryLength)) {
                    final ProgressDialog dialog = new ProgressDialog(poruthumnatinput_pre.this, R.style.DialogStyle);
                    dialog.setMessage("Loading. Please wait...");
                    dialog.setIndeterminate(true);
                    dialog.show();
                    ref = FirebaseDatabase.getInstance().getReference().child("city");
                    Query q = ref.orderByKey().startAt(s.toString().toLowerCase()).endAt(s.toString().toLowerCase() + "\uf8ff");
                    q.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            try {
                                // The result map is turned into its text form, such as "{a=x,
                                // b=y}", and split on commas. Each key drops its first character
                                // (the brace, or the space after a comma), and braces are stripped
                                // from keys and values. The example gives names a and b with
                                // values x and y.
                                city[0] = String.valueOf(dataSnapshot.getValue());
                                String value = city[0];
                                String[] citywithcord = value.split(",");
                                Map<String, String> coordinatesByCity = new HashMap<String, String>();
                                // Names are appended without clearing, so the list resets only
                                // when the text falls below two characters.
                                for (String entry : citywithcord) {

                                    cityValue = entry.substring(entry.indexOf("=") + 1);
                                    String key = entry.substring(0, entry.indexOf("=")).substring(1);
                                    cities.add(key.replaceAll("[{}]*", ""));
                                    coordinatesByCity.put(key.replaceAll("[{}]*", ""), cityValue.replaceAll("[{}]*", ""));

                                }

                                dialog.dismiss();
                                // Each load replaces the item listener with one bound to this
                                // load's map.
                                searchc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The lookup uses the field's current text, not the
                                        // position, so the call from afterTextChanged with null
                                        // arguments behaves the same. The value is sliced at
                                        // offsets 0–1, 3–4, 8–9 and 11–12, so it must be at least
                                        // 13 characters long.
                                        String coordinates = coordinatesByCity.get(searchc.getText().toString());
                                        mlat.setText(coordinates.substring(0, 2));
                                        mlat2.setText(coordinates.substring(3, 5));
                                        mlog.setText(coordinates.substring(8, 10));
                                        mlog2.setText(coordinates.substring(11, 13));


                                    }
                                });
                            } catch (Exception e) {
                                // With no match the snapshot value is null, and its text "null"
                                // has no "=". substring(0, -1) then throws, which lands here.
                                alertPlaceNotFound();
                                dialog.dismiss();
                            }
                            disp(cities);
                            // This runs after every response, including one that ended in the
                            // catch above, so no second lookup runs for the same prefix.
                            // onCancelled leaves the value at "2", so deleting and retyping the
                            // second character retries.
                            pendingQueryLength = null;
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A loaded name typed in full sets its coordinates just as picking it does.
                if (checkcity(s.toString(), cities) && searchc.getOnItemClickListener() != null) {
                    searchc.getOnItemClickListener().onItemClick(null, null, -1, -1);
                }
            }
        });
        //autocomplete
    }

    /**
     * Exact, case-sensitive membership in the loaded names; an empty list gives false.
     */
    private boolean checkcity(String check, ArrayList<String> cities) {
        if (cities.contains(check)) {
            return true;

        }
        return false;

    }

    /**
     * Returns true only when an active network exists and reports connected; a missing service or
     * any exception gives false.
     */
    public boolean isnet() {
        boolean ch = false;
        try {
            ConnectivityManager c = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = null;
            if (c != null) {
                net = c.getActiveNetworkInfo();
            }
            if (net != null && net.isConnected())
                ch = true;
        } catch (Exception e) {
            ch = false;
        }
        return ch;
    }

    /**
     * The dialog can be closed only by its button. The button closes it when the network is back
     * and otherwise opens a fresh copy, so it repeats until a connection exists.
     */
    private void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\nNo Internet Connection");
        builder.setCancelable(false);
        builder.setNeutralButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isnet()) dialog.cancel();
                        else alert();
                    }
                });
        builder.create().show();
    }

    /**
     * A new adapter is built over the shared cities list on each load; threshold 1 lets
     * suggestions appear from the first character.
     */
    private void disp(ArrayList<String> cities) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, cities);
        adapter.notifyDataSetChanged();

        searchc.setThreshold(1);
        searchc.setAdapter(adapter);
    }

    /**
     * Only a checked button changes the fields; an unchecked event leaves the last choice in
     * place.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.male:
                if (checked) {
                    gender = "ஆண்";
                    fbgender="datax";
                }
                break;
            case R.id.female:
                if (checked) {
                    gender = "பெண்";
                    fbgender="datay";
                }
                break;
        }
    }
    private void alertPlaceNotFound() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Place not found");
        builder.setMessage("உங்களுது ஊர் இல்லை என்றல் அருகில் உள்ள பெரிய ஊரை உள்ளிடவும்");
        builder.setCancelable(false);
        builder.setNeutralButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Emptying the field goes through the text watcher, which clears the
                        // loaded names and re-arms the lookup.
                        searchc.getText().clear();
                    }
                });
        builder.create().show();
    }
    @Override
    public void onBackPressed() {
        // this code is executed when user clicks On back button
        startActivity(new Intent(getApplicationContext(), menudisplaypremium.class));
        // Finishing keeps this form off the stack once the menu is opened.
        finish();
    }
}
