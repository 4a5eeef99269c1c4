/*
 * Each chart test drives inputdata or its premium subclass through charts(). That method fills
 * both forms, taps submit, checks that Porutham is the next screen and builds Porutham from that
 * very intent. The assertions then read the fragment views placed in the male and female
 * containers. They also read the values the fragments wrote back into the input class's static
 * bundle and into Jothidar_porutham. Because those bundles are static, values written by one test
 * stay visible to later ones. The last tests check the missing-field flow and where the chart and
 * report buttons lead.
 */
package com.fenvonor.astrothirumana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The couple's charts, free and premium, reached as a user reaches them: the input screen's
 * pickers and fields, its submit button, then Porutham. The man is born 15-1-1990 at 10:30 AM in
 * Chennai (13:05 N 80:17 E), the woman 10-6-1993 at 2:40 AM in Madurai (09:55 N 78:07 E). The
 * expected values were worked out by hand from libswe's sidereal (Lahiri) longitudes: his Moon
 * 140.1236 (Leo, star 11 at 24444" of 48000"), lagna 335.88, Mars 235.98, node 293.99; her Moon
 * 299.2626 (Capricorn, star 23 at 21345"), lagna 3.96, Mars 118.61, node 228.19.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    static Porutham charts(Class<? extends inputdata> input) {
        inputdata screen = Robolectric.buildActivity(input).setup().get();
        // Latitude and longitude go in as degree and minute strings, so Chennai's 13:05 N is "13",
        // "5".
        fill(screen.man, "ரவி", 1990, 1, 15, 10, 30, "Chennai", "13", "5", "80", "17");
        fill(screen.woman, "மீனா", 1993, 6, 10, 2, 40, "Madurai", "9", "55", "78", "7");
        screen.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Porutham.class.getName(), next.getComponent().getClassName());
        // Built with the started intent so that getIntent() in Porutham sees the same "premium"
        // extra.
        return Robolectric.buildActivity(Porutham.class, next).setup().get();
    }

    static void fill(View person, String name, int year, int month, int day, int hour, int minute, String place,
                     String... latlog) {
        ((TextView) person.findViewById(R.id.name)).setText(name);
        pickDate(person.findViewById(R.id.date), year, month, day);
        pickTime(person.findViewById(R.id.time), hour, minute);
        ((TextView) person.findViewById(R.id.place)).setText(place);
        // latlog must hold four values in this order: latitude degrees, latitude minutes,
        // longitude degrees, longitude minutes.
        int[] ids = {R.id.lat, R.id.lat2, R.id.log, R.id.log2};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) person.findViewById(ids[i])).setText(latlog[i]);
        }
    }

    /**
     * Taps a date field as a user does and sets the date in the picker that opens.
     */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Takes a 1-based month, like the value inputdata stores, and turns it into the picker's
        // 0-based one, so 1 means January.
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the button click run, so the set listener has written the bundle
        // and the field text before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Takes a 24-hour hour, as the listener stores it.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View chart, int id) {
        return ((TextView) chart.findViewById(id)).getText().toString();
    }

    static View chart(Porutham screen, int id) {
        // The container id finds the fragment Porutham added there, and its root view holds the
        // chart's text views.
        return screen.getSupportFragmentManager().findFragmentById(id).getView();
    }

    private static void assertMan(View chart, Bundle written, int dasaperiod) {
        assertEquals("15-1-1990", text(chart, R.id.Sbirthdate));
        assertEquals("10:30 AM", text(chart, R.id.Sbirthtime));
        assertEquals("Chennai", text(chart, R.id.Sbirthplace));
        assertEquals("சிம்மம்", text(chart, R.id.Srasi));
        // Each padam spans 12000" of the star's 48000", and 24444 lies in the third span, hence
        // padam 3.
        assertEquals("பூரம் 3", text(chart, R.id.SNatchatra));
        assertEquals(" மீனம்", text(chart, R.id.Slagna));
        assertEquals("குரு", text(chart, R.id.Slagnati));
        // Mars in Scorpio is the 9th house from Pisces, the node in Capricorn the 11th.
        assertEquals("இல்லை", text(chart, R.id.Schevaidosa));
        assertEquals("இல்லை", text(chart, R.id.Sragudosa));
        // Venus dasa, 20 years less the 24444/48000 passed: 3584.8 days.
        assertEquals("சுக்கிரன் 9 வ 9 மா 27 நாள் ", text(chart, R.id.Sdasa));
        // Counting 3584 days on from 15-1-1990 reaches 08-11-1999. Nine years with two leap days
        // make 3287 days to 15-1-1999, and the remaining 297 days land on day 312 of that year.
        assertTrue(text(chart, dasaperiod).startsWith("சுக்கிரன்திசை\n15-1-1990 - 08-11-1999\n\nசூரியன் திசை\n08-11-1999 - "));
        assertEquals("ஆண் ராசி\nபூரம் 3", text(chart, R.id.rasicenter));
        assertTrue(text(chart, R.id.simmam).contains("சந்"));
        // The Moon's navamsa: star 11 starts in sign 5, padam 3 gives sign 7.
        assertTrue(text(chart, R.id.nthulaam).contains("சந்"));
        assertTrue(text(chart, R.id.meena).contains("ல"));
        assertEquals(14, written.getInt("mnat"));
        assertEquals(12, written.getInt("mlag"));
        assertEquals(9, written.getInt("mchevint"));
        assertEquals(11, written.getInt("mraaguint"));
        assertEquals("பூரம்", written.getString("mnak"));
        // Only the first ten entries are set: index 10 is the first null.
        assertEquals(10, Arrays.asList(Jothidar_porutham.malear).indexOf(null));
    }

    private static void assertWoman(View chart, Bundle written, int name, int dasaperiod) {
        assertEquals("மீனா", text(chart, name));
        assertEquals("10-6-1993", text(chart, R.id.Sbirthdate));
        assertEquals(" மகரம்", text(chart, R.id.Srasi));
        // 21345" lies between 12000 and 24000, so the woman's star is in padam 2.
        assertEquals("அவிட்டம் 2", text(chart, R.id.SNatchatra));
        assertEquals("மேஷம்", text(chart, R.id.Slagna));
        assertEquals("செவ்வாய்", text(chart, R.id.Slagnati));
        // Mars in Cancer is the 4th house from Aries, the node in Scorpio the 8th.
        assertEquals("உண்டு", text(chart, R.id.Schevaidosa));
        assertEquals("உண்டு", text(chart, R.id.Sragudosa));
        // Mars dasa, 7 years less the 21345/48000 passed: 1419.8 days.
        assertEquals("செவ்வாய் 3 வ 10 மா 24 நாள் ", text(chart, R.id.Sdasa));
        // 1419 days from 10-6-1993 end on 29-04-1997. 1096 days reach 10-6-1996, which is day 162
        // of a leap year, and 162 plus 323 minus 366 gives day 119 of 1997.
        assertTrue(text(chart, dasaperiod).startsWith("செவ்வாய்திசை\n10-6-1993 - 29-04-1997\n\nராகு திசை\n29-04-1997 - "));
        assertEquals("பெண் ராசி\nஅவிட்டம் 2", text(chart, R.id.rasicenter));
        assertEquals(30, written.getInt("fnat"));
        assertEquals(1, written.getInt("flag"));
        assertEquals(4, written.getInt("fchevint"));
        assertEquals(8, written.getInt("fraaguint"));
        assertEquals(10, Arrays.asList(Jothidar_porutham.falear).indexOf(null));
    }

    @Test
    public void mansChart() {
        Porutham screen = charts(inputdata.class);
        assertEquals("ரவி", text(chart(screen, R.id.male), R.id.SName));
        assertMan(chart(screen, R.id.male), inputdata.mMyAppsBundle, R.id.Sdasaperiod);
    }

    @Test
    public void womansChart() {
        Porutham screen = charts(inputdata.class);
        // The free female layout shows the name in nadate and the premium one in Name. The woman's
        // dasa list view is sdasaperiod in both, unlike the man's Sdasaperiod.
        assertWoman(chart(screen, R.id.female), inputdata.mMyAppsBundle, R.id.nadate, R.id.sdasaperiod);
    }

    @Test
    public void mansPremiumChart() {
        Porutham screen = charts(inputdatapremium.class);
        assertEquals("ரவி", text(chart(screen, R.id.male), R.id.SName));
        assertMan(chart(screen, R.id.male), inputdatapremium.mMyAppsBundle, R.id.Sdasaperiod);
    }

    @Test
    public void womansPremiumChart() {
        Porutham screen = charts(inputdatapremium.class);
        assertWoman(chart(screen, R.id.female), inputdatapremium.mMyAppsBundle, R.id.Name, R.id.sdasaperiod);
    }

    @Test
    public void inputFlagsTheFirstMissingFieldAndStaysUntilAllAreGiven() {
        inputdata screen = Robolectric.buildActivity(inputdata.class).setup().get();
        // Everything of the man except his longitude minutes is filled, and the woman's form is
        // left empty.
        fill(screen.man, "ரவி", 1990, 1, 15, 10, 30, "Chennai", "13", "5", "80", "");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("தீர்க்கரேகை (கலை) உள்ளிடவும்", ((TextView) screen.man.findViewById(R.id.log2)).getError().toString());
        ((TextView) screen.man.findViewById(R.id.log2)).setText("17");
        screen.findViewById(R.id.submit).performClick();
        // Once the man's field is filled his form passes, and the check moves on to the woman,
        // whose name is her first empty id.
        assertEquals("பெயர் உள்ளிடவும்", ((TextView) screen.woman.findViewById(R.id.name)).getError().toString());
        // Neither tap started an activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    private static String opens(Porutham screen, int chart, int button) {
        // Cleared first, so a 1 afterwards can only come from this click.
        Porutham.pay = 0;
        View view = chart(screen, chart).findViewById(button);
        view.performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void chartButtonsOpenTheSinglePageAndContactScreens() {
        Porutham screen = charts(inputdata.class);
        assertEquals(".SinglepageDialog", opens(screen, R.id.male, R.id.s2));
        assertEquals(1, Porutham.pay);
        assertEquals(".SinglepageDialog", opens(screen, R.id.female, R.id.s1));
        // The free man's chart hides its contact button, so only the woman's is tapped.
        assertEquals(View.GONE, chart(screen, R.id.male).findViewById(R.id.contactm1).getVisibility());
        assertEquals(".Jothidar_porutham", opens(screen, R.id.female, R.id.contactf1));
        screen.findViewById(R.id.report).performClick();
        assertEquals(".Reportpdf", shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());

        // A second run goes through the premium input and checks its own button ids and report.
        Porutham premium = charts(inputdatapremium.class);
        assertEquals(".Singlepagepre", opens(premium, R.id.male, R.id.sp2));
        assertEquals(".Singlepagepre", opens(premium, R.id.female, R.id.sp1));
        assertEquals(".Jothidar_porutham", opens(premium, R.id.male, R.id.contactm1pre));
        premium.findViewById(R.id.report).performClick();
        assertEquals(".Reportpdfpre", shadowOf(premium).getNextStartedActivity().getComponent().getShortClassName());
    }
}
