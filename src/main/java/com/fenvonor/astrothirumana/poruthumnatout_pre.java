/*
 * Computes a birth chart from the details in poruthumnatinput_pre.porunthumnat, fills sign and
 * navamsa grids with it, looks up matching star pairs in Firebase, and takes payment through
 * Razorpay for a report. onCreate reads the inputs, starts a Firebase listener for the price, and
 * calls computeChartm, which runs Swiss Ephemeris for the ascendant and eight bodies. Each
 * position passes through toDMSm, which feeds printchart and printnavchart; these append HTML to
 * per-sign string fields that computeChartm then copies into the TextViews. The Moon also sets the
 * sign, star, dasa text and nat, a 1..36 key that selects the Firebase node firebaseread reads.
 * startPayment sends the ten recorded longitudes and the birth details as order notes, and the
 * PaymentResultListener callbacks report the outcome.
 */
package com.fenvonor.astrothirumana;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.Order;
import com.razorpay.PaymentResultListener;
import com.razorpay.RazorpayClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

public class poruthumnatout_pre extends AppCompatActivity implements PaymentResultListener {

    /**
     * Birth details copied from the input screen in onCreate; gender is only forwarded in the
     * payment notes, while fbgender picks the display label and is also the Firebase root path for
     * the star-pair lookup.
     */
    String jathagarname,gender,fbgender,father,mother,mdate,mtime,mplace,ml;
    String mlat,mlat2,mlog,mlog2;
    /**
     * lat/lat1 and log/log1 are whole degrees and minutes; computeChartm combines each pair as
     * degrees plus minutes/60.
     */
    int mhr,mmin,mday,mmon,myear,lat,lat1,log,log1;
    TextView ftime, mname,pname,birthdate,birthplace,birthtime,mraasi,mnatcha,mlangnaathi,mlagna,infoas,cost;
    private  DatePickerDialog.OnDateSetListener fDateSetListener;
    int fyear,ft=0,fd=0,fmonth,fday,fhr,fmin;
    TextView fdate,chevaidosa,raagudosa,dhasa,dhasaperiod;
    Button getreport,sample;
    AutoCompleteTextView searchc;
    int nodePosition;
    /**
     * nat holds the 1..36 value from map for the Moon's sign and star; it is set inside toDMSmoon
     * and read by computeChartm, firebaseread and startPayment, so it stays null until the chart
     * has been computed.
     */
    String chartCode="2",personName, personEmail,nat;
    int computeCounter = 0;
    RelativeLayout pays;
    TextView Mesam,Risabam,Mithunam,Kadagam,Simmam,Kanni,Thulam,Viruchagam,Dhanush;
    TextView Maharam,Kummbham,Meenam,Nakshtra;
    TextView nMesam,nRisabam,nMithunam,nKadagam,nSimmam,nKanni,nThulam,nViruchagam,nDhanush;
    TextView nMaharam,nKummbham,nMeenam,nNakshtra;
    /**
     * Keys are "sign x star" with sign 1..12 and star 1..27, present only for the 36 combinations
     * where a star's span overlaps a sign; values run 1..36 in the same order as pairNames, so
     * value n names pairNames[n-1].
     */
    HashMap<String,Integer> map = new HashMap<>();
    /**
     * Sign numbers 1..12 recorded by printchart for Mars and the ascendant.
     */
    int marsPosition,lagnaPosition;
    /**
     * Longitudes in arc seconds, recorded by the three-argument toDMSm in call order: index 0 is
     * the ascendant, 1..8 are Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn and mean node, and
     * 9 is Ketu; startPayment sends slots 0..9 as f1..f10.
     */
    String msarr[]=new String[25];
    /**
     * Parallel to msarr: "வ" where the body's longitude speed was negative (retrograde), a space
     * otherwise.
     */
    String msarrvag[]=new String[25];
    /**
     * Next free slot in msarr and msarrvag; it is never reset, so the slots line up with f1..f10
     * only because the chart is computed once per activity instance.
     */
    int msarrIndex;
    /**
     * Sunrise and sunset text is only forwarded inside the payment notes.
     */
    String officialSunrise="6.30",officialSunset="6.30",df,pt,pd,tf,date1;
    int dayOffset;
    String city[]=new String[10];
    String charge;
    Calendar  sun;
    ProgressDialog dialog,dialogs;
    String text="",sub="";
    /**
     * HTML fragments per sign for the rasi grid; printchart appends one coloured label per body
     * and computeChartm copies each into its TextView.
     */
    String Mesam1="",Risabam1="",Mithunam1="",Kadagam1="",Simmam1="",nakshatra="",Kanni1="",Thulam1="",Viruchagam1="",Dhanush1="";
    String Maharam1="",Kummbham1="",Meenam1="";
    int pendingX, pendingY,pendingCount;
    String pendingLabel, pendingText;
    /**
     * Both listeners are kept so onDestroy can detach them; starsRef is set only once firebaseread
     * runs.
     */
    DatabaseReference  starsRef, chargeRef;
    ValueEventListener starsListener, chargeListener;

    /**
     * 27 star names, indexed by star number minus one.
     */
    String  nakshatraNames[] = {

            "அஷ்வினி","பரணி","கார்த்திகை","ரோகிணி","மிருகசீரிசம்","திருவாதிரை","புனர்பூசம்",
            "பூசம்","ஆயில்யம்","மகம்","பூரம்","உத்தரம்","அஸ்தம்","சித்திரை","சுவாதி",
            "விசாகம்","அனுஷம்","கேட்டை","மூலம்","பூராடம்","உத்திராடம்","திருவோணம்",
            "அவிட்டம்","சதயம்","பூரட்டாதி","உத்திரட்டாதி","ரேவதி"
    };
    /**
     * 12 sign names, indexed by sign number minus one, as used for mraasi.
     */
    String  RasiNames[] =
            {
            "மேஷம்","ரிஷபம்"," மிதுனம்","கடகம்","சிம்மம்"," கன்னி"," துலாம்"," விருச்சிகம்", "தனுசு"," மகரம்"," கும்பம்"," மீனம்"

                    };
    /**
     * One entry per sign, in the same order as RasiNames.
     */
    String Rasiati[]=
            {
                    "செவ்வாய்","சுக்கிரன்","புதன்","சந்திரன்","சூரியன்","புதன்","சுக்கிரன்","செவ்வாய்","குரு","சனி","சனி","குரு"
            };

    /**
     * Four repeats of a nine-lord cycle (36 entries), so toDMSmoon can read index star+i for star
     * up to 27 and i up to 7, at most 34, without wrapping.
     */
    String dasalord[]=
            {
                    "கேது","சுக்கிரன்","சூரியன்","சந்திரன்","செவ்வாய்","ராகு","குரு","சனி","புதன்",
                    "கேது","சுக்கிரன்","சூரியன்","சந்திரன்","செவ்வாய்","ராகு","குரு","சனி","புதன்",
                    "கேது","சுக்கிரன்","சூரியன்","சந்திரன்","செவ்வாய்","ராகு","குரு","சனி","புதன்",
                    "கேது","சுக்கிரன்","சூரியன்","சந்திரன்","செவ்வாய்","ராகு","குரு","சனி","புதன்"
            };

    /**
     * 36 sign-star labels; entry n-1 matches map value n and the pair numbers stored in Firebase.
     */
    String pairNames[]={
            "மேஷம்-அஷ்வினி","மேஷம்-பரணி","மேஷம்-கார்த்திகை","ரிஷபம்-கார்த்திகை","ரிஷபம்-ரோகிணி","ரிஷபம்-மிருகசீரிசம்",
            "மிதுனம்-மிருகசீரிசம்","மிதுனம்-திருவாதிரை","மிதுனம்-புனர்பூசம்","கடகம்-புனர்பூசம்","கடகம்-பூசம்","கடகம்-ஆயில்யம்",
            "சிம்மம்-மகம்","சிம்மம்-பூரம்","சிம்மம்-உத்தரம்","கன்னி-உத்தரம்","கன்னி-அஸ்தம்","கன்னி-சித்திரை",
            "துலாம்-சித்திரை","துலாம்-சுவாதி","துலாம்-விசாகம்","விருச்சிகம்-விசாகம்","விருச்சிகம்-அனுஷம்","விருச்சிகம்-கேட்டை",
            "தனுசு-மூலம்","தனுசு-பூராடம்","தனுசு-உத்திராடம்","மகரம்-உத்திராடம்","மகரம்-திருவோணம்","மகரம்-அவிட்டம்",
            "கும்பம்-அவிட்டம்","கும்பம்-சதயம்","கும்பம்-பூரட்டாதி","மீனம்-பூரட்டாதி","மீனம்-உத்திரட்டாதி","மீனம்-ரேவதி"
    };
    /**
     * Period lengths in years, aligned entry for entry with dasalord; each nine-entry cycle sums
     * to 120 years.
     */
    int dasano[] ={7,20,6,10,7,18,16,19,17,7,20,6,10,7,18,16,19,17,7,20,6,10,7,18,16,19,17,7,20,6,10,7,18,16,19,17};
    /**
     * Navamsa sign of each star's first pada, repeating 1, 5, 9 because each star has four padas
     * and three stars fill all twelve navamsa signs. Example: Bharani (index 1), pada 2, gives
     * 5+2-1 = 6.
     */
    int mandalam[] ={ 1,5,9,1,5,9,1,5,9,1,5,9,1,5,9,1,5,9,1,5,9,1,5,9,1,5,9};

    /**
     * fdasa collects HTML for the eight periods that follow the birth period; the ...n strings are
     * the navamsa-grid counterparts of Mesam1 and the rest.
     */
    String fdasa="",Meenamn="",Mesamn="",Risabamn="",Mithunamn="",Kadagamn="",Simmamn="",Kannin="",Thulamn="",Viruchagamn="",Dhanushn="";
    String  Maharamn="",Kummbhamn="",nakshatran="",nakshatran2="";

    /**
     * textfire lists the matching pair names and textf the grades, line for line, as built in
     * firebaseread.
     */
    TextView textfire,textf;
    String textf1;

    @Override
    protected void onDestroy() {
        // chargeRef is assigned in onCreate before computeChartm runs, so it is expected to exist
        // here; starsRef exists only when the chart gave a positive nat and firebaseread ran.
        chargeRef.removeEventListener(chargeListener);
        if (starsRef != null) {
            starsRef.removeEventListener(starsListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poruthumnatout_pre);

        // map must be filled before computeChartm at the end of onCreate, because toDMSmoon looks
        // up nat in it.
        map.put("1x1",1);
        map.put("1x2",2);
        map.put("1x3",3);
        map.put("2x3",4);
        map.put("2x4",5);
        map.put("2x5",6);
        map.put("3x5",7);
        map.put("3x6",8);
        map.put("3x7",9);
        map.put("4x7",10);
        map.put("4x8",11);
        map.put("4x9",12);
        map.put("5x10",13);
        map.put("5x11",14);
        map.put("5x12",15);
        map.put("6x12",16);
        map.put("6x13",17);
        map.put("6x14",18);
        map.put("7x14",19);
        map.put("7x15",20);
        map.put("7x16",21);
        map.put("8x16",22);
        map.put("8x17",23);
        map.put("8x18",24);
        map.put("9x19",25);
        map.put("9x20",26);
        map.put("9x21",27);
        map.put("10x21",28);
        map.put("10x22",29);
        map.put("10x23",30);
        map.put("11x23",31);
        map.put("11x24",32);
        map.put("11x25",33);
        map.put("12x25",34);
        map.put("12x26",35);
        map.put("12x27",36);

        // Reads from the static porunthumnat on poruthumnatinput_pre; it has to be populated
        // before this activity starts or these calls throw.
        jathagarname = poruthumnatinput_pre.porunthumnat.getString("name");
        father= poruthumnatinput_pre.porunthumnat.getString("father");
        mother= poruthumnatinput_pre.porunthumnat.getString("mother");
        lat= poruthumnatinput_pre.porunthumnat.getInt("mlat"); lat1= poruthumnatinput_pre.porunthumnat.getInt("mlat2");
        log= poruthumnatinput_pre.porunthumnat.getInt("mlog"); log1= poruthumnatinput_pre.porunthumnat.getInt("mlog2");
        mhr= poruthumnatinput_pre.porunthumnat.getInt("mhr");
        mmin= poruthumnatinput_pre.porunthumnat.getInt("mmin");
        mtime= poruthumnatinput_pre.porunthumnat.getString("mtime");
        mdate= poruthumnatinput_pre.porunthumnat.getString("mdate");
        mday= poruthumnatinput_pre.porunthumnat.getInt("mday");
        myear= poruthumnatinput_pre.porunthumnat.getInt("myear");
        mmon= poruthumnatinput_pre.porunthumnat.getInt("mmon");
        gender= poruthumnatinput_pre.porunthumnat.getString("gender");
        fbgender= poruthumnatinput_pre.porunthumnat.getString("fbgender");
        mplace= poruthumnatinput_pre.porunthumnat.getString("mlocation");

        textfire=findViewById(R.id.textfire);
        textf=findViewById(R.id.textf);

        // The loading dialog stays up until the charge listener fires, whether with data or
        // cancelled.
        dialogs= new ProgressDialog(this, R.style.DialogStyle);
        dialogs.setMessage("Loading. Please wait...");
        dialogs.setIndeterminate(true);
        dialogs.show();

        infoas=findViewById(R.id.hiinfo);
        List<String> listFireBird = new ArrayList<>();

        // FLAG_SECURE blocks screenshots and screen recording of this screen.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);

        // fbgender "datax" shows the Mname label; any other value shows Fname.
        if(fbgender.equals("datax"))
        {
            ml = this.getResources().getString(R.string.Mname);
        }
        else
        {
            ml = this.getResources().getString(R.string.Fname);
        }

        mname=findViewById(R.id.MName);
        mname.setText(ml);

        Mesam=findViewById(R.id.mesam);Risabam=findViewById(R.id.reshabam);Mithunam=findViewById(R.id.mithunam);Kadagam=findViewById(R.id.kadagam);
        Simmam=findViewById(R.id.simmam);Kanni=findViewById(R.id.kanni);Thulam=findViewById(R.id.thulaam);Viruchagam=findViewById(R.id.viruchagam);
        Dhanush=findViewById(R.id.dhanush);Maharam=findViewById(R.id.maharam);Kummbham=findViewById(R.id.kumbham);Meenam=findViewById(R.id.meena);Nakshtra=findViewById(R.id.rasicenter);

        nMesam=findViewById(R.id.nmesam);nRisabam=findViewById(R.id.nreshabam);nMithunam=findViewById(R.id.nmithunam);nKadagam=findViewById(R.id.nkadagam);
        nSimmam=findViewById(R.id.nsimmam);nKanni=findViewById(R.id.nkanni);nThulam=findViewById(R.id.nthulaam);nViruchagam=findViewById(R.id.nviruchagam);
        nDhanush=findViewById(R.id.ndhanush);nMaharam=findViewById(R.id.nmaharam);nKummbham=findViewById(R.id.nkumbham);nMeenam=findViewById(R.id.nmeena);nNakshtra=findViewById(R.id.navacenter);

        pname=findViewById(R.id.SName);birthdate=findViewById(R.id.Sbirthdate);birthplace=findViewById(R.id.Sbirthplace);birthtime=findViewById(R.id.Sbirthtime);mraasi=findViewById(R.id.Srasi);mnatcha=findViewById(R.id.SNatchatra);

        pname.setText(jathagarname);

        // Without a signed-in Google account, personName and personEmail stay null and the email
        // notice below shows "null".
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getApplicationContext());

        if (account != null) {

            personName = account.getDisplayName();
            personEmail = account.getEmail();
        }

        cost=findViewById(R.id.payporunatpage);
        infoas.setText(" \n"+personEmail +" என்ற மின்னஞ்சல் முகவரி க்கு pdf வடிவில் உங்கள் ஒரு பக்க ஜாதகம் அனுப்பி வைக்கப்படும்\n");

        // Listens on the jothidar node for porunatCharge; the listener stays attached and
        // refreshes the price whenever the value changes, until onDestroy removes it.
        chargeRef = FirebaseDatabase.getInstance().getReference().child("jothidar");
        chargeListener = chargeRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // String.valueOf turns a missing value into the text "null".
                charge=String.valueOf(dataSnapshot.child("porunatCharge").getValue());
                cost.setText(" Pay ₹"+charge+" ");
                dialogs.dismiss();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                dialogs.dismiss();
            }
        });

        sample=findViewById(R.id.sample);

        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(poruthumnatout_pre.this, webporunatpre.class);
                startActivity(intent);
            }
        });

        pays=findViewById(R.id.buy_report);

        pays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // charge has to hold whole-number text at click time; a click before the charge
                // listener has delivered a number, or with porunatCharge missing, makes parseInt
                // throw NumberFormatException here.
                startPayment(Integer.parseInt(charge));
            }

        });

        // Runs last because it needs the views found above and the filled map; it may start
        // firebaseread or leave this screen for another.
        computeChartm();
    }

    /**
     * Returns true only when the connectivity service reports an active, connected network; a
     * missing service or any exception gives false.
     */
    public boolean isnet() {
        boolean ss=false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return ss;
    }

    /**
     * Non-cancelable dialog; pressing ok checks isnet again and, with no connection, shows a fresh
     * copy of the same dialog, so the user stays on it until the network returns.
     */
    private void alert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("\nNo Internet Connection");
        alert.setCancelable(false);
        alert.setNeutralButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if(isnet()) {
                    dialog.cancel();
                }
                else{
                    alert();
                }
            }
        });

        alert.create().show();
    }

    /**
     * Runs the whole chart: clears the per-sign strings, shows the birth details, computes
     * positions, copies the accumulated HTML into the 24 grid TextViews, then branches on nat. Any
     * exception, such as a missing map key or an index of -1 from the position helpers, skips the
     * rest and appears as a "Compute" toast.
     */
    private void computeChartm() {
        try {
            computeCounter = 0;

            // Replaces the static array on Jothidar_porutham with 12 empty slots.
            Jothidar_porutham.malear= new String[12];
            // Clears the accumulators so printchart and printnavchart start from empty strings.
            Mesam1="";Risabam1="";Mithunam1="";Kadagam1="";Simmam1="";Kanni1="";Thulam1="";Viruchagam1="";Dhanush1="";
            Maharam1="";Kummbham1="";Meenam1="";

            Mesamn="";Risabamn="";Mithunamn="";Kadagamn="";Simmamn="";Kannin="";Thulamn="";Viruchagamn="";Dhanushn="";
            Maharamn="";Kummbhamn="";Meenamn="";

            birthdate.setTextColor(Color.parseColor("#545BC2"));
            birthdate.setText(mday+"-"+mmon+"-"+myear);

            birthtime.setTextColor(Color.parseColor("#FF5733"));
            birthtime.setText(mtime);

            birthplace.setTextColor(Color.parseColor("#9C1AD1"));
            birthplace.setText(mplace);

            // Degrees plus minutes, so 80° 15' gives 80.25; longitude is taken as east and
            // latitude as north, matching the E and N labels sent in startPayment.
            double longitude = log + log1/60.0;
            double latitude = lat + lat1/60.0;

            // Subtracting 5.5 hours turns local clock time at UTC+5:30 into universal time; 10:30
            // becomes 5.0.
            double hours = (mhr + mmin/60.0)-5.5;
            // Ephemeris files are looked up under the app's files directory in ephe.
            SwissEph sw = new SwissEph(getFilesDir() + File.separator + "/ephe");

            SweDate sd = new SweDate(myear, mmon, mday, hours);

            // Lahiri sidereal mode has to be set before the house and planet calls, which both
            // request SEFLG_SIDEREAL.
            sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);
            // These three return formatted text only; the chart fields are filled by the next two
            // calls.
            getDateinfo(sd);
            getLocationinfo(longitude, latitude);
            getAyanamsainfo(sw, sd);
            // The ascendant is computed before the planets, so it takes msarr slot 0.
            getLagnainfo(sw, sd, longitude, latitude);
            getAllplanets(sw, sd);
            // Releases the ephemeris once all positions have been read.
            sw.swe_close();

            //Mesam;
            Mesam.setText(Html.fromHtml(Mesam1));

            //Risabam;
            Risabam.setText(Html.fromHtml(Risabam1));

            //Mithunam;
            Mithunam.setText(Html.fromHtml(Mithunam1));

            //Kadagam;
            Kadagam.setText(Html.fromHtml(Kadagam1));

            //Simmam;
            Simmam.setText(Html.fromHtml(Simmam1));

            // Kanni;
            Kanni.setText(Html.fromHtml(Kanni1));

            //Thulam;
            Thulam.setText(Html.fromHtml(Thulam1));

            //Viruchagam;
            Viruchagam.setText(Html.fromHtml(Viruchagam1));

            //Dhanush;
            Dhanush.setText(Html.fromHtml(Dhanush1));

            //Maharam;
            Maharam.setText(Html.fromHtml(Maharam1));

            //Kummbham;
            Kummbham.setText(Html.fromHtml(Kummbham1));

            //Meenam;
            Meenam.setText(Html.fromHtml(Meenam1));

            //Mesam;
            nMesam.setText(Html.fromHtml(Mesamn));

            //Risabam;
            nRisabam.setText(Html.fromHtml(Risabamn));

            //Mithunam;
            nMithunam.setText(Html.fromHtml(Mithunamn));

            //Kadagam;
            nKadagam.setText(Html.fromHtml(Kadagamn));

            //Simmam;
            nSimmam.setText(Html.fromHtml(Simmamn));

            // Kanni;
            nKanni.setText(Html.fromHtml(Kannin));

            //Thulam;
            nThulam.setText(Html.fromHtml(Thulamn));

            //Viruchagam;
            nViruchagam.setText(Html.fromHtml(Viruchagamn));

            //Dhanush;
            nDhanush.setText(Html.fromHtml(Dhanushn));

            //Maharam;
            nMaharam.setText(Html.fromHtml(Maharamn));

            //Kummbham;
            nKummbham.setText(Html.fromHtml(Kummbhamn));

            //Meenam;
            nMeenam.setText(Html.fromHtml(Meenamn));

            // nat is set only by toDMSmoon; a positive value starts the Firebase pair lookup,
            // otherwise the user is sent to menudisplaypremium and this screen closes.
            if(Integer.valueOf(nat)>0)
            {
                firebaseread();
            }
            else {
                startActivity(new Intent(poruthumnatout_pre.this,menudisplaypremium.class));
                finish();
            }
        }catch (Exception e){ Toast.makeText(this,"Compute\n"+e.getMessage(),Toast.LENGTH_LONG).show();}

    }

    /**
     * For each of eight bodies, gets the sidereal longitude and speed and passes the longitude
     * through toDMSm twice: once to place it in both grids, once to record it in msarr with its
     * retrograde mark. The Moon also fills the sign, star and dasa fields. Returns a text table of
     * the positions.
     */
    private String getAllplanets(SwissEph sw, SweDate sd) {
        double[] x2 = new double[6];
        StringBuffer serr = new StringBuffer();

        String s = "";
        String planetName = "";
        int planetNum = 0;
        boolean rs = false;
        // This order fixes msarr slots 1..8 and the order of labels within each grid cell.
        int ipl[] = {SweConst.SE_SUN, SweConst.SE_MOON, SweConst.SE_MARS, SweConst.SE_MERCURY, SweConst.SE_JUPITER, SweConst.SE_VENUS, SweConst.SE_SATURN, SweConst.SE_MEAN_NODE}; /* Sun to Saturn, mean node */
        /* compute planets */

        for (int p = 0; p <= 7; p++) {
            planetNum = ipl[p];
            planetName = sw.swe_get_planet_name(planetNum);
            // SEFLG_SPEED fills x2[3] with daily motion, which the retrograde test needs;
            // SEFLG_NONUT leaves out nutation.
            int iflag = SweConst.SEFLG_SIDEREAL | SweConst.SEFLG_SPEED | SweConst.SEFLG_NONUT | SweConst.SEFLG_SWIEPH;

            int ret = sw.swe_calc_ut(sd.getJulDay(), planetNum, iflag, x2, serr);
            // Only the Moon also sets the sign, star, dasa list and nat.
            if (planetName.equals("Moon"))
                toDMSmoon(x2[0]);
            // The two-argument toDMSm adds the body to the navamsa grid and returns its sign
            // number 1..12, which printchart places in the rasi grid.
            printchart(Integer.parseInt(toDMSm(x2[0],planetName)),planetName);
            // swe_calc_ut returns the flags it actually used, or a negative value on error; a
            // mismatch is only logged, and the position has already been placed by then.
            if (ret != iflag) {
                if (serr.length() > 0) {
                    System.err.println("Warning: " + serr);
                } else {
                    System.err.println(String.format("Warning, different flags used (0x%x)", ret));
                }
            }
            // Negative longitude speed marks retrograde motion.
            rs = x2[3] < 0;
            toDMSm(x2[0], planetName, rs);
            s += String.format("%-9s %s %c\n",
                    planetName,
                    toDMS(x2[0]),
                    rs ? 'R': 'D' );
        }
        /* and also ketu, which is always 180 degrees off rahu */
        x2[0] = (x2[0] + 180.0) % 360.0;
        // x2 still holds the mean node, so a node at 350° puts Ketu at 170°; Ketu is recorded as
        // not retrograde, while its table line reuses rs from the node.
        toDMSm(x2[0], "Ketu",false);
        printchart(Integer.parseInt(toDMSm(x2[0],"Ketu")),"Ketu");
        s = s +String.format("%-9s %s %c\n"
                , "Ketu"
                , toDMS(x2[0]), rs ? 'R': 'D');
        return s;

    }

    /**
     * Lahiri ayanamsa at the birth moment, as DMS text.
     */
    private String getAyanamsainfo (SwissEph sw, SweDate sd)
    {
        return "Ayanamsa  " +
                toDMS(sw.swe_get_ayanamsa_ut(sd.getJulDay())) + "\n";
    }

    /**
     * Chooses the hemisphere letter by sign, so exactly zero counts as W or S.
     */
    private String getLocationinfo (double longi, double lati)
    {
        return  "\n" + "Location  " +
                toDMS(longi) + (longi > 0 ? "E": "W") +
                "\n          " +
                toDMS(lati)  + (lati > 0 ? "N": "S");
    }

    private String getDateinfo (SweDate sd)
    {
        // Adding 1/7200 hour, half a second, before truncating rounds the time to the nearest
        // second.
        double h = sd.getHour() + 1.0/7200;
        int hour = (int)h;
        int min = (int)((h-hour) * 60);
        int sec = (int)(((h-hour) * 60 - min) * 60);

        return  String.format(Locale.US,
                "Date: %4d-%02d-%02d, %d:%02d:%02dh UTC / %.8fh\nJul.day:    %.6f\nDelta t:  %s\n",
                sd.getYear(), sd.getMonth(), sd.getDay(),
                hour, min, sec, h,
                sd.getJulDay(),
                toDMS(sd.getDeltaT())
        );
    }

    private void getLagnainfo (SwissEph sw, SweDate sd, double longi, double lati)
    {
        double[] cusps = new double[13];
        double[] acscu = new double[10];
        // Placidus ('P') houses; only acscu[0], the ascendant longitude, is used.
        sw.swe_houses (sd.getJulDay(), SweConst.SEFLG_SIDEREAL,
                lati, longi, 'P',cusps, acscu);

        // Records the ascendant into msarr first, then places it in both grids with the "lag"
        // label.
        toDMSm(acscu[0], "lag",false);
        printchart(Integer.parseInt(toDMSm(acscu[0],"lag")),"lag");
    }

    /** Formats an angle given in degrees as deg° min' sec".
     *  @param dec the angle that should be printed.
     */
    static String toDMS(double dec)
    {
        // Truncating deg and min assumes a non-negative angle; 12.5 gives " 12° 30' 00.0000\"".
        dec += 0.5/3600/1e4; // round to 4 ndec
        int deg = (int)dec;
        int min = (int)((dec-deg) * 60);
        double sec = ((dec-deg) * 60 - min) * 60;
        return String.format("%3d° %02d' %07.4f\"", deg, min, sec);
    }

    /**
     * Converts degrees to arc seconds (deg*3600 + min*60 + sec) and returns the sign as
     * ceil(seconds/108000), 108000 being 30°; 45° = 162000 gives ceil(1.5) = 2, an exact 30° stays
     * in sign 1. Also stores the seconds and the retrograde mark in the next msarr slot.
     */
    String toDMSm(double dec, String planetName, Boolean rs )
    {
        dec += 0.5/3600/1e4; // round to 4 ndec
        int deg = (int)dec;
        int min = (int)((dec-deg) * 60);
        double sec = ((dec-deg) * 60 - min) * 60;
        double tsec=deg*3600+min*60+sec;
        int rasi=(int)Math.ceil(tsec/108000.0);

        if(rs)
            msarrvag[msarrIndex]="வ";
        else
            msarrvag[msarrIndex]=" ";

        msarr[msarrIndex++]=String.valueOf(tsec);
        return String.valueOf(rasi);
    }

    /**
     * Same conversion, then star = ceil(seconds/48000) (48000 is 13°20') and pada = ceil(offset
     * within the star/12000) (12000 is 3°20'); the navamsa sign mandalam[star-1]+pada-1 is 1..12
     * for pada 1..4. Example: 10° = 36000 gives star 1, pada 3, navamsa 3, sign 1. Exactly 0°
     * gives star 0, and the mandalam lookup throws.
     */
    String toDMSm(double dec, String planetName )
    {
        dec += 0.5/3600/1e4; // round to 4 ndec
        int deg = (int)dec;
        int min = (int)((dec-deg) * 60);
        double sec = ((dec-deg) * 60 - min) * 60;
        double tsec=deg*3600+min*60+sec;
        int tsec1 = (int)tsec;
        int starStart=tsec1/48000;
        starStart=starStart*48000;
        int nakshatra=(int)Math.ceil(tsec/48000.0);
        int pada=(int)Math.ceil((tsec1-starStart)/12000.0);
        int rasi=(int)Math.ceil(tsec/108000.0);
        printnavchart(mandalam[nakshatra-1]+pada-1,planetName);

        return String.valueOf(rasi);
    }


    /**
     * Derives the Moon's sign, star and pada the same way as toDMSm, shows them, builds the dasa
     * list and sets nat from map with the key sign"x"star.
     */
    void toDMSmoon(double dec )
    {
        dec += 0.5/3600/1e4; // round to 4 ndec
        int deg = (int)dec;
        int min = (int)((dec-deg) * 60);
        double sec = ((dec-deg) * 60 - min) * 60;
        double tsec=deg*3600+min*60+sec;
        int tsec1 = (int)tsec;
        int starStart=tsec1/48000;
        starStart=starStart*48000;
        int nakshatra = (int)Math.ceil(tsec/48000.0);

        int passed=tsec1-starStart;
        int years=dasano[nakshatra-1];

        // dasa balance at birth: remaining part of the current dasa
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence mmon-1; only the date is set, so the time of day
        // stays at the current clock time.
        c.set(myear, mmon-1 , mday);
        // Example: Moon at 10° = 36000, passed 36000, years 7 gives 7*365.25 -
        // 7*36000*365.25/48000 = 2556.75 - 1917.56, truncated to 639 days.
        int balance=(int)(years*365.25f-((years*passed*365.25f)/48000f));
        c.add(Calendar.DATE, balance);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        int pada=(int)Math.ceil(passed/12000.0);
        int rasi=(int)Math.ceil(tsec/108000.0);
        mraasi.setTextColor(Color.parseColor("#1367F9"));
        mraasi.setText(RasiNames[rasi-1]);

        // Starting where the balance ends, lists the next eight lords from dasalord[star] on, each
        // with start and end dates, adding dasa(next) days per step; in the example above the
        // first entry is dasalord[1] for 20 years.
        for(int i=0;i<8;i++) {
            int next=nakshatra+i;
            fdasa = fdasa+ "<font color=#38EF18>"+dasalord[next]+" திசை<br></font>"+sdf.format(c.getTime());
            c.add(Calendar.DATE, (int) dasa(next));
            fdasa = fdasa+"  -  "+sdf.format(c.getTime())+"<br><br>";
         }

        // A key such as "1x1" for sign 1, star 1 gives nat "1"; a missing key makes map.get return
        // null and toString throw, ending computeChartm through its catch.
        nat= map.get(String.valueOf(rasi+"x"+nakshatra)).toString();

        mnatcha.setTextColor(Color.parseColor("#F52424"));
        mnatcha.setText(nakshatraNames[nakshatra - 1]+" "+pada);
        Nakshtra.setText("ராசி\n"+nakshatraNames[nakshatra - 1]+" "+pada);
    }

    /**
     * Days in the period at index: years times 365.25, so 7 gives 2556.75; the caller truncates to
     * int.
     */
    public float dasa(int index)
    {
        return (float)(365.25*dasano[index]);
    }

    /**
     * Creates a Razorpay order for price rupees, then opens Checkout with the order id, email
     * prefill and notes carrying the birth data and chart positions.
     */
    public void startPayment(int price) {
        final Activity activity = this;
        Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        // Relaxing the thread policy lets the order-creation request below run on the UI thread
        // that calls this method.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        try {
            JSONObject options = new JSONObject();
            options.put("name", personName);
            options.put("description", "Porunthum Natchram");
            options.put("currency", "INR");

            RazorpayClient razorpay = new RazorpayClient("YOUR_RAZORPAY_KEY_ID", "YOUR_RAZORPAY_KEY_SECRET");

            JSONObject orderRequest = new JSONObject();
            // Amount in paise: 99 becomes 9900.
            orderRequest.put("amount", price * 100);
            orderRequest.put("currency", "INR");
            // The receipt is the price text joined to the name, so 99 and name N give "99N".
            orderRequest.put("receipt", price + personName);

            Order order = razorpay.Orders.create(orderRequest);
            options.put("order_id", (Object) order.get("id"));
            options.put("prefill.email", personEmail);

            JSONObject nts = new JSONObject();

            // Fields are packed with "=" separators, so a value containing "=" would split
            // differently when read back.
            nts.put("name", jathagarname + "=" + father + "=" + mother + "=" + gender + "=" + fbgender + "=" + nat);
            nts.put("date", mdate);
            nts.put("time", mtime);
            nts.put("birth", mplace + "=" + lat + ":" + lat1 + " N=" + log + ":" + log1 + " E=" + officialSunrise+"="+officialSunset);

            // f1..f10 follow msarr order: ascendant, Sun, Moon, Mars, Mercury, Jupiter, Venus,
            // Saturn, mean node, Ketu, each in arc seconds.
            nts.put("f1", msarr[0]);
            nts.put("f2", msarr[1]);
            nts.put("f3", msarr[2]);
            nts.put("f4", msarr[3]);
            nts.put("f5", msarr[4]);
            nts.put("f6", msarr[5]);
            nts.put("f7", msarr[6]);
            nts.put("f8", msarr[7]);
            nts.put("f9", msarr[8]);
            nts.put("f10", msarr[9]);
            // Packs inputdata.vcode, the email and the ten retrograde marks in the same slot order
            // as f1..f10.
            nts.put("vcode",inputdata.vcode+"="+personEmail+"="+msarrvag[0]+"="+msarrvag[1]+"="+msarrvag[2]+"="+msarrvag[3]+"="+msarrvag[4]+"="+msarrvag[5]+"="+msarrvag[6]+"="+msarrvag[7]+"="+msarrvag[8]+"="+msarrvag[9]);

            options.put("notes", nts);

            // Sent as the text of a float, so 99 becomes "9900.0".
            options.put("amount", String.valueOf(Float.parseFloat(String.valueOf(price)) * 100));
            // The result arrives later through onPaymentSuccess or onPaymentError.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentError(int errorCode, String errorDescription) {
        try {
            Toast toast = Toast.makeText(getApplicationContext(), "Payment Cancelled", Toast.LENGTH_LONG);
            if (dialog != null)
                dialog.dismiss();
            toast.show();

        } catch (Exception e) {
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        if (dialog != null)
            dialog.dismiss();
        Toast toast = Toast.makeText(getApplicationContext(), "Payment Success", Toast.LENGTH_LONG);
        toast.show();
         alertSent();
    }

    /**
     * The title is the account email, and the message says the PDF will be sent there within 5
     * minutes.
     */
    private void alertSent() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(personEmail);
        alert.setMessage("\n என்ற மின்னஞ்சல் முகவரி க்கு pdf\n வடிவில் 5 நிமிடங்களில் அனுப்பப்படும்");
        alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.create().show();

    }

    /**
     * Maps a body name to a coloured Tamil abbreviation in HTML and appends it to the rasi string
     * for sign pos; pos outside 1..12 adds nothing, and an unlisted name is appended as raw text.
     * Also records the sign for Mars, ascendant and node.
     */
    void printchart(int pos,String plenetname)
    {
        try
        {
            String po=plenetname;

            if (plenetname.equals("Sun"))
            {
                po="<font color=#FF3F33>சூ</font> ";
            }
            else if (plenetname.equals("Moon"))
            {
                po="<font color=#128E0C>சந்</font> ";
            }
            else if (plenetname.equals("Jupiter"))
            {
                po="<font color=#32BCF0>குரு</font> ";
            }
            else if (plenetname.equals("Venus"))
            {
                po="<font color=#f0a80e>சு</font> ";
            }
            else if (plenetname.equals("Mercury"))
            {
                po="<font color=#38EF18>பு</font> ";
            }
            else if (plenetname.equals("Saturn"))
            {
                po="<font color=#080C07>சனி</font> ";
            }
            else if (plenetname.equals("Mars"))
            {
                marsPosition=pos;
                po="<font color=#C70039>செ</font> ";
            }
            else if (plenetname.equals("lag"))
            {
                lagnaPosition=pos;
                po="<font color=#c20ebf>ல</font> ";
            }
            else if (plenetname.equals("mean Node"))
            {
                nodePosition=pos;
                po="<font color=#0e3ff0>ரா</font> ";
            }
            else if (plenetname.equals("Ketu"))
            {
                po="<font color=#900C3F>கே</font> ";
            }
            String s=po;

            // Bodies sharing a sign concatenate, so Sun and Mercury both in 5 put both labels in
            // Simmam1.
            if(pos==1) { Mesam1 = Mesam1 + s; }
            else if(pos==2) { Risabam1 = Risabam1 + s; }
            else if(pos==3) { Mithunam1= Mithunam1 + s; }
            else if(pos==4) { Kadagam1= Kadagam1 + s; }
            else if(pos==5) { Simmam1= Simmam1 + s; }
            else if(pos==6) { Kanni1= Kanni1 + s; }
            else if(pos==7) { Thulam1= Thulam1 + s; }
            else if(pos==8) { Viruchagam1= Viruchagam1 + s; }
            else if(pos==9) { Dhanush1= Dhanush1 + s; }
            else if(pos==10) { Maharam1= Maharam1 + s; }
            else if(pos==11) { Kummbham1= Kummbham1 + s; }
            else if(pos==12) { Meenam1= Meenam1 + s; }

        }catch (Exception e){ Toast.makeText(this,"printchart"+e.getMessage(),Toast.LENGTH_LONG).show();}

    }

    /**
     * Same labels as printchart, but appends to the navamsa strings and records no positions.
     */
    void printnavchart(int pos,String plenetname)
    {
        try
        {
            String po=plenetname;

            if (plenetname.equals("Sun"))
            {
                po="<font color=#FF3F33>சூ</font> ";
            }
            else if (plenetname.equals("Moon"))
            {
                po="<font color=#128E0C>சந்</font> ";
            }
            else if (plenetname.equals("Jupiter"))
            {
                po="<font color=#32BCF0>குரு</font> ";
            }
            else if (plenetname.equals("Venus"))
            {
                po="<font color=#f0a80e>சு</font> ";
            }
            else if (plenetname.equals("Mercury"))
            {
                po="<font color=#38EF18>பு</font> ";
            }
            else if (plenetname.equals("Saturn"))
            {
                po="<font color=#080C07>சனி</font> ";
            }
            else if (plenetname.equals("Mars"))
            {
                po="<font color=#C70039>செ</font> ";
            }
            else if (plenetname.equals("lag"))
            {
                po="<font color=#c20ebf>ல</font> ";
            }
            else if (plenetname.equals("mean Node"))
            {
                po="<font color=#0e3ff0>ரா</font> ";
            }
            else if (plenetname.equals("Ketu"))
            {
                po="<font color=#900C3F>கே</font> ";
            }
            String s=po;

            if(pos==1) { Mesamn = Mesamn + s; }
            else if(pos==2) { Risabamn = Risabamn + s; }
            else if(pos==3) { Mithunamn= Mithunamn + s; }
            else if(pos==4) { Kadagamn= Kadagamn + s; }
            else if(pos==5) { Simmamn= Simmamn + s; }
            else if(pos==6) { Kannin= Kannin + s; }
            else if(pos==7) { Thulamn= Thulamn + s; }
            else if(pos==8) { Viruchagamn= Viruchagamn + s; }
            else if(pos==9) { Dhanushn= Dhanushn + s; }
            else if(pos==10) { Maharamn= Maharamn + s; }
            else if(pos==11) { Kummbhamn= Kummbhamn + s; }
            else if(pos==12) { Meenamn= Meenamn + s; }

        }catch (Exception e){Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();}
    }

    /**
     * Attaches a persistent listener on fbgender/nat; each change rebuilds both text columns from
     * scratch.
     */
    private void firebaseread() {

        starsRef = FirebaseDatabase.getInstance().getReference(fbgender).child(nat);

        starsListener = starsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                text="";
                textf1="";
                // Expects children keyed "1" up to the child count with no gaps; a missing key
                // gives null and the substring call throws inside the callback.
                for(int i=1;i<=dataSnapshot.getChildrenCount();i++){
                    sub= (String) dataSnapshot.child(String.valueOf(i)).getValue();
                    // Each value is "pair-grade": text before the first '-' is a 1..36 index into
                    // pairNames and the rest is the grade, so "12-A" shows கடகம்-ஆயில்யம் beside
                    // A.
                    String pair=sub.substring(0,sub.indexOf("-"));
                    String grade=sub.substring(sub.indexOf("-")+1,sub.length());

                    text=text+pairNames[Integer.parseInt(pair)-1]+"\n\n";
                    textf1=textf1+grade+"\n\n";
                }

                textfire.setText(text);
                textf.setText(textf1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // A failed read only shows the database message; the text columns keep their last
                // content.
                Toast.makeText(getApplicationContext(),databaseError.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

}
