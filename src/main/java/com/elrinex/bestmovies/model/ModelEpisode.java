package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One episode of a show. Like ModelMovie, url holds one or more sources joined by ';'.
 */
@SuppressWarnings("unused")
public class ModelEpisode {
    @SerializedName("name")
    public String name = "";
    @SerializedName("url")
    public String url = "";

    public ArrayList<String> getUrls() {
        ArrayList<String> urlList = new ArrayList<>();
        Collections.addAll(urlList, url.split(";"));
        return urlList;
    }
}
