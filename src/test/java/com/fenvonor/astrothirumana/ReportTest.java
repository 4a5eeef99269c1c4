/*
 * Drives the report screens the way a user reaches them from the charts, checking the couple's
 * names, the price, the sample link, the ads and what happens on payment. report() builds the
 * charts screen for a given input activity, clicks its report button, and starts the screen from
 * the intent that click recorded. The tests then pay, or hand the screen a payment result
 * directly. The main looper has to be idled because the stub ads and checkout answer through
 * callbacks posted to the main thread.
 */
package com.fenvonor.astrothirumana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The couple's report screens, opened from the charts as a user opens them, and their payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static <T extends Activity> T report(Class<? extends inputdata> input, Class<T> screen) {
        Porutham charts = ChartTest.charts(input);
        charts.findViewById(R.id.report).performClick();
        // Builds the report from the very intent the click recorded, so the report gets whatever
        // the charts screen put in that intent.
        T report = Robolectric.buildActivity(screen, shadowOf(charts).getNextStartedActivity()).setup().get();
        // Runs the callbacks posted during setup, such as the stub ads' onAdLoaded, before the
        // screen is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" மீனா & ரவி ", ((TextView) report.findViewById(R.id.couplename)).getText().toString());
        assertEquals("Pay ₹101", ((TextView) report.findViewById(R.id.pay)).getText().toString());
        report.findViewById(R.id.sample).performClick();
        assertEquals(".webporutham", shadowOf(report).getNextStartedActivity().getComponent().getShortClassName());
        return report;
    }

    private static void payIsCancelled(Activity report) {
        report.findViewById(R.id.pay).performClick();
        // Results posted to the main thread, as the stub Checkout posts its cancellation, are
        // handled during this idle, before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment Cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportShowsTheCoupleTheAdsAndEndsUnpaid() {
        Reportpdf report = report(inputdata.class, Reportpdf.class);
        assertTrue(((ViewGroup) report.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        ViewGroup nativeAd = report.findViewById(R.id.native_ad_container);
        assertEquals(1, nativeAd.getChildCount());
        assertTrue(nativeAd.findViewById(R.id.native_ad_title) instanceof TextView);
        assertEquals(1, ((ViewGroup) report.findViewById(R.id.ad_choices_container)).getChildCount());
        payIsCancelled(report);
    }

    @Test
    public void premiumReportEndsUnpaid() {
        payIsCancelled(report(inputdatapremium.class, Reportpdfpre.class));
    }

    @Test
    public void aPaidReportSaysItIsSent() {
        Reportpdf report = report(inputdata.class, Reportpdf.class);
        // Called directly because the stub Checkout never reports a success.
        report.onPaymentSuccess("pay_test");
        assertEquals("Report send Successfully",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
