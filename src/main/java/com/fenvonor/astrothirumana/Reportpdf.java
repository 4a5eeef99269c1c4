/*
 * Shows a payment screen for a couple's report, with Audience Network banner and native ads. It
 * reads the report charge from the Firebase "jothidar" node, and fills the couple's names and the
 * signed-in Google account's email from Jothidar_porutham's static fields and bundle. Tapping pay
 * creates a Razorpay order for the charge and opens Checkout with the birth details attached as
 * notes. Checkout then calls back onPaymentSuccess or onPaymentError, and both close the progress
 * dialog. The charge listener stays registered while the activity lives and is removed in
 * onDestroy, where any created ad objects are also destroyed.
 */
package com.fenvonor.astrothirumana;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Reportpdf extends AppCompatActivity  implements PaymentResultListener {
    /**
     * Shared progress dialog: shown in onCreate until the charge arrives, shown again on each pay
     * tap, and dismissed by the Firebase callbacks and by both payment callbacks.
     */
    ProgressDialog dialog;
    TextView name,info;

    /**
     * charge holds the reportcharge value as text, as received from Firebase; the date, time and
     * location strings are copied from Jothidar_porutham.pMyAppsBundle in onCreate and read only
     * in startPayment.
     */
    String cont,ctime="", charge, personName,personEmail,mdate,mtime,ftime,fdate,mlo,flo,slot ="";
    /**
     * Kept as fields so onDestroy can detach the same listener from the same reference it was
     * added to.
     */
    DatabaseReference chargeRef;
    ValueEventListener chargeListener;
    Button pay,sample;
    @Override
    protected void onDestroy() {
        if (baner != null) {
            baner.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Detaching stops Firebase from delivering charge updates to this destroyed activity;
        // chargeRef is assigned in onCreate, so this relies on onCreate having reached that point.
        chargeRef.removeEventListener(chargeListener);
        super.onDestroy();
    }
    private LinearLayout adView;
    private AdView baner;
    /**
     * Creates a 50dp-high banner, adds it to banner_container and loads it; a load failure is
     * shown to the user as a long toast with the ad error message.
     */
    private void banerAd(){
        baner = new AdView(this, getString(R.string.male_baner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(baner);
        baner.loadAd();
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(Reportpdf.this, "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // This load passes the listener through the load config, which is how the banner reports
        // onError back here.
        baner.loadAd(baner.buildLoadAdConfig().withAdListener(adListener).build());

    }
    private final String TAG = Reportpdf.class.getSimpleName();
    //  ads
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Requests a native ad; the listener renders it through inflateAd once loaded, and only logs
     * media downloads, errors, clicks and impressions.
     */
    private void loadNativeAd(){
        nativeAd = new NativeAd(this, getString(R.string.nativ));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only show the ad from the current request
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
    /**
     * Builds the native ad view inside native_ad_container from native_ad_layout, fills its text
     * from the ad's metadata and registers the title and call-to-action button as clickable.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Releases any views the ad was registered with before, so registerViewForInteraction
        // below binds it to the freshly inflated layout only.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
       LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing first keeps exactly one options view in the container if this runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
     MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
       TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody =adView.findViewById(R.id.native_ad_body);
      TextView sponsoredLabel =adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
       nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // With no call to action the button stays in the layout but invisible, so the rest of the
        // layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
       clickableViews.add(nativeAdCallToAction);
        // The media view, the icon and the two clickable views are handed to the ad, which handles
        // their rendering and click tracking.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportpdf);
        // Audience Network is initialised before either ad request below.
        AudienceNetworkAds.initialize(this);
        banerAd();
        loadNativeAd();
        // With no signed-in account, personName and personEmail stay null, and the info text and
        // payment options then carry null.
        GoogleSignInAccount gsa =  GoogleSignIn.getLastSignedInAccount(getApplicationContext());
        if (gsa != null) {
            personName = gsa.getDisplayName();
            personEmail = gsa.getEmail();
        }

        pay=findViewById(R.id.pay);
        sample=findViewById(R.id.sample);


        dialog = new ProgressDialog(this,R.style.DialogStyle);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        // Stays visible until the first charge snapshot or a cancellation arrives.
        dialog.show();

        chargeRef = FirebaseDatabase.getInstance().getReference().child("jothidar");

        // addValueEventListener fires once with the current data and again on every change under
        // "jothidar", so the charge and the button label follow the stored reportcharge.
        chargeListener = chargeRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // String.valueOf turns the stored value into text whether it is stored as a number
                // or a string, e.g. 150 becomes "150", which the pay handler later parses as an
                // int.
                charge=String.valueOf(dataSnapshot.child("reportcharge").getValue());
                pay.setText("Pay ₹"+charge);


                dialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                dialog.dismiss();
            }
        });


        name=findViewById(R.id.couplename);
        info=findViewById(R.id.info);




        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays up during order creation and Checkout; only onPaymentError or
                // onPaymentSuccess dismiss it.
                dialog.show();

                // The charge is parsed at tap time, so the latest value delivered by the listener
                // is used.
                startPayment(Integer.parseInt(charge));
            }
        });
        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Reportpdf.this, webporutham.class);
                startActivity(intent);

            }
        });

        // Names come from static fields of Jothidar_porutham, so they must already hold values
        // when this activity starts.
        name.setText(" "+Jothidar_porutham.fname+" & "+Jothidar_porutham.mname+" ");
        info.setText("\n"+personEmail+"\n  என்ற மின்னஞ்சல் முகவரி க்கு pdf வடிவில் உங்கள் பொருத்தம் Report அனுப்பி வைக்கப்படும்\n");


        // Missing bundle keys give null, which then appears as "null" in the payment notes.
        mdate = Jothidar_porutham.pMyAppsBundle.getString("mdate");
        mtime = Jothidar_porutham.pMyAppsBundle.getString("mtime");
        ftime = Jothidar_porutham.pMyAppsBundle.getString("ftime");
        mlo = Jothidar_porutham.pMyAppsBundle.getString("mlo");
        flo = Jothidar_porutham.pMyAppsBundle.getString("flo");
        fdate = Jothidar_porutham.pMyAppsBundle.getString("fdate");
    }
    /**
     * Creates a Razorpay order for c rupees through the Razorpay API and opens Checkout for it;
     * any exception on the way, such as a network failure, a rejected order or a short falear or
     * malear array, is caught and shown as a short error toast.
     */
    public void startPayment(int c) {

        // payment code start

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        final Activity activity = this;
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            options.put("name", personName);
            options.put("description", "Report");
            options.put("currency", "INR");

            options.put("prefill.email",personEmail);
            options.put("prefill.contact",cont);
            JSONObject notes = new JSONObject();
            RazorpayClient razorpay = new RazorpayClient("YOUR_RAZORPAY_KEY_ID", "YOUR_RAZORPAY_KEY_SECRET");
            JSONObject order = new JSONObject();
            // Amounts go in the smallest currency unit, so a charge of 150 becomes 15000 paise.
            order.put("amount", c*100);
            order.put("currency", "INR");

            // An int plus a string concatenates, e.g. 150 and a name give "150" followed by that
            // name, or "150null" without a signed-in account.
            order.put("receipt", c+personName);
            Order orderlno = razorpay.Orders.create(order);
            // Passing the order id ties the Checkout payment to the order just created.
            options.put("order_id", (Object) orderlno.get("id"));
            // Each note joins the f-side value and the m-side value with "="; f1 to f10 take
            // indexes 0 to 9 of falear and malear, so both arrays need at least ten entries.
            notes.put("name", Jothidar_porutham.fname+"="+Jothidar_porutham.mname);
            notes.put("date", fdate+"="+mdate);
            notes.put("time", ftime+"="+mtime);
            notes.put("birth", flo+"="+mlo);
            notes.put("f1", Jothidar_porutham.falear[0]+"="+Jothidar_porutham.malear[0]);
            notes.put("f2", Jothidar_porutham.falear[1]+"="+Jothidar_porutham.malear[1]);
            notes.put("f3", Jothidar_porutham.falear[2]+"="+Jothidar_porutham.malear[2]);
            notes.put("f4", Jothidar_porutham.falear[3]+"="+Jothidar_porutham.malear[3]);
            notes.put("f5", Jothidar_porutham.falear[4]+"="+Jothidar_porutham.malear[4]);
            notes.put("f6", Jothidar_porutham.falear[5]+"="+Jothidar_porutham.malear[5]);
            notes.put("f7", Jothidar_porutham.falear[6]+"="+Jothidar_porutham.malear[6]);
            notes.put("f8", Jothidar_porutham.falear[7]+"="+Jothidar_porutham.malear[7]);
            notes.put("f9", Jothidar_porutham.falear[8]+"="+Jothidar_porutham.malear[8]);
            notes.put("f10", Jothidar_porutham.falear[9]+"="+Jothidar_porutham.malear[9]);

            notes.put("vcode", inputdata.vcode+"="+personEmail);
            options.put("notes",notes);


            // Also in paise, but as float text: c = 150 gives "15000.0".
            options.put("amount", String.valueOf(Float.parseFloat(String.valueOf(c))*100));
            co.open(activity, options);

        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        Toast toast = Toast.makeText(getApplicationContext(), "Payment Cancelled", Toast.LENGTH_LONG);
        dialog.dismiss();
        toast.show();

    }

    @Override
    public void onPaymentSuccess(String s) {
        dialog.dismiss();
        alertSent();


    }

    /**
     * Shows a one-button confirmation dialog that just closes on Ok.
     */
    private void alertSent(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);



        builder.setTitle("Report send Successfully");

        builder.setMessage("\nPlease check your mail");




        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();



            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }
}
