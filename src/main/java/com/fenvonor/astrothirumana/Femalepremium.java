/*
 * Builds a sidereal birth chart from birth data in the shared static bundle
 * inputdatapremium.mMyAppsBundle and shows it as two twelve-box grids: one by rasi, and a second
 * whose box comes from nakshatra and pada through the mandalam table. onCreateView reads the
 * inputs, binds the views and calls computeChartm. computeChartm sets up the Swiss Ephemeris,
 * charts the lagna through getLagnainfo, then each planet plus the mean node and Ketu through
 * getAllplanets. Every body passes through toDMSm, which records its arc seconds in
 * Jothidar_porutham.falear and routes it to printchart and printnavchart; those append colored
 * HTML labels to per-box string fields that computeChartm renders at the end. The Moon also goes
 * through toDMSmoon for the dasa timeline, and the Ketu step of printchart computes the two house
 * checks, with results written back into the shared bundle.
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

public class Femalepremium extends Fragment {
    TextView Mesam, Risabam, Mithunam, Kadagam, Simmam, Kanni, Thulam, Viruchagam, Dhanush, Maharam, Kummbham, Meenam;
    /**
     * Static, so these two layouts are shared by every instance of this fragment; each
     * onCreateView rebinds them to the newest inflated view.
     */
    static RelativeLayout s1, fjopre;
    /**
     * Rasi-grid accumulators, Mesam1 for box 1 through Meenam1 for box 12 as printchart numbers
     * them; computeChartm clears them before each chart because printchart only appends.
     */
    String Mesam1 = "", Risabam1 = "", Mithunam1 = "", Kadagam1 = "", Simmam1 = "", nakshatra = "", Kanni1 = "", Thulam1 = "", Viruchagam1 = "", Dhanush1 = "", Maharam1 = "", Kummbham1 = "", Meenam1 = "";
    TextView nMesam, nRisabam, nMithunam, nKadagam, nSimmam, nKanni, nThulam, nViruchagam, nDhanush, nMaharam, nKummbham, nMeenam;
    /**
     * fdasa holds the HTML list of the dasas after the birth dasa, built by toDMSmoon; the other
     * strings are the second grid's accumulators, filled by printnavchart.
     */
    String fdasa = "", Mesamn = "", Risabamn = "", Mithunamn = "", Kadagamn = "", Simmamn = "", Kannin = "", Thulamn = "", Viruchagamn = "", Dhanushn = "", Maharamn = "", Kummbhamn = "", Meenamn = "";
    TextView nNakshtra, Nakshtra, dhasaperiod, chevaidosa, raagudosa;
    TextView name, birthdate, birthplace, birthtime, mraasi, mnatcha, mlagna, mlangnaathi, dhasa;
    String fename, mtime, fplace, nakshatran = "", nakshatran2 = "";
    /**
     * marsRasi, lagnaRasi and nodeRasi are set by printchart and read by its Ketu branch;
     * falearIndex is the next free slot in Jothidar_porutham.falear.
     */
    int lat, lat1, log, log1, mmon, myear, mday, mhr, mmin, marsRasi, lagnaRasi, nodeRasi, chevaiHouse, raaguHouse, falearIndex;
    String strtext = "bala";
    /**
     * Keys are "rasi x nakshatra" for each pair that overlap in longitude, numbered 1 to 36 in
     * longitude order; toDMSmoon looks up the Moon's pair here and stores the number as fnat.
     */
    HashMap<String, Integer> map = new HashMap<String, Integer>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each rasi gets three keys, since its 108000 arc seconds overlap three 48000-second
        // nakshatras; a nakshatra that straddles two rasis appears under both, as nakshatra 3
        // under 1x3 and 2x3.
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
        //Input Values Bundle
        lat = inputdatapremium.mMyAppsBundle.getInt("flat");
        lat1 = inputdatapremium.mMyAppsBundle.getInt("flat2");
        log = inputdatapremium.mMyAppsBundle.getInt("flog");
        log1 = inputdatapremium.mMyAppsBundle.getInt("flog2");
        fename = inputdatapremium.mMyAppsBundle.getString("fname");
        mhr = inputdatapremium.mMyAppsBundle.getInt("fhr");
        mmin = inputdatapremium.mMyAppsBundle.getInt("fmin");
        mtime = inputdatapremium.mMyAppsBundle.getString("ftime");
        mday = inputdatapremium.mMyAppsBundle.getInt("fday");
        myear = inputdatapremium.mMyAppsBundle.getInt("fyear");
        mmon = inputdatapremium.mMyAppsBundle.getInt("fmon");
        fplace = inputdatapremium.mMyAppsBundle.getString("flocation");

        View view = inflater.inflate(R.layout.fragment_femalepremium, container, false);
        Mesam = view.findViewById(R.id.mesam);
        Risabam = view.findViewById(R.id.reshabam);
        fjopre = view.findViewById(R.id.precontactf1);
        // Hidden at start, and this class never sets it back to visible.
        fjopre.setVisibility(View.GONE);
        s1 = view.findViewById(R.id.sp1);
        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity().getApplicationContext(), Singlepagepre.class);
                startActivity(intent);
            }
        });
        // Tapping sets Porutham.pay to 1 and opens Jothidar_porutham; falear is a static field on
        // that class, so the values computeChartm stored are already in place when the screen
        // starts.
        fjopre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               Porutham.pay = 1;
                Intent intent = new Intent(getActivity().getApplicationContext(), Jothidar_porutham.class);
                startActivity(intent);
            }
        });
        Mithunam = view.findViewById(R.id.mithunam);
        Kadagam = view.findViewById(R.id.kadagam);
        Simmam = view.findViewById(R.id.simmam);
        Kanni = view.findViewById(R.id.kanni);
        Thulam = view.findViewById(R.id.thulaam);
        Viruchagam = view.findViewById(R.id.viruchagam);
        Dhanush = view.findViewById(R.id.dhanush);
        Maharam = view.findViewById(R.id.maharam);
        Kummbham = view.findViewById(R.id.kumbham);
        Meenam = view.findViewById(R.id.meena);
        Nakshtra = view.findViewById(R.id.rasicenter);
        nMesam = view.findViewById(R.id.nmesam);
        nRisabam = view.findViewById(R.id.nreshabam);
        nMithunam = view.findViewById(R.id.nmithunam);
        nKadagam = view.findViewById(R.id.nkadagam);
        nSimmam = view.findViewById(R.id.nsimmam);
        nKanni = view.findViewById(R.id.nkanni);
        nThulam = view.findViewById(R.id.nthulaam);
        nViruchagam = view.findViewById(R.id.nviruchagam);
        nDhanush = view.findViewById(R.id.ndhanush);
        nMaharam = view.findViewById(R.id.nmaharam);
        nKummbham = view.findViewById(R.id.nkumbham);
        nMeenam = view.findViewById(R.id.nmeena);
        nNakshtra = view.findViewById(R.id.navacenter);

        name = view.findViewById(R.id.Name);
        name.setText(fename);
        birthdate = view.findViewById(R.id.Sbirthdate);
        birthplace = view.findViewById(R.id.Sbirthplace);
        birthtime = view.findViewById(R.id.Sbirthtime);
        mraasi = view.findViewById(R.id.Srasi);
        mnatcha = view.findViewById(R.id.SNatchatra);
        mlagna = view.findViewById(R.id.Slagna);
        mlangnaathi = view.findViewById(R.id.Slagnati);
        chevaidosa = view.findViewById(R.id.Schevaidosa);
        raagudosa = view.findViewById(R.id.Sragudosa);
        dhasa = view.findViewById(R.id.Sdasa);
        dhasaperiod = view.findViewById(R.id.sdasaperiod);

        // Must run after every view is bound, because the charting methods write straight into
        // mlagna, chevaidosa, dhasaperiod and the other text views.
        computeChartm();

        return view;
    }

    private void computeChartm() {
        try {
            // falear gets a fresh 12-slot array; toDMSm fills slots 0 to 9 in charting order
            // (lagna, Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn, mean node, Ketu), leaving
            // 10 and 11 null.
            falearIndex = 0;
            Jothidar_porutham.falear = new String[12];
            // All 24 box strings are cleared here, as printchart and printnavchart only ever
            // append to them.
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

            birthdate.setTextColor(Color.parseColor("#545BC2"));
            birthdate.setText(mday + "-" + mmon + "-" + myear);
            birthtime.setTextColor(Color.parseColor("#FF5733"));
            birthtime.setText(mtime);
            birthplace.setTextColor(Color.parseColor("#9C1AD1"));
            birthplace.setText(fplace);
            // Degrees plus minutes over 60: log 80 and log1 15 give 80.25.
            double longitude = log + (log1 / 60.0);
            double latitude = lat + (lat1 / 60.0);
            double timezone = 5.5;

            // Birth time is taken as fixed UTC+5:30 and shifted to UT: 10:30 local gives 10.5 -
            // 5.5 = 5.0.
            double decimalHour = mhr + (mmin/ 60.0) - timezone;

            // Directory handed to SwissEph as its ephemeris file path.
            String file = getActivity().getApplicationContext().getFilesDir() + File.separator + "/ephe";
            SwissEph sw = new SwissEph(file);
            SweDate sd = new SweDate(myear, mmon, mday, decimalHour);

            // Sidereal mode is set before any calculation, since getLagnainfo and getAllplanets
            // both ask for sidereal positions.
            sw.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);

            // Lagna has to be charted before the planets. The Ketu step in printchart reads lagnaRasi,
            // which only the lagna call sets.
            getDateinfo(sd);
            getLocationinfo(longitude, latitude);
            getAyanamsainfo(sw, sd);
            // Lagna
            getLagnainfo(sw, sd, longitude, latitude);


            // planets, Rahu and Ketu
            getAllplanets(sw, sd);
            // Closed only once every position is computed; the rendering below makes no further
            // ephemeris calls.
            sw.swe_close();

            // display data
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
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private String getAllplanets(SwissEph sw, SweDate sd) {

        // swe_calc_ut fills x with longitude, latitude, distance and their speeds; only x[0], the
        // longitude, and x[3], its speed, are read here.
        double[] x = new double[6];
        StringBuffer serr = new StringBuffer();
        // Order matters: Mars and the mean node must be charted before Ketu, which reads marsRasi and nodeRasi.
        int[] ipl = new int[]{SweConst.SE_SUN, SweConst.SE_MOON, SweConst.SE_MARS, SweConst.SE_MERCURY,
                SweConst.SE_JUPITER, SweConst.SE_VENUS, SweConst.SE_SATURN, SweConst.SE_MEAN_NODE};
        // Swiss ephemeris, no nutation, with speed, sidereal
        int epheflag = SweConst.SEFLG_SWIEPH | SweConst.SEFLG_NONUT | SweConst.SEFLG_SPEED | SweConst.SEFLG_SIDEREAL;
        String msg = "";
        int p;
        // p covers all eight entries of ipl; p == 7 is the mean node, after which Ketu is derived
        // from it.
        for (p = 0; p <= 7; p++) {
            int iflgret;
            int ipli = ipl[p];
            String starname;

            // printchart and printnavchart match on this library name, so the labels depend on
            // exact strings such as "Moon" and "mean Node".
            starname = sw.swe_get_planet_name(ipli);
            iflgret = sw.swe_calc_ut(sd.getJulDay(), ipli, epheflag, x, serr);

            // The Moon goes through toDMSmoon first for the dasa and nakshatra fields, then is
            // charted like every other body.
            if (starname.equals("Moon")) toDMSmoon(x[0]);


            // toDMSm records the arc seconds, places the body in the second grid, and returns the
            // rasi 1 to 12 as text, which is parsed back and used for the first grid.
            printchart(Integer.parseInt(toDMSm(x[0], starname)), starname);

            // A return flag that differs from the request is only logged to stderr; the position
            // has already been charted.
            if (iflgret != epheflag) {
                if (serr.length() > 0) {
                    System.err.println("Warning: " + serr);
                } else {
                    System.err.println(String.format("Warning, different flags used (0x%x)", iflgret));
                }
            }
            // Negative longitude speed is shown as R, anything else as D.
            boolean bretro = (x[3] < 0);
            msg += String.format("%-9s %s %c\n", starname, toDMS(x[0]), bretro ? 'R' : 'D');
            // rotate Ketu to 180 degree from Rahu
            if (p == 7) {
                // Example: a node at 300° puts Ketu at 480 % 360 = 120°; Ketu also reuses the
                // node's bretro.
                x[0] = (x[0] + 180) % 360;
                printchart(Integer.parseInt(toDMSm(x[0], "Ketu")), "Ketu");
                msg += String.format("%-9s %s %c\n", "Ketu", toDMS(x[0]), bretro ? 'R' : 'D');
            }

        }
        return msg;
    }

    private String getAyanamsainfo(SwissEph sw, SweDate sd) {
        // Ayanamsa at the birth Julian day, in degrees, formatted as degrees, minutes and seconds.
        double ay = sw.swe_get_ayanamsa_ut(sd.getJulDay());
        String msg = "Ayanamsa  " + toDMS(ay) + "\n";
        return msg;
    }

    private String getLocationinfo(double longitude, double latitude) {
        // Positive values are labelled E and N; zero or negative ones W and S.
        String msg = "\n" + "Location  " + toDMS(longitude) + (longitude > 0 ? "E" : "W") + "\n"
                + "          " + toDMS(latitude) + (latitude > 0 ? "N" : "S") + "";
        return msg;
    }

    private String getDateinfo(SweDate sd) {
        // Adds half a second (1/7200 hour) so the truncations to D, M and S land on the nearest
        // second: 5.9999 h gives 6:00:00.
        double d = sd.getHour() + 1 / 7200.0;
        int D = (int) d;
        int M = (int) ((d - D) * 60);
        int S = (int) ((((d - D) * 60) - M) * 60);
        String msg = String.format(Locale.US, "Date: %4d-%02d-%02d, %d:%02d:%02dh UTC / %.8fh\n" + "Jul.day:    %.6f\n"
                        + "Delta t:  %s\n",
                sd.getYear(), sd.getMonth(), sd.getDay(), D, M, S, d, sd.getJulDay(), toDMS(sd.getDeltaT()));
        return msg;
    }

    private void getLagnainfo(SwissEph sw, SweDate sd, double longitude, double latitude) {
        // Lagna
        double[] cusps = new double[13];  // Attention: 0 is not used
        double[] ascmc = new double[10];  // 0=Asc, 1=MC, 3=Vertex

        // 'P' asks for Placidus cusps; only ascmc[0], the ascendant, is used, and it is charted
        // like a body under the name lag.
        sw.swe_houses(sd.getJulDay(), SweConst.SEFLG_SIDEREAL, latitude, longitude, 'P', cusps, ascmc);
        printchart(Integer.parseInt(toDMSm(ascmc[0], "lag")), "lag");
    }

    static String toDMS(double x) {
        int deg, min;
        // Adds 0.00005 arc seconds before the truncating casts, so a value a hair below a whole
        // degree or minute lands on it.
        x += 1.3888888888888889e-08;
        deg = (int) x;
        double minutes = (x - deg) * 60;
        min = (int) minutes;
        // Example: 45.5 gives " 45° 30' 00.0000"".
        return String.format("%3d° %02d' %07.4f\"", deg, min, (minutes - min) * 60);
    }

    String toDMSm(double x, String a) {
        x += 1.3888888888888889e-08;
        int deg, min;
        deg = (int) x;
        double minutes = (x - deg) * 60;
        min = (int) minutes;
        // longitude in arc seconds
        double seconds = deg * 3600 + min * 60 + (minutes - min) * 60;
        int wholeSeconds = (int) seconds;
        // Start of the nakshatra holding the whole seconds, by integer division: 163800 / 48000 =
        // 3, so 144000.
        int starStart = wholeSeconds / 48000 * 48000;
        // nakshatra (48000"), pada (12000") and rasi (108000")
        int nak = (int) Math.ceil(seconds / 48000.0);
        // For 163800 seconds: nak = ceil(3.4125) = 4, pada = ceil(19800 / 12000) = 2, rasi =
        // ceil(1.5167) = 2.
        int pada = (int) Math.ceil((wholeSeconds - starStart) / 12000.0);
        int rasi = (int) Math.ceil(seconds / 108000.0);
        // Each call takes the next falear slot, so the array holds longitudes in charting order; a
        // thirteenth call in one chart would run past its 12 slots.
        Jothidar_porutham.falear[falearIndex++] = String.valueOf(seconds);
        // Second-grid box is mandalam[nak-1] + pada - 1, from 1 to 12: nakshatra 4 has mandalam 1,
        // so pada 2 gives box 2. Because mandalam cycles 1, 5, 9, each run of three nakshatras
        // walks all twelve boxes by pada.
        printnavchart((mandalam[nak - 1] + pada - 1), a);
        return String.valueOf(rasi);
    }

    /**
     * Indexed by nak - 1 for nak from 1 to 27.
     */
    String[] nakshatraNames = {
            "அஷ்வினி", "பரணி", "கார்த்திகை", "ரோகிணி", "மிருகசீரிசம்", "திருவாதிரை", "புனர்பூசம்",
            "பூசம்", "ஆயில்யம்", "மகம்", "பூரம்", "உத்தரம்", "அஸ்தம்", "சித்திரை", "சுவாதி",
            "விசாகம்", "அனுஷம்", "கேட்டை", "மூலம்", "பூராடம்", "உத்திராடம்", "திருவோணம்",
            "அவிட்டம்", "சதயம்", "பூரட்டாதி", "உத்திரட்டாதி", "ரேவதி"
    };

    /**
     * Indexed by rasi - 1, as are the entries of Rasiati shown beside the lagna in mlangnaathi.
     */
    String[] RasiNames = {
            "மேஷம்", "ரிஷபம்", " மிதுனம்", "கடகம்", "சிம்மம்", " கன்னி", " துலாம்", " விருச்சிகம்",
            "தனுசு", " மகரம்", " கும்பம்", " மீனம்"
    };
    String[] Rasiati = {
            "செவ்வாய்", "சுக்கிரன்", "புதன்", "சந்திரன்", "சூரியன்", "புதன்", "சுக்கிரன்", "செவ்வாய்", "குரு", "சனி", "சனி", "குரு"
    };

    /**
     * dasalord and dasano run in step and repeat one nine-entry cycle four times, so toDMSmoon can
     * read up to index nak + 7, at most 34, without wrapping.
     */
    String[] dasalord = {
            "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்", "ராகு", "குரு", "சனி",
            "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்", "ராகு", "குரு",
            "சனி", "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்", "ராகு",
            "குரு", "சனி", "புதன்", "கேது", "சுக்கிரன்", "சூரியன்", "சந்திரன்", "செவ்வாய்",
            "ராகு", "குரு", "சனி", "புதன்"
    };

    /**
     * Dasa lengths in years; one cycle sums to 7+20+6+10+7+18+16+19+17 = 120.
     */
    int[] dasano = new int[]{7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17};
    /**
     * Starting box in the second grid for each of the 27 nakshatras, cycling 1, 5, 9.
     */
    int[] mandalam = new int[]{1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9, 1, 5, 9};
    /**
     * Turns a body name into a colored HTML label and appends it to rasi box a, 1 for Mesam1 up to
     * 12 for Meenam1; any other a appends nothing. The Mars, lag and mean Node branches also
     * record their rasi, and the Ketu branch, reached last, uses them for the house results.
     */
    void printchart(int a, String star) {

        try {
            if (star.equals("Sun")) star = "<font color=#FF3F33>சூ</font> ";
            else if (star.equals("Moon")) star = "<font color=#128E0C>சந்</font> ";
            else if (star.equals("Jupiter")) star = "<font color=#32BCF0>குரு</font> ";
            else if (star.equals("Venus")) star = "<font color=#f0a80e>சு</font> ";
            else if (star.equals("Mercury")) star = "<font color=#38EF18>பு</font> ";
            else if (star.equals("Saturn")) star = "<font color=#080C07>சனி</font> ";
            else if (star.equals("Mars")) {
                // Saved for the Ketu branch, which runs later in the same chart.
                marsRasi = a;
                star = "<font color=#C70039>செ</font> ";
            } else if (star.equals("lag")) {
                // Set by the lagna call before any planet is charted; shown with its Rasiati entry
                // and written to the bundle as flag.
                lagnaRasi = a;
                mlagna.setTextColor(Color.parseColor("#C70039"));
                mlagna.setText(RasiNames[lagnaRasi - 1]);
                mlangnaathi.setText(Rasiati[lagnaRasi - 1]);
                inputdatapremium.mMyAppsBundle.putInt("flag", lagnaRasi);
                star = "<font color=#c20ebf>ல</font> ";
            } else if (star.equals("mean Node")) {
                nodeRasi = a;
                star = "<font color=#0e3ff0>ரா</font> ";
            } else if (star.equals("Ketu")) {

                // House counted from the lagna, with the lagna as house 1, wrapped into 1 to 12:
                // lagna 10 and Mars 3 give 3 - 10 + 1 = -6, then 6.
                chevaiHouse = marsRasi - lagnaRasi + 1;
                if (chevaiHouse < 1) {
                    chevaiHouse = chevaiHouse + 12;
                }
                raaguHouse = nodeRasi - lagnaRasi + 1;
                if (raaguHouse < 1) {
                    raaguHouse = raaguHouse + 12;
                }

                // Houses 2, 4, 7, 8 and 12 give the red result, any other the green one; the text
                // and the house number go to the bundle as fchev and fchevint.
                if (chevaiHouse == 2 || chevaiHouse == 4 || chevaiHouse == 7 || chevaiHouse == 8 || chevaiHouse == 12) {
                    chevaidosa.setTextColor(Color.parseColor("#f01717"));
                    chevaidosa.setText("உண்டு");
                    inputdatapremium.mMyAppsBundle.putString("fchev", "உண்டு");
                    inputdatapremium.mMyAppsBundle.putInt("fchevint", chevaiHouse);
                } else {
                    chevaidosa.setTextColor(Color.parseColor("#0BB816"));
                    chevaidosa.setText("இல்லை");
                    inputdatapremium.mMyAppsBundle.putString("fchev", "இல்லை");
                    inputdatapremium.mMyAppsBundle.putInt("fchevint", chevaiHouse);
                }
                // The node uses a different set, houses 1, 2, 7 and 8, stored as fraagu and
                // fraaguint.
                if (raaguHouse == 1 || raaguHouse == 2 || raaguHouse == 7 || raaguHouse == 8) {
                    raagudosa.setTextColor(Color.parseColor("#f01717"));
                    raagudosa.setText("உண்டு");
                    inputdatapremium.mMyAppsBundle.putString("fraagu", "உண்டு");
                    inputdatapremium.mMyAppsBundle.putInt("fraaguint", raaguHouse);
                } else {
                    raagudosa.setTextColor(Color.parseColor("#0BB816"));
                    raagudosa.setText("இல்லை");
                    inputdatapremium.mMyAppsBundle.putString("fraagu", "இல்லை");
                    inputdatapremium.mMyAppsBundle.putInt("fraaguint", raaguHouse);
                }
                star = "<font color=#900C3F>கே</font> ";
            }
            if (a == 1) {
                Mesam1 = Mesam1 + star;
            } else if (a == 2) {
                Risabam1 = Risabam1 + star;
            } else if (a == 3) {
                Mithunam1 = Mithunam1 + star;
            } else if (a == 4) {
                Kadagam1 = Kadagam1 + star;
            } else if (a == 5) {
                Simmam1 = Simmam1 + star;
            } else if (a == 6) {
                Kanni1 = Kanni1 + star;
            } else if (a == 7) {
                Thulam1 = Thulam1 + star;
            } else if (a == 8) {
                Viruchagam1 = Viruchagam1 + star;
            } else if (a == 9) {
                Dhanush1 = Dhanush1 + star;
            } else if (a == 10) {
                Maharam1 = Maharam1 + star;
            } else if (a == 11) {
                Kummbham1 = Kummbham1 + star;
            } else if (a == 12) {
                Meenam1 = Meenam1 + star;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finds the Moon's nakshatra, pada and rasi with the same arithmetic as toDMSm, then works out
     * what is left of the birth dasa and the dates of the next eight dasas, writing them to the
     * screen and to the bundle.
     */
    void toDMSmoon(double x) {
        x += 1.3888888888888889e-08;
        int deg, min;
        deg = (int) x;
        double minutes = (x - deg) * 60;
        min = (int) minutes;
        fdasa = "";
        double seconds = deg * 3600 + min * 60 + (minutes - min) * 60;
        int wholeSeconds = (int) seconds;
        // Start of the Moon's nakshatra in whole seconds; passed is how far the Moon has gone into
        // it, from 0 up to below 48000.
        int starStart = wholeSeconds / 48000;
        starStart = starStart * 48000;
        int nak = (int) Math.ceil(seconds / (48000.0));
        int passed = (wholeSeconds - starStart);

        int nakshatra = nak - 1;

        // Birth dasa length in years, looked up by the 0-based nakshatra.
        int years = dasano[nakshatra];
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence mmon - 1; only the date fields are set here.
        calendar.set(myear, mmon - 1, mday);
        // days of the birth dasa still to run
        float balance = years * 365.25F - years * passed * 365.25F / 48000.0F;
        // Days left in the birth dasa: years*365.25*(1 - passed/48000). For example, Moon at 45.5° gives
        // nak 4, 10 years, and passed = 19800, so 3652.5 - 1506.66 = 2145.84 days.
        calendar.add(Calendar.DAY_OF_MONTH, (int) balance);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        // Splits the balance into years, 30-day months and days: 2145.84 days gives 5 years, rest
        // 319.59, so 10 months and 19 days.
        int balanceYears = (int) ((double) balance / 365.25F);
        float rest = balance - balanceYears * 365.25F;
        int balanceMonths = (int) (rest / 30);
        int balanceDays = (int) (rest - balanceMonths * 30);
        // End date of the birth dasa, formatted before the loop moves the calendar on.
        String strDate = sdf.format(calendar.getTime());

        // The eight dasas after the birth dasa start at index nak, which is the next lord, because
        // nak is one more than nakshatra.
        for(int next=nak,b=0;b<8;next++,b++)
        {
            fdasa=fdasa+"<font color=#38EF18>"+dasalord[next]+" திசை<br></font>"+sdf.format(calendar.getTime());
            // Each dasa length is truncated to whole days before it is added, so a fraction is
            // dropped at every step of the chain.
            calendar.add(Calendar.DAY_OF_MONTH,(int) dasa(next));
            fdasa=fdasa+"  -  "+sdf.format(calendar.getTime())+"<br><br>";
        }
        // The birth dasa line runs from the birth date to strDate, followed by the eight later
        // dasas.
        dhasaperiod.setText(Html.fromHtml("<font color=#38EF18>"+dasalord[nakshatra]+"திசை<br></font>"+ mday + "-" + mmon + "-" + myear + "  -  " + strDate + "<br><br>"+fdasa));

        // Pada within the nakshatra, 1 to 4: passed 19800 gives ceil(1.65) = 2.
        int pada = (int) Math.ceil(passed / 12000.0);
        int rasi = (int) Math.ceil(seconds / (108000.0));
        mraasi.setTextColor(Color.parseColor("#1367F9"));
        mraasi.setText(RasiNames[rasi - 1]);
        inputdatapremium.mMyAppsBundle.putString("fraasi", RasiNames[rasi - 1]);
        mnatcha.setTextColor(Color.parseColor("#F52424"));
        mnatcha.setText(nakshatraNames[nak - 1] + " " + pada);
        Nakshtra.setText("பெண் ராசி\n"+ nakshatraNames[nak - 1] + " " + pada);
        dhasa.setText(dasalord[nakshatra] + " " + balanceYears + " வ " +balanceMonths + " மா " + balanceDays + " நாள் ");
        // Rasi 2 and nak 4 give key 2x4 and value 5.
        inputdatapremium.mMyAppsBundle.putInt("fnat", map.get(String.valueOf(rasi + "x" + nak)));
        inputdatapremium.mMyAppsBundle.putString("fnak", nakshatraNames[nak - 1]);

    }

    /**
     * Appends the same colored labels as printchart to the second grid's box a, 1 to 12, without
     * recording any state; any other a appends nothing.
     */
    void printnavchart(int a, String star) {
        try {
            if (star.equals("Sun")) star = "<font color=#FF3F33>சூ</font> ";
            else if (star.equals("Moon")) star = "<font color=#128E0C>சந்</font> ";
            else if (star.equals("Jupiter")) star = "<font color=#32BCF0>குரு</font> ";
            else if (star.equals("Venus")) star = "<font color=#f0a80e>சு</font> ";
            else if (star.equals("Mercury")) star = "<font color=#38EF18>பு</font> ";
            else if (star.equals("Saturn")) star = "<font color=#080C07>சனி</font> ";
            else if (star.equals("Mars")) {
                star = "<font color=#C70039>செ</font> ";
            } else if (star.equals("lag")) {
                star = "<font color=#c20ebf>ல</font> ";
            } else if (star.equals("mean Node")) {
                star = "<font color=#0e3ff0>ரா</font> ";
            } else if (star.equals("Ketu")) {

                star = "<font color=#900C3F>கே</font> ";
            }
            if (a == 1) {
                Mesamn = Mesamn + star;
            } else if (a == 2) {
                Risabamn = Risabamn + star;
            } else if (a == 3) {
                Mithunamn = Mithunamn + star;
            } else if (a == 4) {
                Kadagamn = Kadagamn + star;
            } else if (a == 5) {
                Simmamn = Simmamn + star;
            } else if (a == 6) {
                Kannin = Kannin + star;
            } else if (a == 7) {
                Thulamn = Thulamn + star;
            } else if (a == 8) {
                Viruchagamn = Viruchagamn + star;
            } else if (a == 9) {
                Dhanushn = Dhanushn + star;
            } else if (a == 10) {
                Maharamn = Maharamn + star;
            } else if (a == 11) {
                Kummbhamn = Kummbhamn + star;
            } else if (a == 12) {
                Meenamn = Meenamn + star;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
            /**
             * Length of the dasa at index, in days at 365.25 days a year. The caller truncates
             * it to whole days.
             */
            public float dasa(int index) {
                // For example, index 1 holds 20 years, giving 7305.0 days.
                return (float)(dasano[index]*365.25);
            }
    }
