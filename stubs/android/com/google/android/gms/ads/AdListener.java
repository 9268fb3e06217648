// Stand-in for the Google Mobile Ads SDK class AdListener (the real SDK is not available
// from any registry). No real ads exist, so its callbacks are never triggered by an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
