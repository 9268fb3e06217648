// Stand-in for the Google Mobile Ads SDK banner view AdView (the real SDK is not available
// from any registry). It is an empty view: it loads no ads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Does nothing: no ad is served by this stand-in. */
    public void loadAd(AdRequest request) {
    }
}
