/*
 * Builds and displays a sidereal birth chart from birth data held in inputdata.mMyAppsBundle, and
 * writes derived results back into that bundle and into Jothidar_porutham.malear. onCreateView
 * reads the birth data, binds the views and calls computeChartm. computeChartm opens a Swiss
 * Ephemeris instance with the Lahiri ayanamsa and computes the lagna and then nine bodies, with
 * Ketu derived from the mean node. Each longitude passes through toDMSm, which gives a rasi to
 * printchart and a navamsa to printnavchart; both append colored HTML labels to per-sign strings
 * that are rendered into twelve-box charts. The Moon also goes through toDMSmoon for nakshatra,
 * padam and the dasa timeline, and Ketu, handled last, triggers the Mars and Rahu dosha checks.
 */
package com.fenvonor.astrothirumana;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

public class Male extends Fragment {

    /**
     * Result views for the person's details, rasi, nakshatra, lagna and its planet, the two dosha
     * flags and the dasa summary and timeline.
     */
    TextView name, mraasi, mnatcha, mlagna, mlangnaathi, birthdate, birthplace, birthtime, chevaidosa, raagudosa,
            dhasa, dhasaperiod;
    /**
     * Boxes of the rasi chart, one per sign, plus the center box, which shows the nakshatra and
     * padam.
     */
    TextView Mesam, Risabam, Mithunam, Kadagam, Simmam, Kanni, Thulam, Viruchagam, Dhanush, Maharam, Kummbham, Meenam,
            Nakshtra;
    /**
     * Boxes of the navamsa chart, filled from the n-suffixed strings.
     */
    TextView nMesam, nRisabam, nMithunam, nKadagam, nSimmam, nKanni, nThulam, nViruchagam, nDhanush, nMaharam,
            nKummbham, nMeenam, nNakshtra;
    /**
     * House positions of Mars and Rahu counted from the lagna, set in printchart's Ketu branch.
     */
    int chevaiNumber, raaguNumber;
    String mname, fname;
    /**
     * Static, so every instance of this fragment shares the layouts from the most recently
     * inflated view.
     */
    static RelativeLayout mjo, s2;
    /**
     * HTML label strings for the rasi chart, one per sign; printchart appends to them and
     * computeChartm resets them before each run.
     */
    String Mesam1 = "", Risabam1 = "", Mithunam1 = "", Kadagam1 = "", Simmam1 = "", nakshatra = "", Kanni1 = "",
            Thulam1 = "", Viruchagam1 = "", Dhanush1 = "", Maharam1 = "", Kummbham1 = "", Meenam1 = "";
    String maname, ml, mtime;
    String dateText, fatherDateText, timeText, fatherTimeText;
    /**
     * marsSign, lagnaSign and nodeSign hold rasi numbers from 1 to 12 that printchart records, and
     * its Ketu branch reads them.
     */
    int year, month, day, mhr, mmin, mday, mmon, myear, lat, latMinutes, log, logMinutes, fatherYear, fatherMonth, fatherDay, marsSign,
            lagnaSign, nodeSign;
    /**
     * Next free slot in Jothidar_porutham.malear; toDMSm advances it once per call.
     */
    int malearIndex = 0;
    /**
     * Maps a "rasi x nakshatra" key to its ordinal from 1 to 36 in zodiac order, for example "4x8"
     * to 11; the result is stored as "mnat".
     */
    HashMap<String, Integer> map = new HashMap<String, Integer>();
    String mplace;

    /**
     * 27 nakshatra names indexed by nakshatra number minus one.
     */
    String[] nakshatraNames = new String[]{"அஷ்வினி", "பரணி", "கார்த்திகை", "ரோகிணி", "மிருகசீரிசம்",
            "திருவாதிரை", "புனர்பூசம்", "பூசம்", "ஆயில்யம்", "மகம்", "பூரம்", "உத்தரம்", "அஸ்தம்",
            "சித்திரை", "சுவாதி", "விசாகம்", "அனுஷம்", "கேட்டை", "மூலம்", "பூராடம்", "உத்திராடம்",
            "திருவோணம்", "அவிட்டம்", "சதயம்", "பூரட்டாதி", "உத்திரட்டாதி", "ரேவதி"};

    /**
     * 12 rasi names indexed by rasi number minus one; some entries carry a leading space that is
     * displayed as is.
     */
    String[] RasiNames = new String[]{"மேஷம்", "ரிஷபம்", " மிதுனம்", "கடகம்", "சிம்மம்", " கன்னி",
            " துலாம்", " விருச்சிகம்", "தனுசு", " மகரம்", " கும்பம்", " மீனம்"};

    /**
     * Planet name per rasi, indexed like RasiNames; printchart shows the entry for the lagna sign.
     */
    String[] Rasiati = new String[]{"செவ்வாய்", "சுக்கிரன்", "புதன்", "சந்திரன்", "சூரியன்", "புதன்",
            "சுக்கிரன்", "செவ்வாய்", "குரு", "சனி", "சனி", "குரு"};

    /**
     * Nine dasa lords repeated four times (36 entries), so indexes from the birth nakshatra onward
     * can run past 27 without wrapping.
     */
    String[] dasalord = new String[]{"கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்", "ராகு",
            "குரு", "சனி", "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்",
            "ராகு", "குரு", "சனி", "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்",
            "ராகு", "குரு", "சனி", "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்",
            "ராகு", "குரு", "சனி", "புதன்"};

    /**
     * Dasa length in years for each entry of dasalord at the same index; one full cycle of nine
     * sums to 120.
     */
    int[] dasano = new int[]{7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18,
            16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17};

    /**
     * Starting navamsa sign for each of the 27 nakshatras, cycling 1, 5, 9; toDMSm adds the padam
     * minus one to it.
     */
    int[] mandalam = new int[]{1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5,
            9};

    String fdasa = "";

    /**
     * HTML label strings for the navamsa chart, one per sign, filled by printnavchart.
     */
    String Mesamn = "", Risabamn = "", Mithunamn = "", Kadagamn = "", Simmamn = "", Kannin = "", Thulamn = "",
            Viruchagamn = "", Dhanushn = "", Maharamn = "", Kummbhamn = "", Meenamn = "", nakshatran = "";
    String nakshatran2 ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each rasi covers 2.25 nakshatras, so each rasi appears with three nakshatras and
        // neighbouring rasis share one, giving 36 pairs.
        map.put("1x1", 1);
        map.put("1x2", 2);
        map.put("1x3", 3);
        map.put("2x3", 4);
        map.put("2x4", 5);
        map.put("2x5", 6);
        map.put("3x5", 7);
        map.put("3x6", 8);
        map.put("3x7", 9);
        map.put("4x7", 10);
        map.put("4x8", 11);
        map.put("4x9", 12);
        map.put("5x10", 13);
        map.put("5x11", 14);
        map.put("5x12", 15);
        map.put("6x12", 16);
        map.put("6x13", 17);
        map.put("6x14", 18);
        map.put("7x14", 19);
        map.put("7x15", 20);
        map.put("7x16", 21);
        map.put("8x16", 22);
        map.put("8x17", 23);
        map.put("8x18", 24);
        map.put("9x19", 25);
        map.put("9x20", 26);
        map.put("9x21", 27);
        map.put("10x21", 28);
        map.put("10x22", 29);
        map.put("10x23", 30);
        map.put("11x23", 31);
        map.put("11x24", 32);
        map.put("11x25", 33);
        map.put("12x25", 34);
        map.put("12x26", 35);
        map.put("12x27", 36);

        // Birth data comes from the shared static bundle and must be in place before this view is
        // created; Bundle.getInt gives 0 for a missing key.
        maname = inputdata.mMyAppsBundle.getString("mname");
        fname = inputdata.mMyAppsBundle.getString("fname");
        lat = inputdata.mMyAppsBundle.getInt("mlat");
        latMinutes = inputdata.mMyAppsBundle.getInt("mlat2");
        log = inputdata.mMyAppsBundle.getInt("mlog");
        logMinutes = inputdata.mMyAppsBundle.getInt("mlog2");
        mhr = inputdata.mMyAppsBundle.getInt("mhr");
        mmin = inputdata.mMyAppsBundle.getInt("mmin");
        mtime = inputdata.mMyAppsBundle.getString("mtime");
        mday = inputdata.mMyAppsBundle.getInt("mday");
        myear = inputdata.mMyAppsBundle.getInt("myear");
        mmon = inputdata.mMyAppsBundle.getInt("mmon");
        mname = inputdata.mMyAppsBundle.getString("mmon");
        mplace = inputdata.mMyAppsBundle.getString("mlocation");

        // The view is inflated with attachToRoot false because the fragment returns it for the
        // framework to attach.
        View v = inflater.inflate(R.layout.fragment_male, container, false);
        mjo = v.findViewById(R.id.contactm1);
        // The contact layout starts hidden.
        mjo.setVisibility(View.GONE);

        mjo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both click handlers set Porutham.pay to 1 before opening their activity.
                Porutham.pay = 1;
                Intent intent = new Intent(getActivity().getApplicationContext(), Jothidar_porutham.class);
                startActivity(intent);
            }
        });

        s2 = v.findViewById(R.id.s2);
        s2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Porutham.pay = 1;
                Intent intent = new Intent(getActivity().getApplicationContext(), SinglepageDialog.class);
                startActivity(intent);
            }
        });

        Mesam = v.findViewById(R.id.mesam);
        Risabam = v.findViewById(R.id.reshabam);
        Mithunam = v.findViewById(R.id.mithunam);
        Kadagam = v.findViewById(R.id.kadagam);
        Simmam = v.findViewById(R.id.simmam);
        Kanni = v.findViewById(R.id.kanni);
        Thulam = v.findViewById(R.id.thulaam);
        Viruchagam = v.findViewById(R.id.viruchagam);
        Dhanush = v.findViewById(R.id.dhanush);
        Maharam = v.findViewById(R.id.maharam);
        Kummbham = v.findViewById(R.id.kumbham);
        Meenam = v.findViewById(R.id.meena);
        Nakshtra = v.findViewById(R.id.rasicenter);

        nMesam = v.findViewById(R.id.nmesam);
        nRisabam = v.findViewById(R.id.nreshabam);
        nMithunam = v.findViewById(R.id.nmithunam);
        nKadagam = v.findViewById(R.id.nkadagam);
        nSimmam = v.findViewById(R.id.nsimmam);
        nKanni = v.findViewById(R.id.nkanni);
        nThulam = v.findViewById(R.id.nthulaam);
        nViruchagam = v.findViewById(R.id.nviruchagam);
        nDhanush = v.findViewById(R.id.ndhanush);
        nMaharam = v.findViewById(R.id.nmaharam);
        nKummbham = v.findViewById(R.id.nkumbham);
        nMeenam = v.findViewById(R.id.nmeena);
        nNakshtra = v.findViewById(R.id.navacenter);


        name = v.findViewById(R.id.SName);
        birthdate = v.findViewById(R.id.Sbirthdate);
        birthplace = v.findViewById(R.id.Sbirthplace);
        birthtime = v.findViewById(R.id.Sbirthtime);

        mraasi = v.findViewById(R.id.Srasi);
        mnatcha = v.findViewById(R.id.SNatchatra);
        mlagna = v.findViewById(R.id.Slagna);
        mlangnaathi = v.findViewById(R.id.Slagnati);
        chevaidosa = v.findViewById(R.id.Schevaidosa);
        raagudosa = v.findViewById(R.id.Sragudosa);
        dhasa = v.findViewById(R.id.Sdasa);
        dhasaperiod = v.findViewById(R.id.Sdasaperiod);
        // Runs last because it writes into every view looked up above.
        computeChartm();

        return v;
    }

    private void computeChartm() {

        try {

            malearIndex = 0;
            // A fresh 12-slot array for each run; toDMSm fills slots 0 to 9 in call order: lagna,
            // the eight bodies, then Ketu.
            Jothidar_porutham.malear = new String[12];

            double longitude = 0;
            double latitude = 0;
            double hours = 0;

            Mesam1 = "";
            Risabam1 = "";
            Mithunam1 = "";
            Kadagam1 = "";
            Simmam1 = "";
            Kanni1 = "";
            Thulam1 = "";
            Viruchagam1 = "";
            Dhanush1 = "";
            Maharam1 = "";
            Kummbham1 = "";
            Meenam1 = "";
            Mesamn = "";
            Risabamn = "";
            Mithunamn = "";
            Kadagamn = "";
            Simmamn = "";
            Kannin = "";
            Thulamn = "";
            Viruchagamn = "";
            Dhanushn = "";
            Maharamn = "";
            Kummbhamn = "";
            Meenamn = "";
            fdasa = "";

            // Birth details are shown before any ephemeris work, so they stay visible even when
            // the calculation fails.
            birthdate.setTextColor(Color.parseColor("#545BC2"));
            birthdate.setText(mday+"-"+mmon+"-"+myear);
            birthtime.setTextColor(Color.parseColor("#FF5733"));
            birthtime.setText(mtime);
            birthplace.setTextColor(Color.parseColor("#9C1AD1"));
            birthplace.setText(mplace);


            // Degrees and minutes become decimal degrees, for example 80 and 15 give 80.25.
            longitude = log + logMinutes / 60.0; // degrees + minutes
            latitude = lat + latMinutes / 60.0; // degrees + minutes

            // For birth times before 05:30 local time this value is below zero.
            hours = (mhr + (mmin / 60.0) - 5.5); // local time (IST) to UT


            // Ephemeris files are read from the "ephe" directory under the app's files directory.
            SwissEph sw = new SwissEph(getActivity().getApplicationContext().getFilesDir() + File.separator + "/ephe");
            SweDate sd = new SweDate(myear, mmon, mday, hours);

            // Must come before any calculation: the SEFLG_SIDEREAL flags used later take the
            // Lahiri ayanamsa set here.
            sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);

            // These three helpers only format text and do not change any chart state.
            getDateinfo(sd);
            getLocationinfo(longitude, latitude);
            getAyanamsainfo(sw, sd);
            // Must run before getAllplanets so that lagnaSign is set and the lagna takes malear
            // slot 0 before Ketu's dosha check.
            getLagnainfo(sw, sd, longitude, latitude);
            getAllplanets(sw, sd);
            // Closes the ephemeris files once all calculations are done.
            sw.swe_close();

            name.setText(maname);
            // Html.fromHtml renders the colored font tags collected for each sign.
            Mesam.setText(Html.fromHtml(Mesam1));
            Risabam.setText(Html.fromHtml(Risabam1));
            Mithunam.setText(Html.fromHtml(Mithunam1));
            Kadagam.setText(Html.fromHtml(Kadagam1));
            Simmam.setText(Html.fromHtml(Simmam1));
            Kanni.setText(Html.fromHtml(Kanni1));
            Thulam.setText(Html.fromHtml(Thulam1));
            Viruchagam.setText(Html.fromHtml(Viruchagam1));
            Dhanush.setText(Html.fromHtml(Dhanush1));
            Maharam.setText(Html.fromHtml(Maharam1));
            Kummbham.setText(Html.fromHtml(Kummbham1));
            Meenam.setText(Html.fromHtml(Meenam1));

            nMesam.setText(Html.fromHtml(Mesamn));
            nRisabam.setText(Html.fromHtml(Risabamn));
            nMithunam.setText(Html.fromHtml(Mithunamn));
            nKadagam.setText(Html.fromHtml(Kadagamn));
            nSimmam.setText(Html.fromHtml(Simmamn));
            nKanni.setText(Html.fromHtml(Kannin));
            nThulam.setText(Html.fromHtml(Thulamn));
            nViruchagam.setText(Html.fromHtml(Viruchagamn));
            nDhanush.setText(Html.fromHtml(Dhanushn));
            nMaharam.setText(Html.fromHtml(Maharamn));
            nKummbham.setText(Html.fromHtml(Kummbhamn));
            nMeenam.setText(Html.fromHtml(Meenamn));

        } catch (Exception e) {
            // Any exception ends the run with a toast; views set before the failure keep their
            // text.
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Computes each body's sidereal longitude, routes it into both charts and returns a text table
     * with one line per body: name, degrees-minutes-seconds and D or R. The order matters: Mars
     * comes before the mean node, which comes last, so Ketu can be derived from the node's
     * longitude left in xp and printchart can read marsSign and nodeSign when Ketu arrives.
     */
    private String getAllplanets(SwissEph sw, SweDate sd) {
        String sout = "";
        String planetName;
        int i, flag;
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        int[] pnoUse = {SweConst.SE_SUN, SweConst.SE_MOON, SweConst.SE_MARS, SweConst.SE_MERCURY,
                SweConst.SE_JUPITER, SweConst.SE_VENUS, SweConst.SE_SATURN, SweConst.SE_MEAN_NODE};
        char ds = 'D';

        for (i = 0; i < pnoUse.length; i++) {

            // Flags ask for Swiss Ephemeris files, speeds and sidereal positions; SEFLG_NONUT
            // leaves out nutation.
            flag = SweConst.SEFLG_SWIEPH | SweConst.SEFLG_SPEED | SweConst.SEFLG_SIDEREAL;

            flag |= SweConst.SEFLG_NONUT;

            int ipl = pnoUse[i];

            planetName = sw.swe_get_planet_name(ipl);

            // xp[0] receives the longitude in degrees and xp[3] the daily speed in longitude.
            int rc = sw.swe_calc_ut(sd.getJulDay(), ipl, flag, xp, serr);

            // The Moon also sets rasi, nakshatra and dasa; this runs before toDMSm, so the Moon's
            // malear slot and chart labels are filled in the same order as for other bodies.
            if(planetName.equals("Moon"))
                toDMSmoon(xp[0]);

            // toDMSm returns the rasi number as text, records the longitude in malear and places
            // the navamsa label; printchart then places the rasi label.
            printchart(Integer.parseInt(toDMSm(xp[0], planetName)), planetName);

            // The library returns the flags it actually used, so a difference means a fallback; it
            // is reported to standard error.
            if (rc != flag) {
                if (serr.length() > 0)
                    System.err.println("Warning: " + serr);
                else
                    System.err.println(String.format("Warning, different flags used (0x%x)", rc));
            }
            // A negative longitude speed marks the body as retrograde.
            if (xp[3] < 0)
                ds = 'R';
            else
                ds = 'D';
            sout += String.format("%-9s %s %c\n", planetName, toDMS(xp[0]), ds);
        }
        // Ketu lies opposite the last computed body (mean node)
        xp[0] = (xp[0] + 180) % 360;
        // The "Ketu" label is what makes printchart run the dosha checks, so it has to follow
        // every other body.
        printchart(Integer.parseInt(toDMSm(xp[0], "Ketu")), "Ketu");

        // Ketu reuses the node's direction flag, since ds still holds the node's value.
        sout += String.format("%-9s %s %c\n", "Ketu", toDMS(xp[0]), ds);

        return sout;
    }

    /**
     * Returns the Lahiri ayanamsa for the birth moment as a degrees-minutes-seconds line.
     */
    private String getAyanamsainfo(SwissEph sw, SweDate sd) {
        String pln = "";
        double ayanamsa = sw.swe_get_ayanamsa_ut(sd.getJulDay());

        pln += "Ayanamsa  " + toDMS(ayanamsa) + "\n";
        return pln;
    }

    /**
     * Formats the coordinates with E/N for positive values; zero or negative values get W/S.
     */
    private String getLocationinfo(double longitude, double latitude) {
        String pln = "";
        pln += "\nLocation  " + toDMS(longitude) + (longitude > 0 ? "E" : "W") + "\n          " + toDMS(latitude)
                + (latitude > 0 ? "N" : "S");
        return pln;
    }

    /**
     * Returns the UT date and time, Julian day and Delta T as text, splitting the fractional hour
     * into hours, minutes and whole seconds.
     */
    private String getDateinfo(SweDate sd) {
        String pln = "";
        double hours = (sd.getHour() + (1.0 / (60.0 * 60 * 60 / 2))); // round up
        int hour = (int) hours;
        double min1 = (hours - hour) * 60;
        int min = (int) min1;
        int sec = (int) ((min1 - min) * 60);
        String tt = String.format(Locale.US,
                "Date: %4d-%02d-%02d, %d:%02d:%02dh UTC / %.8fh\n" + "Jul.day:    %.6f\n" + "Delta t:  %s\n",
                sd.getYear(), sd.getMonth(), sd.getDay(), hour, min, sec, hours, sd.getJulDay(), toDMS(sd.getDeltaT()));
        pln += tt;
        return pln;
    }

    /**
     * Finds the sidereal ascendant and places it as the lagna; only ascmc[0] is used, not the
     * house cusps.
     */
    private void getLagnainfo(SwissEph sw, SweDate sd, double longitude, double latitude) {
        // 'P' selects the Placidus house system.
        int hsys = 'P';
        double[] cusps = new double[13];
        double[] ascmc = new double[10];
        int iflag = SweConst.SEFLG_SIDEREAL;

        sw.swe_houses(sd.getJulDay(), iflag, latitude, longitude, hsys, cusps, ascmc);

        // ascmc[0] is the ascendant
        printchart(Integer.parseInt(toDMSm(ascmc[0], "lag")), "lag");
    }

    /**
     * Formats decimal degrees as degrees, minutes and seconds with four decimals, for example 12.5
     * as 12° 30'.
     */
    static String toDMS(double val) {
        val += 0.5 / 60 / 60 / 10000; // 0.00005 seconds; round up
        int i = (int) val;
        double f = (val - i) * 60;
        int m = (int) f;
        f = (f - m) * 60;
        String slon = String.format("%3d° %02d' %07.4f\"", i, m, f);

        return slon;
    }

    /**
     * Converts a longitude in degrees to arc seconds, then derives the nakshatra (48000 seconds
     * each), padam (12000 each) and rasi (108000 each). Worked example at 100°: val 360000, naknum
     * ceil(7.5) = 8, f1 - min = 360000 - 336000 = 24000, so padam 2, rasinum ceil(3.33) = 4, and
     * navamsa mandalam[7] + 2 - 1 = 5 + 1 = 6. The rounding added at the start keeps val above
     * zero, so naknum is at least 1.
     */
    String toDMSm(double val, String s) {
        val += 0.5 / 60 / 60 / 10000; // 0.00005 seconds; round up
        int i = (int) val;
        double f = (val - i) * 60;
        int m = (int) f;
        f = (f - m) * 60;

        val = i * 60 * 60 + m * 60 + f; // in seconds
        int f1 = (int) val; // whole seconds
        // a nakshatra spans 13°20' = 48000 seconds, a padam 3°20' = 12000 seconds
        int min = (f1 / 48000) * 48000;
        // ceil makes this 1-based, from 1 to 27.
        int naknum=(int) Math.ceil(val / 48000.0);
        int padam = (int) Math.ceil((f1 - min) / 12000.0);

        // 108000 seconds is one 30° sign, so rasinum runs from 1 to 12.
        int rasinum= (int) Math.ceil(val / (60 * 60 * 30.0));
        // Stores the longitude in arc seconds as text in the next slot; more than 12 calls in one
        // run would overflow the array.
        Jothidar_porutham.malear[malearIndex++]=String.valueOf(val);
        // The largest value is mandalam 9 plus padam 4 minus 1, which is 12, so the navamsa stays
        // within 1 to 12.
        printnavchart((mandalam[naknum - 1] + padam) - 1, s);
        String slon = String.valueOf(rasinum);

        return slon;
    }

    /**
     * Uses the Moon's longitude to set the rasi, nakshatra and padam views, the birth dasa balance
     * and nine dasa periods, and stores "mraasi", "mnat" and "mnak" in the shared bundle. It
     * repeats toDMSm's arc-second arithmetic, so both agree on the nakshatra and rasi.
     */
    void toDMSmoon(double val) {
        val += 0.5 / 60 / 60 / 10000; // 0.00005 seconds; round up
        int i = (int) val;
        double f = (val - i) * 60;
        int m = (int) f;
        f = (f - m) * 60;

        val = i * 60 * 60 + m * 60 + f; // in seconds
        int f1 = (int) val; // whole seconds
        int min = (f1 / 48000) * 48000;
        int naknum=(int) Math.ceil(val / 48000.0);
        int n = f1 - min; // seconds already passed in the nakshatra

        // Years of the full dasa belonging to the birth nakshatra's lord.
        int dund = dasano[naknum-1];

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence mmon - 1; the time of day keeps the current clock
        // time.
        cal.set(myear, mmon-1 , mday);

        // remaining part of the birth dasa, in days
        float fval = dund * 365.25f - (dund * n * 365.25f) / 48000.0f;
        // Casting to int drops the fraction of a day, so the birth dasa end date r falls on whole
        // days.
        cal.add(Calendar.DATE,(int)fval);

        java.text.SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String r = sdf.format(cal.getTime());

        // Splits the balance using 365.25-day years and 30-day months: for dund 19 and n 24000,
        // fval is 3469.875, giving 9 years, a rest of 182.625, 6 months and 2 days.
        int y = (int) (fval / 365.25);
        float rest = fval - y * 365.25f;
        int m1 = (int) (rest / 30);
        int d = (int) (rest - m1 * 30);
        // Padam from 1 to 4 within the nakshatra, 12000 seconds each.
        int padam = (int) Math.ceil(n / 12000.0);

        int rasinum= (int) Math.ceil(val / (60 * 60 * 30.0));

        mraasi.setTextColor(Color.parseColor("#1367F9"));
        mraasi.setText(RasiNames[rasinum - 1]);
        inputdata.mMyAppsBundle.putString("mraasi",RasiNames[rasinum - 1]);
        // Eight periods starting at dasalord[naknum], the lord after the birth lord. Each end date
        // becomes the next start, and naknum + ii reaches at most 27 + 7 = 34, within the 36 entries.
        for (int ii = 0; ii < 8; ii++) {
            // fdasa is reset in computeChartm, so the eight periods are not appended to those of
            // an earlier run.
            fdasa += "<font color=#38EF18>"+dasalord[naknum+ii] + " திசை"+"<br></font>";
            fdasa += sdf.format(cal.getTime());
            // dasa() gives fractional days and the int cast truncates them, so each later period
            // can start slightly earlier than the exact sum.
            cal.add(Calendar.DATE,(int)dasa(naknum+ii));
            fdasa += "  -  "+sdf.format(cal.getTime()) + "<br><br>";
        }


        // The first line covers the birth dasa from the birth date to r; the eight following
        // periods come from fdasa.
        dhasaperiod.setText(Html.fromHtml("<font color=#38EF18>"+dasalord[naknum-1]+"திசை"+"<br></font>"+mday+"-"+mmon+"-"+myear+"  -  "+r+ "<br><br>"
                        +fdasa));
        // For the 100° example the key "4x8" gives 11; a key missing from map would fail when
        // unboxed.
        inputdata.mMyAppsBundle.putInt("mnat",map.get(String.valueOf(rasinum+"x"+naknum)));
        mnatcha.setTextColor(Color.parseColor("#F52424"));
        mnatcha.setText(nakshatraNames[naknum - 1] + " " + padam);
        Nakshtra.setText("ஆண் ராசி"+"\n"+nakshatraNames[naknum - 1] + " " + padam);
        dhasa.setText(dasalord[naknum-1] +" " + y + " வ " + m1 + " மா " + d + " நாள் ");
        inputdata.mMyAppsBundle.putString("mnak",nakshatraNames[naknum - 1]);

    }

    /**
     * Turns a body's name into a colored Tamil label, records the sign for Mars, lagna and node,
     * and appends the label to the rasi string for that sign. A name matching no branch is
     * appended unchanged, and a rasi outside 1 to 12 is dropped.
     */
    void printchart(int rasi, String s) {
        try {
            if (s.equals("Sun"))
                s = "<font color=#FF3F33>சூ</font> ";
            else if (s.equals("Moon"))
                s = "<font color=#128E0C>சந்</font> ";
            else if (s.equals("Jupiter"))
                s = "<font color=#32BCF0>குரு</font> ";
            else if (s.equals("Venus"))
                s = "<font color=#f0a80e>சு</font> ";
            else if (s.equals("Mercury"))
                s = "<font color=#38EF18>பு</font> ";
            else if (s.equals("Saturn"))
                s = "<font color=#080C07>சனி</font> ";
            else if (s.equals("Mars")) {
                marsSign = rasi;
                s = "<font color=#C70039>செ</font> ";
            }
            else if (s.equals("lag")) {
                // The lagna branch also fills the lagna and its planet in the views and stores
                // "mlag" in the bundle.
                lagnaSign = rasi;
                mlagna.setTextColor(Color.parseColor("#C70039"));
                mlagna.setText(RasiNames[lagnaSign-1]);
                mlangnaathi.setText(Rasiati[lagnaSign-1]);
                inputdata.mMyAppsBundle.putInt("mlag",lagnaSign);
                s = "<font color=#c20ebf>ல</font> ";
            }
            else if (s.equals("mean Node")) {
                nodeSign = rasi;
                s = "<font color=#0e3ff0>ரா</font> ";
            }else if(s.equals("Ketu")){

                // houses of Mars and Rahu counted from the lagna
                chevaiNumber = (marsSign - lagnaSign + 1);
                // Wraps negative counts into 1 to 12: Mars in sign 3 with lagna 10 gives 3 - 10 +
                // 1 = -6, then 6.
                if(chevaiNumber<1)
                    chevaiNumber=chevaiNumber+12;
                raaguNumber = (nodeSign - lagnaSign + 1);
                if(raaguNumber<1)
                    raaguNumber=raaguNumber+12;
                // Mars in house 2, 4, 7, 8 or 12 marks the dosha as present; the house number is
                // stored in either case.
                if((chevaiNumber==2) || (chevaiNumber==4) || (chevaiNumber==7) || (chevaiNumber==8) || (chevaiNumber==12)) {
                    chevaidosa.setTextColor(Color.parseColor("#f01717"));
                    chevaidosa.setText("உண்டு");
                    inputdata.mMyAppsBundle.putString("mchev","உண்டு");
                    inputdata.mMyAppsBundle.putInt("mchevint",chevaiNumber);
                }else {
                    chevaidosa.setTextColor(Color.parseColor("#0BB816"));
                    chevaidosa.setText("இல்லை");
                    inputdata.mMyAppsBundle.putString("mchev","இல்லை");
                    inputdata.mMyAppsBundle.putInt("mchevint",chevaiNumber);
                }
                // Rahu in house 1, 2, 7 or 8 marks its dosha as present; for node sign 11 and
                // lagna 10 the house is 2, so it is present.
                if((raaguNumber==1) || (raaguNumber==2) || (raaguNumber==7) || (raaguNumber==8)) {
                    raagudosa.setTextColor(Color.parseColor("#f01717"));
                    raagudosa.setText("உண்டு");
                    inputdata.mMyAppsBundle.putString("mraagu","உண்டு");
                    inputdata.mMyAppsBundle.putInt("mraaguint",raaguNumber);
                }else {
                    raagudosa.setTextColor(Color.parseColor("#0BB816"));
                    raagudosa.setText("இல்லை");
                    inputdata.mMyAppsBundle.putString("mraagu","இல்லை");
                    inputdata.mMyAppsBundle.putInt("mraaguint",raaguNumber);
                }

                s = "<font color=#900C3F>கே</font> ";
            }

            // Several bodies in the same sign are appended one after another.
            if (rasi == 1)
                Mesam1 += s;
            else if (rasi == 2)
                Risabam1 += s;
            else if (rasi == 3)
                Mithunam1 += s;
            else if (rasi == 4)
                Kadagam1 += s;
            else if (rasi == 5)
                Simmam1 += s;
            else if (rasi == 6)
                Kanni1 += s;
            else if (rasi == 7)
                Thulam1 += s;
            else if (rasi == 8)
                Viruchagam1 += s;
            else if (rasi == 9)
                Dhanush1 += s;
            else if (rasi == 10)
                Maharam1 += s;
            else if (rasi == 11)
                Kummbham1 += s;
            else if (rasi == 12)
                Meenam1 += s;

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same labelling as printchart but for the navamsa chart; it only appends to the n-suffixed
     * strings and records no sign state.
     */
    void printnavchart(int rasi, String s) {
        try {
            if (s.equals("Sun"))
                s = "<font color=#FF3F33>சூ</font> ";
            else if (s.equals("Moon"))
                s = "<font color=#128E0C>சந்</font> ";
            else if (s.equals("Jupiter"))
                s = "<font color=#32BCF0>குரு</font> ";
            else if (s.equals("Venus"))
                s = "<font color=#f0a80e>சு</font> ";
            else if (s.equals("Mercury"))
                s = "<font color=#38EF18>பு</font> ";
            else if (s.equals("Saturn"))
                s = "<font color=#080C07>சனி</font> ";
            else if (s.equals("Mars"))
                s = "<font color=#C70039>செ</font> ";
            else if (s.equals("lag")) {
                s = "<font color=#c20ebf>ல</font> ";
            }
            else if (s.equals("mean Node")) {
                s = "<font color=#0e3ff0>ரா</font> ";
            }else if(s.equals("Ketu")){

                s = "<font color=#900C3F>கே</font> ";
            }

            if (rasi == 1)
                Mesamn += s;
            else if (rasi == 2)
                Risabamn += s;
            else if (rasi == 3)
                Mithunamn += s;
            else if (rasi == 4)
                Kadagamn += s;
            else if (rasi == 5)
                Simmamn += s;
            else if (rasi == 6)
                Kannin += s;
            else if (rasi == 7)
                Thulamn += s;
            else if (rasi == 8)
                Viruchagamn += s;
            else if (rasi == 9)
                Dhanushn += s;
            else if (rasi == 10)
                Maharamn += s;
            else if (rasi == 11)
                Kummbhamn += s;
            else if (rasi == 12)
                Meenamn += s;

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Returns the period of dasano[ds] in days at 365.25 days a year.
     */
    public float dasa(int ds) {
        // For dasano[ds] = 7 this gives 7 × 365.25 = 2556.75 days; callers pass indexes up to 34,
        // within the 36 entries.
        int years = dasano[ds] ;
        double val = years * 365.25;
        return (float)(val);
    }
}
