/*
 * Drives poruthumnatinput_pre through the checks a user meets. The screen is built fresh for each
 * test, since JUnit makes a new instance per test method. The checks cover each empty field in
 * turn, the gender toast, the place search in the city list with its not-found and no-internet
 * dialogs, and a submit that finishes the screen. result() then builds poruthumnatout_pre from the
 * intent the input started. It checks the chart and matching stars shown for a man and for a woman
 * born at the same time and place. Dates and times are picked through ChartTest's helpers.
 */
package com.fenvonor.astrothirumana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The matching-stars finder: its input screen's checks, dialogs and place lookup in the database's
 * city list, then its result for the man of ChartTest (Moon in Leo, Pooram: star pair 14).
 */
@RunWith(RobolectricTestRunner.class)
public class MatchingStarsTest {

    private final poruthumnatinput_pre input = Robolectric.buildActivity(poruthumnatinput_pre.class).setup().get();

    private void submit() {
        input.findViewById(R.id.getReport).performClick();
    }

    private CharSequence error(int id) {
        return ((TextView) input.findViewById(id)).getError();
    }

    private void set(int id, String text) {
        ((TextView) input.findViewById(id)).setText(text);
        // Idled so the results of the text change, such as suggestions or a dialog, are in place
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Types two letters of a place and picks the suggestion, as a user does.
     */
    private void pickPlace(String letters, String place) {
        set(R.id.Fserchs, letters);
        AutoCompleteTextView search = input.findViewById(R.id.Fserchs);
        // The first suggestion must be the lower-case city name, e.g. "chennai" for "ch".
        assertEquals(place, search.getAdapter().getItem(0));
        search.setText(place);
        // Calls the listener directly with position 0 and null views, as if the first row had been
        // tapped.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void eachMissingFieldIsFlaggedInTurn() {
        submit();
        assertEquals("பெயரை உள்ளிடவும்", error(R.id.brid1));
        set(R.id.brid1, "ரவி");
        submit();
        assertEquals("பெயரை உள்ளிடவும்", error(R.id.faname));
        set(R.id.faname, "ராமன்");
        submit();
        assertEquals("பெயரை உள்ளிடவும்", error(R.id.moname));
        set(R.id.moname, "சீதா");
        submit();
        // Gender is reported with a toast rather than a field error.
        assertEquals("Please select gender", ShadowToast.getTextOfLatestToast());
        input.findViewById(R.id.male).performClick();
        submit();
        assertEquals("பிறந்த தேதியை உள்ளிடவும்", error(R.id.Fdates));
        ChartTest.pickDate(input.findViewById(R.id.Fdates), 1990, 1, 15);
        submit();
        assertEquals("பிறந்த நேரத்தை உள்ளிடவும்", error(R.id.ftimes));
        ChartTest.pickTime(input.findViewById(R.id.ftimes), 10, 30);
        set(R.id.Fserchs, "Chennai");
        submit();
        // Typed with a capital letter, "Chennai" matches no city in the list, so the not-found
        // dialog appears and the screen stays open.
        assertEquals("Place not found", dialogText(androidx.appcompat.R.id.alertTitle));
        assertFalse(input.isFinishing());
    }

    @Test
    public void aPickedPlaceFillsLatitudeAndLongitude() {
        pickPlace("ch", "chennai");
        assertEquals("13", ((TextView) input.findViewById(R.id.flats)).getText().toString());
        // Minutes come from the city list as two digits, so 5 shows as "05".
        assertEquals("05", ((TextView) input.findViewById(R.id.flat2s)).getText().toString());
        assertEquals("80", ((TextView) input.findViewById(R.id.flogs)).getText().toString());
        assertEquals("17", ((TextView) input.findViewById(R.id.flog2s)).getText().toString());
    }

    @Test
    public void aPlaceNotInTheListBringsPlaceNotFound() {
        set(R.id.Fserchs, "zz");
        assertEquals("Place not found", dialogText(androidx.appcompat.R.id.alertTitle));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button clears the search field for a fresh try.
        assertEquals("", ((TextView) input.findViewById(R.id.Fserchs)).getText().toString());
    }

    @Test
    public void offlineTheFirstLetterBringsNoInternetUntilConnected() {
        ConnectivityManager network = (ConnectivityManager) input.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can bring the connection back later.
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network makes the screen treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        set(R.id.Fserchs, "c");
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("\nNo Internet Connection", dialogText(android.R.id.message));
        ((AlertDialog) first).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // Dismissing while still offline shows a new dialog, not the same one again.
        assertTrue(again != first && again.isShowing());
        shadowOf(network).setActiveNetworkInfo(connected);
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once connected, the same button just closes the dialog.
        assertFalse(again.isShowing());
    }

    private void fill(int gender) {
        set(R.id.brid1, "ரவி");
        set(R.id.faname, "ராமன்");
        set(R.id.moname, "சீதா");
        input.findViewById(gender).performClick();
        ChartTest.pickDate(input.findViewById(R.id.Fdates), 1990, 1, 15);
        ChartTest.pickTime(input.findViewById(R.id.ftimes), 10, 30);
    }

    @Test
    public void aPlaceTypedInFullSetsItsOwnCoordinates() {
        fill(R.id.male);
        set(R.id.Fserchs, "ch");
        set(R.id.Fserchs, "chidambaram");
        assertEquals("11", ((TextView) input.findViewById(R.id.flats)).getText().toString());
        set(R.id.Fserchs, "chennai");
        submit();
        // With every field valid, the input finishes and leaves the man's coordinates as ints
        // under the m keys of porunthumnat, e.g. latitude minutes 5.
        assertTrue(input.isFinishing());
        assertEquals(13, poruthumnatinput_pre.porunthumnat.getInt("mlat"));
        assertEquals(5, poruthumnatinput_pre.porunthumnat.getInt("mlat2"));
        assertEquals(80, poruthumnatinput_pre.porunthumnat.getInt("mlog"));
        assertEquals(17, poruthumnatinput_pre.porunthumnat.getInt("mlog2"));
    }

    private poruthumnatout_pre result(int gender) {
        fill(gender);
        pickPlace("ch", "chennai");
        submit();
        assertTrue(input.isFinishing());
        Intent next = shadowOf(input).getNextStartedActivity();
        poruthumnatout_pre result = Robolectric.buildActivity(poruthumnatout_pre.class, next).setup().get();
        // Idled so the data the result screen loads on start is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void aMansResultShowsHisChartPriceAndMatchingStars() {
        poruthumnatout_pre result = result(R.id.male);
        assertEquals(result.getString(R.string.Mname), ChartTest.text(result.getWindow().getDecorView(), R.id.MName));
        assertEquals("ரவி", ((TextView) result.findViewById(R.id.SName)).getText().toString());
        assertEquals("சிம்மம்", ((TextView) result.findViewById(R.id.Srasi)).getText().toString());
        assertEquals("பூரம் 3", ((TextView) result.findViewById(R.id.SNatchatra)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.meena)).getText().toString().contains("ல"));
        // datax/14 holds "23-மத்திமம்" and "32-உத்தமம்".
        assertEquals("விருச்சிகம்-அனுஷம்\n\nகும்பம்-சதயம்\n\n", ((TextView) result.findViewById(R.id.textfire)).getText().toString());
        assertEquals("மத்திமம்\n\nஉத்தமம்\n\n", ((TextView) result.findViewById(R.id.textf)).getText().toString());
        // The pay button shows the price of the full report.
        assertEquals(" Pay ₹51 ", ((TextView) result.findViewById(R.id.payporunatpage)).getText().toString());

        result.findViewById(R.id.sample).performClick();
        assertEquals(".webporunatpre", shadowOf(result).getNextStartedActivity().getComponent().getShortClassName());
        result.findViewById(R.id.buy_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In this test, tapping buy ends with the payment-cancelled toast.
        assertEquals("Payment Cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWomansResultReadsTheWomensList() {
        poruthumnatout_pre result = result(R.id.female);
        // A woman's result uses the Fname label, and her matching stars differ from the man's for
        // the same birth.
        assertEquals(result.getString(R.string.Fname), ((TextView) result.findViewById(R.id.MName)).getText().toString());
        // datay/14 holds "24-மத்திமம்" and "31-உத்தமம்".
        assertEquals("விருச்சிகம்-கேட்டை\n\nகும்பம்-அவிட்டம்\n\n", ((TextView) result.findViewById(R.id.textfire)).getText().toString());
    }
}
