/*
 * Keeps one shared interstitial ad, set from outside through setInterstitial, and starts loading
 * it when ads are enabled in Config.
 */
package com.elrinex.bestmovies;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    private static InterstitialAd interstitial = null;

    public static InterstitialAd getInterstitial() {
        return interstitial;
    }
    public static void setInterstitial(InterstitialAd value) {
        interstitial = value;
    }

    /**
     * Returns true once a load has been requested, not once an ad is ready, since loadAd works
     * asynchronously; returns false when ads are off or no interstitial was set.
     */
    public static boolean loadAdIfReady() {
        if (Config.adsEnabled && interstitial != null) {
            if (Config.useTestDevice) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(Config.testDeviceId)
                        .build();
                interstitial.loadAd(adRequest);
            } else {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitial.loadAd(adRequest);
            }

            return true;
        } else {
            return false;
        }
    }
}
