/*
 * Shows a payment screen for a couple's report without ads. It reads the report charge from the
 * Firebase "jothidar" node and the couple's details from Jothidar_porutham. Tapping pay creates a
 * Razorpay order and opens Checkout with the birth details as notes. The Checkout callbacks close
 * the progress dialog and report the result, and onDestroy detaches the charge listener.
 */
package com.fenvonor.astrothirumana;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import org.json.JSONObject;

public class Reportpdfpre extends AppCompatActivity  implements PaymentResultListener {
    /**
     * Shown until the charge first arrives and again on each pay tap; dismissed by the Firebase
     * callbacks and by both payment callbacks.
     */
    ProgressDialog dialog;
    TextView name,info;

    String cont,ctime="", charge, personName,personEmail,mdate,mtime,ftime,fdate,mlo,flo,slot ="";
    /**
     * Kept as fields so onDestroy can remove exactly the listener added in onCreate.
     */
    DatabaseReference chargeRef;
    ValueEventListener chargeListener;
    Button pay,sample;

    @Override
    protected void onDestroy() {
        // Stops Firebase charge updates from reaching this destroyed activity; chargeRef is set in
        // onCreate.
        chargeRef.removeEventListener(chargeListener);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportpdfpre);
        // Without a signed-in account both values stay null and show up as "null" in the info text
        // and payment options.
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
        dialog.show();

        chargeRef = FirebaseDatabase.getInstance().getReference().child("jothidar");

        // Fires with the current data and again on every change, so the pay label always shows the
        // latest reportcharge.
        chargeListener = chargeRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // String.valueOf gives text for a numeric or string value, e.g. 150 becomes "150",
                // which the pay handler parses as an int.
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
                // Only the payment callbacks dismiss this dialog once Checkout has opened.
                dialog.show();

                startPayment(Integer.parseInt(charge));
            }
        });
        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Reportpdfpre.this, webporutham.class);
                startActivity(intent);

            }
        });

        // Reads static fields of Jothidar_porutham, which must already hold the names when this
        // activity starts.
        name.setText(" "+Jothidar_porutham.fname+" & "+Jothidar_porutham.mname+" ");
        info.setText("\n"+personEmail+"\n  என்ற மின்னஞ்சல் முகவரி க்கு pdf வடிவில் உங்கள் பொருத்தம் Report அனுப்பி வைக்கப்படும்\n");


        // Missing bundle keys yield null, which ends up as "null" inside the notes.
        mdate = Jothidar_porutham.pMyAppsBundle.getString("mdate");
        mtime = Jothidar_porutham.pMyAppsBundle.getString("mtime");
        ftime = Jothidar_porutham.pMyAppsBundle.getString("ftime");
        mlo = Jothidar_porutham.pMyAppsBundle.getString("mlo");
        flo = Jothidar_porutham.pMyAppsBundle.getString("flo");
        fdate = Jothidar_porutham.pMyAppsBundle.getString("fdate");
    }
    /**
     * Creates a Razorpay order for c rupees, then opens Checkout for that order; any exception on
     * the way is caught and shown as a short error toast.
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
            // Amounts are in paise, so c = 150 becomes 15000.
            order.put("amount", c*100);
            order.put("currency", "INR");

            // Concatenation gives e.g. "150" followed by the account name, or "150null" with no
            // account.
            order.put("receipt", c+personName);
            Order orderlno = razorpay.Orders.create(order);
            options.put("order_id", (Object) orderlno.get("id"));
            // Each note is the f-side value, "=", then the m-side value; f1 to f10 use indexes 0
            // to 9, so falear and malear need ten entries each.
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


            // The same paise amount as float text: 150 gives "15000.0".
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
