// Stand-in for the Audience Network ad callbacks. The stand-in ads only ever
// call onAdLoaded (on the main thread); there are no errors, clicks or impressions.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
