// Stand-in for the Razorpay checkout result callback. The activity that opens
// a Checkout implements this; the stand-in Checkout only ever calls
// onPaymentError (no payment is taken here), never onPaymentSuccess.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
