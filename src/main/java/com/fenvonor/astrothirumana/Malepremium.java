/*
 * Builds and shows a man's sidereal birth chart in an Android fragment, reading birth date, time,
 * place and coordinates from the shared bundle `inputdatapremium.mMyAppsBundle` and computing
 * positions with Swiss Ephemeris using the Lahiri ayanamsa. `onCreateView` binds the views and
 * calls `computeChartm`, which resets the per-house HTML accumulators and then computes the lagna,
 * then each planet, then Ketu, in that order. Each body's longitude goes through `toDMSm` into a
 * rasi number for `printchart` and a navamsa number for `printnavchart`, and both append a
 * coloured Tamil symbol to that house's string. The Moon also goes through `toDMSmoon`, which
 * derives nakshatra, pada and the dasa periods. Results are written back into the shared bundle
 * and into `Jothidar_porutham.malear` for other screens.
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

/**
 * Holds all chart state in instance fields, so one instance draws one chart per `onCreateView`,
 * and every accumulator must be cleared before a recomputation.
 */
public class Malepremium extends Fragment {

    /**
     * `marsRasi`, `lagnaRasi` and `nodeRasi` are filled by `printchart` as each body arrives and
     * are read together only when Ketu, the last body, is processed.
     */
    int myear, latDeg, latMin, logDeg, logMin, mday, lagnaRasi, chevaiIndex, raaguIndex, marsRasi, nodeRasi, malearIndex,mhr,mmin,mmon;
    String timeText, mname, mplace;
    /**
     * HTML fragments for the twelve rasi-chart boxes, indexed 1 to 12 by `printchart`; each body
     * appends its symbol, so a house may hold several symbols.
     */
    String Mesam1 = "", Risabam1 = "", Mithunam1 = "", Kadagam1 = "", Simmam1 = "", nakshatra = "", Kanni1 = "", Thulam1 = "", Viruchagam1 = "", Dhanush1 = "", Maharam1 = "", Kummbham1 = "", Meenam1 = "";
    /**
     * Maps "rasi x nakshatra-number" to a running number 1..36; a nakshatra that spans two rasis
     * has two keys, e.g. nakshatra 3 gives "1x3"=3 and "2x3"=4.
     */
    HashMap<String, Integer> map = new HashMap<>();
    String strtext = "bala";
    String[] nakshatraNames = {"அஷ்வினி", "பரணி", "கார்த்திகை", "ரோகிணி", "மிருகசீரிசம்", "திருவாதிரை", "புனர்பூசம்", "பூசம்", "ஆயில்யம்", "மகம்", "பூரம்", "உத்தரம்", "அஸ்தம்", "சித்திரை", "சுவாதி", "விசாகம்", "அனுஷம்", "கேட்டை", "மூலம்", "பூராடம்", "உத்திராடம்", "திருவோணம்", "அவிட்டம்", "சதயம்", "பூரட்டாதி", "உத்திரட்டாதி", "ரேவதி"};
    String[] RasiNames = {"மேஷம்", "ரிஷபம்", " மிதுனம்", "கடகம்", "சிம்மம்", " கன்னி", " துலாம்", " விருச்சிகம்", "தனுசு", " மகரம்", " கும்பம்", " மீனம்"};
    /**
     * Indexed by rasi number minus one, giving the name shown for the lagna in `mlangnaathi`.
     */
    String[] Rasiati = {"செவ்வாய்", "சுக்கிரன்", "புதன்", "சந்திரன்", "சூரியன்", "புதன்", "சுக்கிரன்", "செவ்வாய்", "குரு", "சனி", "சனி", "குரு"};
    /**
     * Nine lords repeated four times so that `toDMSmoon` can index from `nakshtrapara + 1` up to
     * 26 + 8 = 34 without wrapping.
     */
    String[] dasalord = {"கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்", "ராகு", "குரு", "சனி", "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்", "ராகு", "குரு", "சனி", "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்", "ராகு", "குரு", "சனி", "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்", "ராகு", "குரு", "சனி", "புதன்"};

    /**
     * Parallel to `dasalord`: the length in years of each lord's dasa, also repeated so the same
     * indices stay in range.
     */
    int[] dasano = {7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17};

    /**
     * Per nakshatra, the navamsa sign that its first pada falls in; the sign number cycles 1, 5,
     * 9, and `toDMSm` adds the pada minus one.
     */
    int[] mandalam = {1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9};

    /**
     * `fdasa` collects the HTML list of the dasas that follow the birth dasa; the other fields are
     * the navamsa-chart counterparts of the rasi accumulators.
     */
    String fdasa = "",Mesamn = "", Risabamn = "", Mithunamn = "", Kadagamn = "",Simmamn = "",Kannin = "",Thulamn = "",Viruchagamn = "",Dhanushn = "",Maharamn = "",Kummbhamn = "",Meenamn = "";
    String nakshatran = "", nakshatran2 = "";

    int year, month, day;
    TextView Mesam, Risabam, Mithunam, Kadagam, Simmam, Kanni, Thulam, Viruchagam, Dhanush, Maharam, Kummbham, Meenam, Nakshtra;
    TextView nMesam, nRisabam, nMithunam, nKadagam, nSimmam, nKanni, nThulam, nViruchagam, nDhanush, nMaharam, nKummbham, nMeenam, nNakshtra;
    TextView name, birthdate, birthplace, birthtime, raagudosa, chevaidosa, mraasi, mnatcha, mlagna, mlangnaathi, dhasa,dhasaperiod;
    /**
     * Static, so these two layouts are shared by every instance of this fragment and are
     * reassigned on each `onCreateView`.
     */
    static RelativeLayout mjopre,sp2;
    String dateText;
    String tempDate;
    String timeTemp;

    String tempTime;
    String tempMl;

    int monthf,yearf,dayf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The 36 keys step through the rasis in order: every rasi gets three consecutive entries,
        // and a nakshatra number repeats whenever that nakshatra crosses into the next rasi.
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

        // The shared bundle must already hold these keys; for `getInt`, a missing key reads as 0,
        // so absent coordinates or time become 0 degrees or midnight.
        latDeg = inputdatapremium.mMyAppsBundle.getInt("mlat");
        latMin = inputdatapremium.mMyAppsBundle.getInt("mlat2");
        logDeg = inputdatapremium.mMyAppsBundle.getInt("mlog");
        logMin = inputdatapremium.mMyAppsBundle.getInt("mlog2");

        mhr= inputdatapremium.mMyAppsBundle.getInt("mhr");
        mmin= inputdatapremium.mMyAppsBundle.getInt("mmin");
        timeText=inputdatapremium.mMyAppsBundle.getString("mtime");

        mday = inputdatapremium.mMyAppsBundle.getInt("mday");

        myear = inputdatapremium.mMyAppsBundle.getInt("myear");
        mmon = inputdatapremium.mMyAppsBundle.getInt("mmon");

        mname = inputdatapremium.mMyAppsBundle.getString("mname");
        mplace = inputdatapremium.mMyAppsBundle.getString("mlocation");

        View rootView = inflater.inflate(R.layout.fragment_malepremium,
                container, false);

        Mesam = rootView.findViewById(R.id.mesam);
        Risabam = rootView.findViewById(R.id.reshabam);
        Mithunam = rootView.findViewById(R.id.mithunam);
        Kadagam = rootView.findViewById(R.id.kadagam);
        Simmam = rootView.findViewById(R.id.simmam);
        Kanni = rootView.findViewById(R.id.kanni);
        Thulam = rootView.findViewById(R.id.thulaam);
        Viruchagam = rootView.findViewById(R.id.viruchagam);
        Dhanush = rootView.findViewById(R.id.dhanush);
        Maharam = rootView.findViewById(R.id.maharam);
        Kummbham = rootView.findViewById(R.id.kumbham);
        Meenam = rootView.findViewById(R.id.meena);
        Nakshtra = rootView.findViewById(R.id.rasicenter);
        mjopre = rootView
                .findViewById(R.id.contactm1pre);

        // Hidden at start; nothing else in this class makes it visible again, although its click
        // handler is still attached.
        mjopre.setVisibility(View.GONE);

        mjopre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both click handlers set the same static `Porutham.pay` flag before starting
                // their activity.
                Porutham.pay = 1;
                Intent intent = new Intent(getActivity().getApplicationContext(), Jothidar_porutham.class);
                startActivity(intent);
            }
        });
        sp2 = rootView
                .findViewById(R.id.sp2);

        sp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Porutham.pay = 1;
                Intent intent = new Intent(getActivity().getApplicationContext(), Singlepagepre.class);
                startActivity(intent);
            }
        });

        nMesam = rootView.findViewById(R.id.nmesam);
        nRisabam = rootView.findViewById(R.id.nreshabam);
        nMithunam = rootView.findViewById(R.id.nmithunam);
        nKadagam = rootView.findViewById(R.id.nkadagam);
        nSimmam = rootView.findViewById(R.id.nsimmam);
        nKanni = rootView.findViewById(R.id.nkanni);
        nThulam = rootView.findViewById(R.id.nthulaam);
        nViruchagam = rootView.findViewById(R.id.nviruchagam);
        nDhanush = rootView.findViewById(R.id.ndhanush);
        nMaharam = rootView.findViewById(R.id.nmaharam);
        nKummbham = rootView.findViewById(R.id.nkumbham);
        nMeenam = rootView.findViewById(R.id.nmeena);
        nNakshtra = rootView.findViewById(R.id.navacenter);

        name = rootView.findViewById(R.id.SName);
        name.setText(mname);
        birthdate = rootView.findViewById(R.id.Sbirthdate);
        birthplace = rootView.findViewById(R.id.Sbirthplace);
        birthtime = rootView.findViewById(R.id.Sbirthtime);
        mraasi = rootView.findViewById(R.id.Srasi);
        mnatcha = rootView.findViewById(R.id.SNatchatra);
        mlagna = rootView.findViewById(R.id.Slagna);
        mlangnaathi = rootView.findViewById(R.id.Slagnati);
        chevaidosa = rootView.findViewById(R.id.Schevaidosa);
        raagudosa = rootView.findViewById(R.id.Sragudosa);
        dhasa = rootView.findViewById(R.id.Sdasa);
        dhasaperiod = rootView.findViewById(R.id.Sdasaperiod);

        // Runs after every view is bound, because the chart code writes straight into these
        // TextViews.
        computeChartm();

        return rootView;
    }

    private void computeChartm() {

        try {
            // `toDMSm` writes into `malear` at this index and then increments it, so with one
            // lagna and nine bodies the slots fill as lagna at 0, Sun through mean node at 1..8
            // and Ketu at 9.
            malearIndex = 0;
            Jothidar_porutham.malear = new String[12];

            // `printchart`, `printnavchart` and `toDMSmoon` only append, so without this reset a
            // second call would show each symbol twice.
            fdasa = "";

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

            Mesamn= "";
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


            birthdate.setTextColor(Color.parseColor("#545BC2"));
            // Printed without padding, e.g. 5-3-1990.
            birthdate.setText(mday + "-" + mmon + "-"
                    + myear);

            birthtime.setTextColor(Color.parseColor("#FF5733"));
            birthtime.setText(timeText);

            birthplace.setTextColor(Color.parseColor("#9C1AD1"));
            birthplace.setText(mplace);

            // Degrees plus minutes as decimal degrees; a negative degree with positive minutes
            // moves toward zero, e.g. -10 and 30 give -9.5.
            double lon = logDeg + logMin / 60.0;
            double lat = latDeg + latMin / 60.0;

            // local time converted to UT (IST offset)
            double tjut = mhr + mmin / 60.0 - 5.5;

            SwissEph sw = new SwissEph(getActivity().getApplicationContext().getFilesDir() + File.separator + "/ephe");

            SweDate sd = new SweDate(myear, mmon, mday, tjut);
            // Must come before the house and planet calls, because both pass `SEFLG_SIDEREAL` and
            // so depend on this mode.
            sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);

            getDateinfo(sd);
            getLocationinfo(lon, lat);
            getAyanamsainfo(sw, sd);
            // Lagna has to be computed before the planets: Ketu's step in `printchart` subtracts
            // `lagnaRasi`, and `malear` slot 0 is the lagna's.
            getLagnainfo(sw, sd, lon, lat);
            getAllplanets(sw, sd);
            // Closes the ephemeris only after every position has been read.
            sw.swe_close();

            // `Html.fromHtml` turns the accumulated `<font>` tags into coloured spans; an empty
            // house shows nothing.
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
            // Any failure from the ephemeris calls, an array index or a bundle lookup ends the
            // whole computation here and shows its message, leaving whatever was already drawn.
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private String getAllplanets(SwissEph sw, SweDate sd) {

        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        // The mean node must stay last: after the loop `xp` still holds its longitude, which the
        // Ketu step reuses.
        int[] p = {SweConst.SE_SUN, SweConst.SE_MOON, SweConst.SE_MARS, SweConst.SE_MERCURY,
                SweConst.SE_JUPITER, SweConst.SE_VENUS, SweConst.SE_SATURN, SweConst.SE_MEAN_NODE};
        // sidereal calculation flags
        int flags = SweConst.SEFLG_SWIEPH | SweConst.SEFLG_NONUT | SweConst.SEFLG_SPEED | SweConst.SEFLG_SIDEREAL;
        String s = "";
        String planetName;
        boolean isRetro = false;
        int i, planet;

        for (i = 0; i < p.length; i++) {
            planet = p[i];
            planetName = sw.swe_get_planet_name(planet);

            // Writes longitude, latitude, distance and their speeds into `xp`; `xp[0]` is the
            // sidereal longitude in degrees and `xp[3]` its daily speed.
            int retFlags = sw.swe_calc_ut(sd.getJulDay(), planet, flags, xp, serr);

            // Relies on the library's English planet names; the same names are matched in
            // `printchart` and `printnavchart`, including the node's "mean Node".
            if (planetName.equals("Moon")) {
                toDMSmoon(xp[0]);
            }

            // `toDMSm` returns the rasi 1..12 as text, which is parsed back into the house index
            // for the rasi chart.
            printchart(Integer.parseInt(toDMSm(xp[0], planetName)), planetName);

            // A mismatch only prints a warning; the position is still used.
            if (retFlags != flags) {
                if (serr.length() > 0)
                    System.err.println("Warning: " + serr);
                else
                    System.err.println(String.format("Warning, different flags used (0x%x)", retFlags));
            }

            // A negative longitude speed marks the body as retrograde.
            isRetro = xp[3] < 0;
            s += String.format("%-9s %s %c\n", planetName, toDMS(xp[0]), isRetro ? 'R' : 'D');
        }

        // Ketu lies opposite the mean node
        xp[0] = (xp[0] + 180) % 360;
        planetName = "Ketu";
        printchart(Integer.parseInt(toDMSm(xp[0], planetName)), planetName);
        s += String.format("%-9s %s %c\n", planetName, toDMS(xp[0]), isRetro ? 'R' : 'D');
        return s;
    }

    private String getAyanamsainfo(SwissEph sw, SweDate sd) {
        String s = "";
        double ayan;

        // Reads the Lahiri offset set in `computeChartm` for the same Julian day.
        ayan = sw.swe_get_ayanamsa_ut(sd.getJulDay());
        s += "Ayanamsa  " + toDMS(ayan) + "\n";
        return s;
    }

    private String getLocationinfo(double lon, double lat) {
        String s = "";

        // Zero longitude or latitude is labelled W or S, because only values above zero count as E
        // or N.
        s += "\nLocation  " + toDMS(lon) + (lon > 0 ? "E" : "W");
        s += "\n          " + toDMS(lat) + (lat > 0 ? "N" : "S");
        return s;
    }

    private String getDateinfo(SweDate sd) {
        String s = "";
        double hour = sd.getHour();
        // avoid change of seconds to 60 because of rounding error
        hour += 1 / 7200.;
        // Example: 2.25 hours plus 1/7200 gives h = 2, m = 15, se = 0; without the offset, 2.25
        // stored slightly low could give 14 minutes 59.99 seconds.
        int h = (int) hour;
        int m = (int) ((hour - h) * 60);
        int se = (int) ((hour - h - m / 60.) * 3600);

        s += String.format(Locale.US,
                "Date: %4d-%02d-%02d, %d:%02d:%02dh UTC / %.8fh\n" + "Jul.day:    %.6f\n" + "Delta t:  %s\n",
                sd.getYear(), sd.getMonth(), sd.getDay(),
                h, m, se, hour,
                sd.getJulDay(),
                toDMS(sd.getDeltaT()));
        return s;
    }

    private void getLagnainfo(SwissEph sw, SweDate sd, double lon, double lat) {

        // `swe_houses` fills 13 cusps (index 0 unused) and the ascendant, MC and other points into
        // `ascmc`.
        double[] cusp = new double[13];
        double[] ascmc = new double[10];

        // sidereal flag, Placidus houses
        sw.swe_houses(sd.getJulDay(), SweConst.SEFLG_SIDEREAL, lat, lon, 'P', cusp, ascmc);
        String planetName = "lag";
        // `ascmc[0]` is the ascendant, which does not depend on the house system letter, and it
        // goes through the same rasi and navamsa path as the planets.
        printchart(Integer.parseInt(toDMSm(ascmc[0], planetName)), planetName);
    }

    static String toDMS(double x) {
        // Adds half of the last printed unit (1/10000 arc-second), so the truncating casts round
        // rather than shave, e.g. 45.5 prints as " 45° 30' 00.0000".
        x += 0.5 / 3600. / 10000.;
        int deg = (int) x;
        double min = (x - deg) * 60;
        int imin = (int) min;
        return String.format("%3d° %02d' %07.4f\"", deg, imin, (min - imin) * 60.0);
    }

    String toDMSm(double x, String planet) {
        x += 0.5 / 3600. / 10000.;
        int deg = (int) x;
        double min = (x - deg) * 60;
        int imin = (int) min;

        // longitude in arc-seconds: 48000 per nakshatra, 12000 per pada, 108000 per rasi
        double sec2 = deg * 3600 + imin * 60 + (min - imin) * 60.0;
        int secInt = (int) sec2;
        int starStart = secInt / 48000 * 48000;
        // An exact boundary belongs to the earlier nakshatra, e.g. 48000 gives ceil(1) - 1 = 0;
        // the same ceiling rule applies to pada and rasi.
        int nakshtrapara = (int) Math.ceil(sec2 / 48000) - 1;
        int nakshtrapaada = (int) Math.ceil((secInt - starStart) / 12000.0);
        int raasi = (int) Math.ceil(sec2 / 108000);

        // Stores the raw arc-second longitude as text for another screen, in the call order
        // described in `computeChartm`.
        Jothidar_porutham.malear[malearIndex++] = String.valueOf(sec2);

        // Navamsa house from the nakshatra's starting sign plus the pada: for the 45.5° example,
        // mandalam[3] = 1 and pada 2 give house 2; nakshatra index 2, pada 4 gives 9 + 4 - 1 = 12.
        printnavchart(mandalam[nakshtrapara] + nakshtrapaada - 1, planet);

        return String.valueOf(raasi);
    }

    /**
     * Repeats `toDMSm`'s arc-second split for the Moon only, and from it sets rasi, nakshatra,
     * pada, dasa balance and the following dasa dates; it must run before `fdasa` is displayed.
     */
    void toDMSmoon(double x) {
        x += 0.5 / 3600. / 10000.;
        int deg = (int) x;
        double min = (x - deg) * 60;
        int imin = (int) min;

        double sec2 = deg * 3600 + imin * 60 + (min - imin) * 60.0;
        int secInt = (int) sec2;
        int starStart = secInt / 48000 * 48000;
        int nakshtrapara = (int) Math.ceil(sec2 / 48000) - 1;

        // arc-seconds already travelled within the birth nakshatra
        int passed = secInt - starStart;

        Calendar cal = Calendar.getInstance();
        // Starts from the birth date at the current time of day; `Calendar` months are zero-based,
        // hence `mmon - 1`.
        cal.set(myear, mmon - 1, mday);

        // days remaining in the birth dasa
        float dasa2 = dasano[nakshtrapara] * 365.25F - dasano[nakshtrapara] * passed * 365.25F / 48000.0F;
        cal.add(Calendar.DATE, (int) (dasa2));

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

        // Splits the balance using 365.25-day years and 30-day months: 2145.84 gives 5 years,
        // 319.59 left, then 10 months and 19 days.
        int balayear = (int) (dasa2 / 365.25);
        float balayear2 = dasa2 - balayear * 365.25F;
        int balamonth = (int) (balayear2 / 30);
        int baladays = (int) (balayear2 - (balamonth * 30));

        int nakshtrapaada = (int) (Math.ceil(passed / 12000.0));

        int raasi = (int) Math.ceil(sec2 / 108000);

        mraasi.setTextColor(Color.parseColor("#1367F9"));
        mraasi.setText(RasiNames[raasi - 1]);
        // Publishes the Moon's rasi name to the shared bundle for use beyond this fragment.
        inputdatapremium.mMyAppsBundle.putString("mraasi",RasiNames[raasi-1]);

        String formatted = format.format(cal.getTime());

        int m = 0;

        // the following dasas start with the lord after the birth nakshatra's
        for (int i = 0; i < 8; i++) {
            int n = nakshtrapara + 1 + m;
            fdasa += "<font color=#38EF18>" + dasalord[n] + " திசை<br></font>";
            String  b = format.format(cal.getTime());
            fdasa += b;
            cal.add(Calendar.DATE, (int) dasa(n));
            b = format.format(cal.getTime());
            fdasa += "  -" + "  " + b + "<br>" + "<br>";

            m++;
        }
        // The birth dasa runs from the birth date to `formatted`, the date reached after the
        // balance, followed by the eight entries in `fdasa`.
        dhasaperiod.setText(Html.fromHtml("<font color=#38EF18>" + dasalord[nakshtrapara] + "திசை<br></font>" + mday + "-" + mmon + "-" + myear + "  -  " + formatted + "<br>" + "<br>" + fdasa));

        // Looks up the running number for this rasi and nakshatra pair, e.g. rasi 2 with nakshatra
        // index 3 uses key "2x4" = 5.
        inputdatapremium.mMyAppsBundle.putInt("mnat", map.get(String.valueOf(raasi + "x" + (nakshtrapara + 1))));

        mnatcha.setTextColor(Color.parseColor("#F52424"));
        mnatcha.setText(nakshatraNames[nakshtrapara] + " " + nakshtrapaada);

        Nakshtra.setText("ஆண் ராசி" + "\n" + nakshatraNames[nakshtrapara] + " " + nakshtrapaada);

        dhasa.setText(dasalord[nakshtrapara] + " " + balayear + " வ " + balamonth + " மா " + baladays + " நாள் " );
        inputdatapremium.mMyAppsBundle.putString("mnak",nakshatraNames[nakshtrapara]);
    }

    /**
     * Converts a library planet name (or "lag" or "Ketu") into a coloured Tamil symbol and appends
     * it to rasi box `i`; values of `i` outside 1..12 add nothing.
     */
    void printchart(int i, String planet) {

        try {
            if (planet.equals("Sun")) {
                planet = "<font color=#FF3F33>சூ</font> ";
            } else if (planet.equals("Moon")) {
                planet = "<font color=#128E0C>சந்</font> ";
            } else if (planet.equals("Jupiter")) {
                planet = "<font color=#32BCF0>குரு</font> ";
            } else if (planet.equals("Venus")) {
                planet = "<font color=#f0a80e>சு</font> ";
            } else if (planet.equals("Mercury")) {
                planet = "<font color=#38EF18>பு</font> ";
            } else if (planet.equals("Saturn")) {
                planet = "<font color=#080C07>சனி</font> ";
            } else if (planet.equals("Mars")) {
                // Kept for the Ketu step below, which runs after Mars because of the order of the
                // body list.
                marsRasi = i;
                planet = "<font color=#C70039>செ</font> ";
            } else if (planet.equals("lag")) {
                lagnaRasi = i;

                mlagna.setTextColor(Color.parseColor("#C70039"));
                mlagna.setText(RasiNames[lagnaRasi - 1]);
                mlangnaathi.setText(Rasiati[lagnaRasi - 1]);
                // Saved in the shared bundle as the number 1..12, unlike the rasi name saved for
                // the Moon.
                inputdatapremium.mMyAppsBundle.putInt("mlag",lagnaRasi);

                planet = "<font color=#c20ebf>ல</font> ";
            } else if (planet.equals("mean Node")) {
                nodeRasi = i;
                planet = "<font color=#0e3ff0>ரா</font> ";
            } else if (planet.equals("Ketu")) {
                // house positions of Mars and Rahu counted from the lagna
                chevaiIndex = marsRasi - lagnaRasi + 1;

                if (chevaiIndex < 1) {
                    chevaiIndex += 12;
                }
                raaguIndex = nodeRasi - lagnaRasi + 1;

                if (raaguIndex < 1) {
                    raaguIndex += 12;
                }

                // Mars in house 2, 4, 7, 8 or 12 counts as present; the house number is stored in
                // both cases so later code has it either way.
                if (chevaiIndex == 2 || chevaiIndex == 4 || chevaiIndex == 7 || chevaiIndex == 8 || chevaiIndex == 12) {
                    chevaidosa.setTextColor(Color.parseColor("#f01717"));
                    chevaidosa.setText("உண்டு");
                    inputdatapremium.mMyAppsBundle.putString("mchev","உண்டு");
                    inputdatapremium.mMyAppsBundle.putInt("mchevint",chevaiIndex);
                } else {
                    chevaidosa.setTextColor(Color.parseColor("#0BB816"));
                    chevaidosa.setText("இல்லை");
                    inputdatapremium.mMyAppsBundle.putString("mchev","இல்லை");
                    inputdatapremium.mMyAppsBundle.putInt("mchevint",chevaiIndex);
                }
                // Rahu (the mean node) is checked against houses 1, 2, 7 and 8, using the same
                // wrap-around count as Mars.
                if (raaguIndex == 1 || raaguIndex == 2 || raaguIndex == 7 || raaguIndex == 8) {
                    raagudosa.setTextColor(Color.parseColor("#f01717"));
                    raagudosa.setText("உண்டு");
                    inputdatapremium.mMyAppsBundle.putString("mraagu","உண்டு");
                    inputdatapremium.mMyAppsBundle.putInt("mraaguint",raaguIndex);
                } else {
                    raagudosa.setTextColor(Color.parseColor("#0BB816"));
                    raagudosa.setText("இல்லை");
                    inputdatapremium.mMyAppsBundle.putString("mraagu","இல்லை");
                    inputdatapremium.mMyAppsBundle.putInt("mraaguint",raaguIndex);
                }
                planet = "<font color=#900C3F>கே</font> ";
            }

            if (i == 1) {
                Mesam1 = Mesam1 + planet;
            } else if (i == 2) {
                Risabam1 = Risabam1 + planet;
            } else if (i == 3) {
                Mithunam1 = Mithunam1 + planet;
            } else if (i == 4) {
                Kadagam1 = Kadagam1 + planet;
            } else if (i == 5) {
                Simmam1 = Simmam1 + planet;
            } else if (i == 6) {
                Kanni1 = Kanni1 + planet;
            } else if (i == 7) {
                Thulam1 = Thulam1 + planet;
            } else if (i == 8) {
                Viruchagam1 = Viruchagam1 + planet;
            } else if (i == 9) {
                Dhanush1 = Dhanush1 + planet;
            } else if (i == 10) {
                Maharam1 = Maharam1 + planet;
            } else if (i == 11) {
                Kummbham1 = Kummbham1 + planet;
            } else if (i == 12) {
                Meenam1 = Meenam1 + planet;
            }

        }
        catch (Exception e)
        {
            Toast.makeText(getActivity().getApplicationContext(),
                    e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Navamsa-chart counterpart of `printchart`: same symbols and colours, appended to the `...n`
     * accumulators, without the lagna and dosha side effects.
     */
    void printnavchart ( int i, String planet){
        try {

            if (planet.equals("Sun")) {
                planet = "<font color=#FF3F33>சூ</font> ";
            } else if (planet.equals("Moon")) {
                planet = "<font color=#128E0C>சந்</font> ";
            } else if (planet.equals("Jupiter")) {
                planet = "<font color=#32BCF0>குரு</font> ";
            } else if (planet.equals("Venus")) {
                planet = "<font color=#f0a80e>சு</font> ";
            } else if (planet.equals("Mercury")) {
                planet = "<font color=#38EF18>பு</font> ";
            } else if (planet.equals("Saturn")) {
                planet = "<font color=#080C07>சனி</font> ";
            } else if (planet.equals("Mars")) {
                planet = "<font color=#C70039>செ</font> ";
            } else if (planet.equals("lag")) {
                planet = "<font color=#c20ebf>ல</font> ";
            } else if (planet.equals("mean Node")) {
                planet = "<font color=#0e3ff0>ரா</font> ";
            } else if (planet.equals("Ketu")) {
                planet = "<font color=#900C3F>கே</font> ";
            }

            if (i == 1) {
                Mesamn = Mesamn + planet;
            } else if (i == 2) {
                Risabamn = Risabamn + planet;
            } else if (i== 3) {
                Mithunamn = Mithunamn + planet;
            } else if (i == 4) {
                Kadagamn = Kadagamn + planet;
            } else if (i == 5) {
                Simmamn = Simmamn + planet;
            } else if (i == 6) {
                Kannin = Kannin + planet;
            } else if (i == 7) {
                Thulamn = Thulamn + planet;
            } else if (i == 8) {
                Viruchagamn = Viruchagamn + planet;
            } else if (i == 9) {
                Dhanushn = Dhanushn + planet;
            } else if (i == 10) {
                Maharamn = Maharamn + planet;
            } else if (i == 11) {
                Kummbhamn = Kummbhamn + planet;
            } else if (i == 12) {
                Meenamn = Meenamn + planet;
            }

        }
        catch (Exception e)
        {
            Toast.makeText(getActivity().getApplicationContext(),
                    e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Length of dasa `m` in days with 365.25-day years, e.g. index 1 gives 20 × 365.25 = 7305.
     */
    public float dasa(int m) {
        float dasa2 = 0;
        dasa2 = (float) (dasano[m] * 365.25);
        return dasa2;
    }
}
