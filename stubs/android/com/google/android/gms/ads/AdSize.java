// Stand-in for the Google Mobile Ads SDK class AdSize (the real SDK is not available
// from any registry). Only a marker value; no real ads are loaded or shown.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
