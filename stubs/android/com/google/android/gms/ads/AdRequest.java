// Stand-in for the Google Mobile Ads SDK class AdRequest (the real SDK is not available
// from any registry). It carries no data and requests no ads.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
