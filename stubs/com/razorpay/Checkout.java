// Stand-in for the Razorpay checkout screen. Billing is not rebuilt: open()
// shows nothing and takes no money; it always reports the payment as cancelled
// by posting onPaymentError(PAYMENT_CANCELED, ...) on the main thread to the
// activity, if that activity is a PaymentResultListener. It never reports success.
// The key set with setKeyID() is not used.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    private static final String UNAVAILABLE = "Payment cancelled: online payment is not available in this build";

    public void setKeyID(String keyId) {
    }

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        final PaymentResultListener listener = (PaymentResultListener) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentError(PAYMENT_CANCELED, UNAVAILABLE);
            }
        });
    }
}
