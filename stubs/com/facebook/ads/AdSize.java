// Stand-in for Audience Network banner sizes; only the one size the app uses.
// The stand-in AdView draws nothing, so the size carries no data.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
