/*
 * Gson model of control settings: a rating interval that defaults to 0 and a play switch that
 * stays on when the JSON omits it.
 */
package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class StartupControl {
    @SerializedName("rating_interval")
    public int ratingInterval = 0;
    @SerializedName("play_enabled")
    public boolean playEnabled = true;
}
