// Stand-in for the Google Mobile Ads SDK class MobileAds (the real SDK is not available
// from any registry). Initialization is a no-op; no real ads are loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
