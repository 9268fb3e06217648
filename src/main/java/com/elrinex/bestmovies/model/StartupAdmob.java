/*
 * Gson model of the ad settings. getBannerId returns the unit id of the first banner whose
 * position matches, and isVisible is true exactly when that id is not null. isVisibleInter needs
 * the inter block to be present with its own visibility flag set.
 */
package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Ad settings: the app id, a banner unit per screen position and the interstitial.
 */
@SuppressWarnings("unused")
public class StartupAdmob {
    @SerializedName("app_id")
    public String appId = "";
    @SerializedName("visibility")
    public boolean visibility = false;
    /**
     * Null when the JSON has no banner list; getBannerId handles that case.
     */
    @SerializedName("banner")
    public ArrayList<Banner> banners;
    @SerializedName("inter")
    public Inter inter;

    public boolean isVisibleInter() {
        return inter != null && inter.visibility;
    }

    public boolean isVisible(int position) {
        return getBannerId(position) != null;
    }

    /**
     * Null when no banner is set for the position.
     */
    public String getBannerId(int position) {
        if (banners != null) {
            for (Banner banner : banners) {
                // With duplicate positions, the first match wins. A matching banner with a null
                // unitId still counts as not visible.
                if (banner.position == position) return banner.unitId;
            }
        }
        return null;
    }

    public static class Banner {
        @SerializedName("position")
        public int position;
        @SerializedName("unit_id")
        public String unitId;
    }

    public static class Inter {
        @SerializedName("unit_id")
        public String unitId;
        @SerializedName("visibility")
        public boolean visibility;
    }
}
