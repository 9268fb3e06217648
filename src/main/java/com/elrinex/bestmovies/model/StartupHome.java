package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The home screen's sections and carousel slides.
 */
@SuppressWarnings("unused")
public class StartupHome {
    @SerializedName("data")
    public ArrayList<ModelHomeItem> data;
    @SerializedName("slide")
    public ArrayList<ModelMovie> slide;
}
