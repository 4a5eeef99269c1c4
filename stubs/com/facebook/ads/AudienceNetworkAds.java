// Stand-in for the Audience Network SDK entry point. There is no ad network
// here, so initialize() does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
