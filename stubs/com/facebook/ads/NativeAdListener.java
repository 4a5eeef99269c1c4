// Stand-in for the Audience Network native ad callbacks. The stand-in NativeAd
// only calls onAdLoaded; there is no media, so onMediaDownloaded is never called.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
