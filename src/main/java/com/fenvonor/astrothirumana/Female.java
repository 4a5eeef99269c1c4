/*
 * Builds a sidereal birth chart from the birth data stored under f-prefixed keys in the shared
 * static bundle inputdata.mMyAppsBundle. onCreateView reads that data, inflates the layout and
 * runs computeChartm. computeChartm asks the Swiss Ephemeris (Lahiri mode) for the ascendant and
 * eight bodies and derives Ketu from the node. Each longitude goes through toDMSm, which places
 * the body in the navamsa boxes, and then through printchart, which places it in the rasi boxes;
 * both append colored HTML to per-box string fields that are rendered at the end. The Moon also
 * goes through toDMSmoon for nakshatra, pada and the dasa dates. Results go back into the same
 * bundle and into Jothidar_porutham.falear, so the ascendant must come before the planets, and
 * Mars and the node before Ketu.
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

import swisseph.SweDate;
import swisseph.SwissEph;

public class Female extends Fragment {
    /**
     * Static fields: each inflation reassigns them, so they point at the views of the latest
     * instance and other classes can reach them without a fragment reference.
     */
    static RelativeLayout s1,mjo;
    TextView Mesam,Risabam,Mithunam,Kadagam,Simmam,Kanni,Thulam,Viruchagam,Dhanush,Maharam,Kummbham,Meenam,Nakshtra,
            nMesam,nRisabam,nMithunam,nKadagam,nSimmam,nKanni,nThulam,nViruchagam,nDhanush,nMaharam,nKummbham,nMeenam,nNakshtra,name,
            birthdate,birthplace,birthtime,mraasi,mnatcha,mlagna,mlangnaathi,chevaidosa,raagudosa,dhasa,dhasaperiod;
    /**
     * HTML fragments for the twelve rasi boxes, grown by printchart one planet symbol at a time
     * and emptied at the start of computeChartm.
     */
    String Mesam1="",Risabam1="",Mithunam1="",Kadagam1="",Simmam1="",nakshatra="",Kanni1="",Thulam1="",
            Viruchagam1="",Dhanush1="",Maharam1="",Kummbham1="",Meenam1="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key is the rasi number, 'x', then the nakshatra number, and the value numbers the 36
        // rasi–nakshatra overlaps in zodiac order, since a 30° rasi spans parts of three 13°20'
        // nakshatras (rasi 2 holds nakshatras 3, 4 and 5, giving 4, 5 and 6). toDMSmoon looks up
        // the Moon's pair here, so the map must be filled before computeChartm runs; running
        // onCreateView again only overwrites the same keys.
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
        // Coordinates arrive as whole degrees (flat, flog) and whole minutes (flat2, flog2). The
        // time arrives both as hour and minute ints, used for the calculation, and as a ready-made
        // string, used only for display.
        lat = inputdata.mMyAppsBundle.getInt("flat");
        lat1 = inputdata.mMyAppsBundle.getInt("flat2");
        log = inputdata.mMyAppsBundle.getInt("flog");
        log1 = inputdata.mMyAppsBundle.getInt("flog2");
        fename = inputdata.mMyAppsBundle.getString("fname");
        mhr = inputdata.mMyAppsBundle.getInt("fhr");
        mmin = inputdata.mMyAppsBundle.getInt("fmin");
        mtime = inputdata.mMyAppsBundle.getString("ftime");
        mday = inputdata.mMyAppsBundle.getInt("fday");
        myear = inputdata.mMyAppsBundle.getInt("fyear");
        mmon = inputdata.mMyAppsBundle.getInt("fmon");
        fplace = inputdata.mMyAppsBundle.getString("flocation");
        View v = inflater.inflate(R.layout.fragment_female, container, false);

        s1 = v.findViewById(R.id.s1);
        mjo = v.findViewById(R.id.contactf1);
        mjo.setVisibility(View.GONE);
        s1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Porutham.pay is a static flag set to 1 before each launch so the started
                // activity can read it; both handlers set the same value and differ only in the
                // target activity.
                Porutham.pay=1;
                Intent i = new Intent(getActivity().getApplicationContext(), SinglepageDialog.class);
                startActivity(i);


            }
        });
        mjo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Porutham.pay=1;
                Intent i = new Intent(getActivity().getApplicationContext(), Jothidar_porutham.class);
                startActivity(i);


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

        name = v.findViewById(R.id.nadate);
        name.setText(fename);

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
        dhasaperiod = v.findViewById(R.id.sdasaperiod);
        // Runs after every view lookup above, because the chart code writes to these TextViews
        // directly and a null view would throw into its catch.
        computeChartm();

        return v;
    }
    /**
     * Navamsa counterparts of the rasi box strings, filled by printnavchart.
     */
    String Mesamn="",Risabamn="",Mithunamn="",Kadagamn="",Simmamn="",Kannin="",Thulamn="",
            Viruchagamn="",Dhanushn="",Maharamn="",Kummbhamn="",Meenamn="";
    String nakshatran="",nakshatran2="";
    private void computeChartm() {
        try {
            // Resets the recorder index, gives Jothidar_porutham a fresh 12-slot array and empties
            // every box string, so running the chart again replaces the old result rather than
            // appending to it. Ten slots get used: the ascendant, the eight ephemeris bodies, then
            // Ketu.
            falearIndex=0;
            Jothidar_porutham.falear=new String[12];
            Mesam1="";Risabam1="";Mithunam1="";Kadagam1="";Simmam1="";
            Kanni1="";Thulam1="";Viruchagam1="";Dhanush1="";Maharam1="";Kummbham1="";Meenam1="";
            Mesamn="";Risabamn="";Mithunamn="";Kadagamn="";Simmamn="";Kannin="";Thulamn="";
            Viruchagamn="";Dhanushn="";Maharamn="";Kummbhamn="";Meenamn="";
            birthdate.setTextColor(Color.parseColor("#545BC2"));
            birthdate.setText(+mday+"-"+mmon+"-"+myear);
            birthtime.setTextColor(Color.parseColor("#FF5733"));
            birthtime.setText(mtime);
            birthplace.setTextColor(Color.parseColor("#9C1AD1"));
            birthplace.setText(fplace);
            // Degrees plus minutes as a decimal: 80 and 17 give 80.2833.
            double longitude = log+(log1/60.0);
            double latitude = lat+(lat1/60.0);

            // birth time is taken as IST (UTC+5:30)
            double greenwhich_time=mhr+(mmin/60.0)-5.5;

            /* path for .se1 to specify where ephemeris files are */
            SwissEph sw;
            // Ephemeris data files are looked up under an ephe folder in the app's private files
            // directory.
            sw = new SwissEph(getActivity().getApplicationContext().getFilesDir()+File.separator+"/ephe");

            // SweDate gets the date with a UT hour, so a 10:30 birth becomes 10 + 0.5 − 5.5 = 5.0.
            // Every calculation downstream uses this object's Julian day.
            SweDate sd=new SweDate(myear,mmon,mday,greenwhich_time);

            /* set sidereal mode which automatically results in
             * flag |= SwissEph.SEFLG_SIDEREAL */
            sw.swe_set_sid_mode(SwissEph.SE_SIDM_LAHIRI,0,0);

            // Order matters: getLagnainfo sets lagnaRasi through printchart before getAllplanets
            // reaches Ketu, where both dosha houses are counted from the ascendant. The three
            // helpers called first only build strings and change no fields.
            getDateinfo(sd);
            getLocationinfo(longitude, latitude);
            getAyanamsainfo(sw, sd);
            getLagnainfo(sw, sd, longitude, latitude);
            getAllplanets(sw, sd);
            // Closes the ephemeris once all positions are in hand; the box strings are complete
            // only at this point.
            sw.swe_close();
            // fromHtml turns the accumulated font tags into colored text; an empty string leaves
            // the box blank.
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
        }
        catch (Exception e) {
            // Any exception from the steps above, such as a failed map lookup or an index out of
            // range, ends the chart early and is shown as a toast; views already set keep their
            // values.
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Computes each body's sidereal longitude and speed and passes the longitude to toDMSm and
     * then printchart. It also builds a text listing that marks each body direct or retrograde,
     * and derives Ketu afterwards from the last node position.
     */
    private String getAllplanets(SwissEph sw, SweDate sd) {
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        int[] ipl = new int[]{
                SwissEph.SE_SUN,
                SwissEph.SE_MOON,
                SwissEph.SE_MARS,
                SwissEph.SE_MERCURY,
                SwissEph.SE_JUPITER,
                SwissEph.SE_VENUS,
                SwissEph.SE_SATURN,
                SwissEph.SE_MEAN_NODE
        };
        String result = "";
        boolean isRetrograte = false;
        // Mars and the mean node come before the Ketu step, which needs marsRasi and nodeRasi
        // already set.
        for (int p : ipl) {
            String pname = sw.swe_get_planet_name(p);
            int iflag = SwissEph.SEFLG_SPEED |
                    SwissEph.SEFLG_NONUT |
                    SwissEph.SEFLG_SWIEPH |
                    SwissEph.SEFLG_SIDEREAL;
            // xp[0] receives the longitude and xp[3] the daily speed in longitude. The SIDEREAL
            // flag makes the Lahiri mode set in computeChartm apply.
            int flg = sw.swe_calc_ut(sd.getJulDay(), p, iflag, xp, serr);
            // Only the Moon feeds toDMSmoon, which sets the rasi, nakshatra and dasa views. The
            // name comes from the library, so this match depends on its spelling.
            if(pname.equals("Moon")){
                toDMSmoon(xp[0]);
            }
            // toDMSm runs first as the argument: it records the longitude and places the body in
            // the navamsa boxes. It then returns the rasi number as a string, which printchart
            // uses for the rasi boxes.
            printchart(Integer.parseInt(toDMSm(xp[0],pname)),pname);

            // A returned flag set that differs from the request means the library used other
            // settings; this is only logged, and the position is still used.
            if (flg != iflag) {
                if (serr.length() > 0) {
                    System.err.println("Warning: " + serr);
                } else {
                    System.err.println(String.format("Warning, different flags used (0x%x)", flg));
                }
            }
            // A negative longitude speed marks the body retrograde. After the loop this holds the
            // node's value, which the Ketu line reuses.
            isRetrograte = xp[3] < 0;
            result += (String.format("%-9s %s %c\n", pname, toDMS(xp[0]), isRetrograte ? 'R' : 'D'));

        }
        // Ketu is opposite the last computed body (mean node)
        xp[0] = (xp[0]+180)%360;
        // Ketu gets its own falear slot and navamsa placement through toDMSm, then the dosha
        // checks in printchart.
        printchart(Integer.parseInt(toDMSm(xp[0],"Ketu")),"Ketu");

        result += (String.format("%-9s %s %c\n", "Ketu", toDMS(xp[0]), isRetrograte ? 'R' : 'D'));
        return result;

    }
    /**
     * Reads the ayanamsa for the birth moment under the sidereal mode set earlier and formats it
     * in degrees, minutes and seconds.
     */
    private String getAyanamsainfo(SwissEph sw, SweDate sd) {
        String result = "";
        double ayanamsa = sw.swe_get_ayanamsa_ut(sd.getJulDay());
        result += "Ayanamsa  "+toDMS(ayanamsa)+"\n";
        return result;
    }

    /**
     * Labels a positive longitude E and a positive latitude N, and anything else, zero included, W
     * and S.
     */
    private String getLocationinfo(double geolon, double geolat) {
        String result = "";
        result = "\nLocation  "+toDMS(geolon)+(geolon >0 ? "E":"W")+"\n          "+toDMS(geolat)+(geolat >0 ? "N":"S");
        return result;
    }

    /**
     * Splits the UT hour from SweDate into hours, minutes and seconds, adding half a second first:
     * 5.99995h becomes 6:00:00 rather than 5:59:59.
     */
    private String getDateinfo(SweDate sd) {
        double hour = sd.getHour();
        // add 0.5 second for rounding
        hour += (0.5 / 3600.0);
        int hh = (int)hour;
        hour = (hour-hh)*60;
        int m = (int)(hour);
        hour = (hour-m)*60;
        int s = (int)hour;
        // Locale.US fixes the decimal point in the %f fields whatever the device language.
        return String.format(Locale.US,
                "Date: %4d-%02d-%02d, %d:%02d:%02dh UTC / %.8fh\n" +
                        "Jul.day:    %.6f\n" +
                        "Delta t:  %s\n"
                , sd.getYear(), sd.getMonth(), sd.getDay()
                , hh, m, s, sd.getHour() + (0.5 / 3600.0)
                , sd.getJulDay()
                , toDMS(sd.getDeltaT())
        );
    }

    /**
     * Computes house cusps with the Placidus code 'P'. Only the ascendant value is used: it is
     * sent through toDMSm and printchart as 'lag' to set lagnaRasi. cusp needs 13 slots because
     * the library fills indices 1 to 12.
     */
    private void getLagnainfo(SwissEph sw, SweDate sd, double geolon, double geolat) {
        double[] cusp = new double[13];
        //ascmc 0 asc. 1 mc 2 armc 3.vertex
        double[] ascmc = new double[10];
        sw.swe_houses(sd.getJulDay(),
                SwissEph.SEFLG_SIDEREAL,
                geolat, geolon,
                'P',
                cusp, ascmc);

        printchart(Integer.parseInt(toDMSm(ascmc[0],"lag")),"lag");
    }

    /**
     * Formats decimal degrees as degrees, minutes and seconds with four decimals. The added
     * constant is the rounding amount converted to degrees (0.00005 / 3600).
     */
    static String toDMS(double l) {
        // add 0.00005 second for rounding
        l += 1.3888888888888889e-08;
        int dd = (int) l;
        l = (l-dd)*60.0;
        int m = (int) l;
        l = (l-m)*60;
        return String.format("%3d° %02d\' %07.4f\"", dd, m, l);
    }

    // records the longitude in seconds, places the body in the navamsa chart and returns its rasi number (1-12)
    String toDMSm(double l, String planetSymbol) {
        // add 0.00005 second for rounding
        l += 1.3888888888888889e-08;
        int dd = (int) l;
        l = (l-dd)*60.0;
        int m = (int) l;
        l = (l-m)*60;
        // Longitude in arc-seconds: 45° gives 162000.
        double ldb=(dd*3600)+(m*60)+l;
        // Start of the current nakshatra, where 48000 arc-seconds is 13°20', one twenty-seventh of
        // the circle; for 162000 this is 144000.
        int truncL = ((int) ldb / 48000) * 48000;
        // Nakshatra number 1–27, rounded up, so an exact boundary counts toward the lower one:
        // 162000 / 48000 = 3.375 gives 4.
        int natchatra = (int) Math.ceil(ldb / 48000.0);
        // Pada 1–4, counted in 12000-second (3°20') quarters from the nakshatra start: 18000
        // seconds past the start gives 2.
        int pada = (int) Math.ceil(((int) ldb - truncL) / 12000.0);
        // Rasi 1–12 in 108000-second (30°) signs: 162000 gives 2.
        int rasi = (int) Math.ceil(ldb / 108000.0);
        // Stores the seconds value in the next falear slot. The index is shared by every call in
        // one chart run, and the array holds twelve.
        Jothidar_porutham.falear[falearIndex++]=String.valueOf(ldb);
        // The navamsa sign is the nakshatra's starting navamsa plus pada − 1: nakshatra 4 starts
        // at 1, so pada 2 lands in box 2.
        printnavchart(mandalam[natchatra-1]+pada-1,planetSymbol);
        return String.valueOf(rasi);
    }
    /**
     * Indexed by nakshatra number − 1 (27 entries) and used for the Moon's nakshatra.
     */
    String[] nakshatraNames ={"அஷ்வினி","பரணி","கார்த்திகை","ரோகிணி","மிருகசீரிசம்","திருவாதிரை","புனர்பூசம்","பூசம்"
            ,"ஆயில்யம்","மகம்","பூரம்","உத்தரம்","அஸ்தம்","சித்திரை","சுவாதி","விசாகம்","அனுஷம்"
            ,"கேட்டை","மூலம்","பூராடம்","உத்திராடம்","திருவோணம்","அவிட்டம்","சதயம்","பூரட்டாதி"
            ,"உத்திரட்டாதி","ரேவதி"};
    /**
     * Indexed by rasi number − 1; some entries carry a leading space that appears as-is in the
     * text.
     */
    String[] RasiNames ={"மேஷம்","ரிஷபம்"," மிதுனம்","கடகம்","சிம்மம்"," கன்னி"," துலாம்",
            " விருச்சிகம்","தனுசு"," மகரம்"," கும்பம்"," மீனம்"
    };
    /**
     * Lord for each rasi, indexed like RasiNames; printchart shows the entry for the ascendant.
     */
    String [] Rasiati={"செவ்வாய்","சுக்கிரன்","புதன்","சந்திரன்","சூரியன்","புதன்","சுக்கிரன்",
            "செவ்வாய்","குரு","சனி","சனி","குரு"};
    /**
     * Turns a body name into a colored abbreviation and appends it to rasi box hs (1–12); values
     * outside that range append nothing. Some names also update state: Mars and the node record
     * their rasi, the ascendant fills the lagna views and the bundle, and Ketu, which arrives
     * last, evaluates both doshas.
     */
    void printchart(int hs,String planetSymbol)
    {

        try{
            // The names matched here are the ones the ephemeris returns, plus 'lag' and 'Ketu'
            // passed by this class; any other name is appended unchanged.
            if(planetSymbol.equals("Sun")){
                planetSymbol = "<font color=#FF3F33>சூ</font> ";
            }
            else if(planetSymbol.equals("Moon")){
                planetSymbol = "<font color=#128E0C>சந்</font> ";

            }
            else if(planetSymbol.equals("Jupiter")){
                planetSymbol = "<font color=#32BCF0>குரு</font> ";

            }
            else if(planetSymbol.equals("Venus")){
                planetSymbol = "<font color=#f0a80e>சு</font> ";

            }
            else if(planetSymbol.equals("Mercury")){
                planetSymbol = "<font color=#38EF18>பு</font> ";

            }
            else if(planetSymbol.equals("Saturn")){
                planetSymbol = "<font color=#080C07>சனி</font> ";

            }
            else if(planetSymbol.equals("Mars")){
                marsRasi=hs;
                planetSymbol = "<font color=#C70039>செ</font> ";
            }
            else if(planetSymbol.equals("lag")){
                // lagnaRasi must be 1–12 here, or the array lookups throw into this method's
                // catch, which then skips the box append.
                lagnaRasi =hs;
                mlagna.setTextColor(Color.parseColor("#C70039"));
                mlagna.setText(RasiNames[lagnaRasi-1]);
                mlangnaathi.setText(Rasiati[lagnaRasi-1]);
                // Publishes the ascendant's rasi to the shared bundle under flag.
                inputdata.mMyAppsBundle.putInt("flag",lagnaRasi);
                planetSymbol = "<font color=#c20ebf>ல</font> ";

            }
            else if(planetSymbol.equals("mean Node"))
            {
                nodeRasi=hs;
                planetSymbol = "<font color=#0e3ff0>ரா</font> ";

            }
            else if(planetSymbol.equals("Ketu"))
            {

                // House of Mars counted from the ascendant, wrapped into 1–12: lagna 10 and Mars 3
                // give 3 − 10 + 1 = −6, plus 12 = 6.
                chevaiHouse = marsRasi - lagnaRasi + 1;
                if (chevaiHouse < 1) {
                    chevaiHouse += 12;
                }

                raaguHouse = nodeRasi - lagnaRasi + 1;
                if (raaguHouse < 1) {
                    raaguHouse += 12;
                }
                // Houses 2, 4, 7, 8 and 12 show the red label and any other house the green one;
                // both outcomes store the label and the house number in the bundle.
                if(chevaiHouse==2||chevaiHouse==4||chevaiHouse==7||chevaiHouse==8||chevaiHouse==12){
                    chevaidosa.setTextColor(Color.parseColor("#f01717"));
                    chevaidosa.setText("உண்டு");
                    inputdata.mMyAppsBundle.putString("fchev","உண்டு");inputdata.mMyAppsBundle.putInt("fchevint",chevaiHouse);

                }else{
                    chevaidosa.setTextColor(Color.parseColor("#0BB816"));
                    chevaidosa.setText("இல்லை");
                    inputdata.mMyAppsBundle.putString("fchev","இல்லை");inputdata.mMyAppsBundle.putInt("fchevint",chevaiHouse);

                }
            // Node houses 1, 2, 7 and 8 get the red label, with the same view and bundle pattern
            // as the Mars check.
            if(raaguHouse==1||raaguHouse==2||raaguHouse==7||raaguHouse==8){
                raagudosa.setTextColor(Color.parseColor("#f01717"));
                raagudosa.setText("உண்டு");
                inputdata.mMyAppsBundle.putString("fraagu","உண்டு");inputdata.mMyAppsBundle.putInt("fraaguint",raaguHouse);

            }else{
                raagudosa.setTextColor(Color.parseColor("#0BB816"));
                raagudosa.setText("இல்லை");
                inputdata.mMyAppsBundle.putString("fraagu","இல்லை");inputdata.mMyAppsBundle.putInt("fraaguint",raaguHouse);

            }
                planetSymbol = "<font color=#900C3F>கே</font> ";

            }


            // hs is the rasi from toDMSm, so 1 is the first sign box and 12 the last.
            if(hs==1)
            {
                Mesam1 = Mesam1+planetSymbol;
            }
            else if(hs==2)
            {
                Risabam1 = Risabam1+planetSymbol;

            }
            else if(hs==3)
            {
                Mithunam1 = Mithunam1+planetSymbol;

            }
            else if(hs==4)
            {
                Kadagam1 = Kadagam1+planetSymbol;

            }
            else if(hs==5)
            {
                Simmam1 = Simmam1+planetSymbol;

            }
            else if(hs==6)
            {
                Kanni1 = Kanni1+planetSymbol;

            }
            else if(hs==7)
            {
                Thulam1 = Thulam1+planetSymbol;

            }
            else if(hs==8)
            {
                Viruchagam1 = Viruchagam1+planetSymbol;

            }
            else if(hs==9)
            {
                Dhanush1 = Dhanush1+planetSymbol;

            }
            else if(hs==10)
            {
                Maharam1 = Maharam1+planetSymbol;

            }
            else if(hs==11)
            {
                Kummbham1 = Kummbham1+planetSymbol;

            }
            else if(hs==12)
            {
                Meenam1 = Meenam1+planetSymbol;

            }
        }
        catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    String dText; String tText;
    String dfText; String tfText;
    String fdasa="";
    /**
     * Birth inputs copied from the bundle in onCreateView; lat and log hold whole degrees only.
     */
    int lat,log,mhr,mmin,mday,myear;
    String fplace,fname,mtime,fename;
    /**
     * Set by printchart while the bodies are placed and read by its Ketu branch; they keep their
     * values between runs until overwritten.
     */
    int marsRasi,nodeRasi,chevaiHouse,raaguHouse,lagnaRasi;
    String strtext="bala";
    /**
     * Works out the Moon's nakshatra, pada and rasi, then the dasa timeline: the balance left in
     * the birth dasa, the dates of the next eight dasas, and the labels and bundle keys built from
     * them.
     */
    void toDMSmoon(double l) {
        // add 0.00005 second for rounding
        l += 1.3888888888888889e-08;
        int dd = (int) l;
        l = (l-dd)*60.0;
        int m = (int) l;
        l = (l-m)*60;
        fdasa="";
        double ldb=(dd*3600)+(m*60)+l;
        int dasanonatchatra;
        int truncL = ((int) ldb / 48000) * 48000;
        // Seconds already travelled inside the current nakshatra.
        int truncM = ((int) ldb - truncL);

            dasanonatchatra = (int) Math.ceil(ldb / 48000.0);
            int pada = (int) Math.ceil(truncM / 12000.0);


        // Full length in years of the dasa belonging to the Moon's nakshatra.
        double yeardouble=dasano[dasanonatchatra-1];

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so the 1-based month is shifted down; the time of day
        // stays at the current clock time.
        calendar.set(myear, mmon-1, mday);

        // balance of the running dasa at birth
        float days1 = ((float) yeardouble * 365.25f)-((float) (yeardouble*truncM) * 365.25f/48000f);
        // Moves the calendar to the end of the birth dasa. With a 10-year dasa and 18000 of 48000
        // seconds passed, 10 × 365.25 × (1 − 0.375) = 2282.8 days remain, truncated to 2282.
        calendar.add(Calendar.DAY_OF_MONTH, (int)days1);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Converts the balance to years, 30-day months and days: 2282.8 days gives 6 years with
        // 91.3 days left, so 3 months and 1 day.
        int y1 = (int)((double) days1 / 365.25f);
        float fractionalYearDays = days1 - (y1 * 365.25f);
        int months = (int) (fractionalYearDays/30);
        int days = (int) (fractionalYearDays-(months*30));
                String balanceEnd= sdf.format(calendar.getTime());
                int j=0;
                // Eight following dasas. dasanonatchatra is 1-based, so used as an index it points
                // at the lord after the birth one. The four repeated cycles in dasano and dasalord
                // keep the largest index, 27 + 7 = 34, inside the 36 entries.
                for(int i=0;i<8;i++) {

                    fdasa=fdasa+"<font color=#38EF18>"+(dasalord[dasanonatchatra+j])+" திசை<br></font>";
                    fdasa=fdasa+sdf.format(calendar.getTime());
                    // days1 now holds each full dasa length, added to the calendar after that
                    // dasa's start date is printed.
                    days1=dasa(dasanonatchatra+j);
                    calendar.add(Calendar.DAY_OF_MONTH, (int) days1);
                    fdasa=fdasa+"  -  "+sdf.format(calendar.getTime())+"<br><br>";
                    j++;
                }
                // The birth dasa runs from the birth date to balanceEnd and is shown above the
                // later dasas.
                dhasaperiod.setText(Html.fromHtml("<font color=#38EF18>"+(dasalord[dasanonatchatra-1]+"திசை<br></font>")
                        +mday+"-"+mmon+"-"+myear+"  -  "+balanceEnd+"<br><br>"+fdasa));

                int rasi = (int) Math.ceil(ldb / 108000.0);

        mraasi.setTextColor(Color.parseColor("#1367F9"));
        mraasi.setText((RasiNames[rasi-1]));
        inputdata.mMyAppsBundle.putString("fraasi",(RasiNames[rasi-1]));
        mnatcha.setTextColor(Color.parseColor("#F52424"));
        mnatcha.setText((nakshatraNames[dasanonatchatra-1])+" "+pada);
        Nakshtra.setText("பெண் ராசி\n"+nakshatraNames[dasanonatchatra-1]+" "+pada);
            dhasa.setText((dasalord[dasanonatchatra - 1]+" "+y1+" வ "+months+" மா "+days+" நாள் "));
        // Builds a key such as '2x4' from the Moon's rasi and nakshatra; a pair missing from map
        // would unbox null and throw into computeChartm's catch.
        inputdata.mMyAppsBundle.putInt("fnat",map.get(String.valueOf(rasi+"x"+dasanonatchatra)));
        inputdata.mMyAppsBundle.putString("fnak",(nakshatraNames[dasanonatchatra-1]));
    }

    /**
     * Same name-to-abbreviation mapping as printchart but without side effects; appends to the
     * navamsa box strings using the navamsa sign computed in toDMSm.
     */
    void printnavchart(int hs,String planetSymbol)
    {
        try{
            if(planetSymbol.equals("Sun")){
                planetSymbol = "<font color=#FF3F33>சூ</font> ";
            }
            else if(planetSymbol.equals("Moon")){
                planetSymbol = "<font color=#128E0C>சந்</font> ";

            }
            else if(planetSymbol.equals("Jupiter")){
                planetSymbol = "<font color=#32BCF0>குரு</font> ";

            }
            else if(planetSymbol.equals("Venus")){
                planetSymbol = "<font color=#f0a80e>சு</font> ";

            }
            else if(planetSymbol.equals("Mercury")){
                planetSymbol = "<font color=#38EF18>பு</font> ";

            }
            else if(planetSymbol.equals("Saturn")){
                planetSymbol = "<font color=#080C07>சனி</font> ";

            }
            else if(planetSymbol.equals("Mars")){
                planetSymbol = "<font color=#C70039>செ</font> ";
            }
            else if(planetSymbol.equals("lag")){
                planetSymbol = "<font color=#c20ebf>ல</font> ";

            }
            else if(planetSymbol.equals("mean Node"))
            {
                planetSymbol = "<font color=#0e3ff0>ரா</font> ";

            }
            else if(planetSymbol.equals("Ketu"))
            {
                planetSymbol = "<font color=#900C3F>கே</font> ";

            }


            if(hs==1)
            {
                Mesamn = Mesamn+planetSymbol;
            }
            else if(hs==2)
            {
                Risabamn = Risabamn+planetSymbol;

            }
            else if(hs==3)
            {
                Mithunamn = Mithunamn+planetSymbol;

            }
            else if(hs==4)
            {
                Kadagamn = Kadagamn+planetSymbol;

            }
            else if(hs==5)
            {
                Simmamn = Simmamn+planetSymbol;

            }
            else if(hs==6)
            {
                Kannin = Kannin+planetSymbol;

            }
            else if(hs==7)
            {
                Thulamn = Thulamn+planetSymbol;

            }
            else if(hs==8)
            {
                Viruchagamn = Viruchagamn+planetSymbol;

            }
            else if(hs==9)
            {
                Dhanushn = Dhanushn+planetSymbol;

            }
            else if(hs==10)
            {
                Maharamn = Maharamn+planetSymbol;

            }
            else if(hs==11)
            {
                Kummbhamn = Kummbhamn+planetSymbol;

            }
            else if(hs==12)
            {
                Meenamn = Meenamn+planetSymbol;

            }
        }
        catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    int mmon,dayf,monthf,yearf,lat1,log1;
    /**
     * Dasa length in years for the lord at the same index in dasalord; the nine-value cycle
     * repeats four times.
     */
    int[] dasano = { 7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17, 7, 20, 6, 10, 7, 18, 16, 19, 17 };
    String[] dasalord = {"கேது","சுக்கிரன்","சூரியன்","சந்திரன்","செவ்வாய்","ராகு","குரு","சனி","புதன்",
            "கேது","சுக்கிரன்","சூரியன்","சந்திரன்","செவ்வாய்","ராகு","குரு","சனி","புதன்",
            "கேது","சுக்கிரன்","சூரியன்","சந்திரன்","செவ்வாய்","ராகு","குரு","சனி","புதன்",
            "கேது","சுக்கிரன்","சூரியன்","சந்திரன்","செவ்வாய்","ராகு","குரு","சனி","புதன்"
    };
    /**
     * Starting navamsa box for each nakshatra, indexed by nakshatra − 1 and cycling 1, 5, 9;
     * adding pada − 1 keeps the result within 1–12.
     */
    int[] mandalam={1,5,9,1,5,9,1,5,9,1,5,9,
            1,5,9,1,5,9,1,5,9,1,5,9,1,5,9};
    int month,year,day;
    /**
     * Filled in onCreateView with the numbers of the rasi–nakshatra pairs.
     */
    HashMap<String, Integer> map = new HashMap<String, Integer>();

    /**
     * Length in days of the dasa at idx, using 365.25-day years: 20 years gives 7305.
     */
    public float dasa(int idx) {
        return (float) (dasano[idx]*365.25);
    }
    /**
     * Next free slot in Jothidar_porutham.falear, advanced by toDMSm and reset by computeChartm.
     */
    int falearIndex=0;
}
