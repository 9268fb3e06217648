// Stand-in for the Google Mobile Ads SDK class InterstitialAd (the real SDK is not available
// from any registry). It loads no ads and shows no ads: isLoaded() is always false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Always false: nothing is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, since nothing is ever loaded. */
    public void show() {
    }
}
