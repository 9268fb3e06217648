// Stand-in for the Google Mobile Ads SDK banner view AdView (the real SDK is not available
// from any registry). It is an empty layout: it loads no ads, shows no ads and, having no child,
// takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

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
