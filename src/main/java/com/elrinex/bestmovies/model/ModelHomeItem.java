package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One section of the home screen: its title, the query behind its "More" list and its movies.
 */
@SuppressWarnings("unused")
public class ModelHomeItem {
    @SerializedName("name")
    public String name = "";
    @SerializedName("genre")
    public int genre = -1;
    @SerializedName("orderby")
    public int orderby = 0;
    @SerializedName("type")
    public int type = 0;
    @SerializedName("movies")
    public ArrayList<ModelMovie> movies = new ArrayList<>();
}
