/*
 * Holds one catalog entry as Gson deserializes it from the JSON keys named in each annotation,
 * plus a local sponsored flag for ad slots. The url field may hold several sources separated by
 * semicolons, and the URL getters split them apart; the share text uses the first source. An entry
 * counts as a movie when its episode list is null or empty.
 */
package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;
import com.elrinex.bestmovies.MyApp;
import com.elrinex.bestmovies.util.CollectionUtils;
import com.ombrowser.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

@SuppressWarnings("unused")
public class ModelMovie {
    @SerializedName("id")
    public int id = 0;
    @SerializedName("name")
    public String name = "";
    @SerializedName("story")
    public String story = "";
    @SerializedName("genre")
    public String genre = "";
    @SerializedName("poster")
    public String poster = "";
    @SerializedName("url")
    public String url = "";
    @SerializedName("year")
    public String year = "";
    @SerializedName("country")
    public String country = "";
    @SerializedName("duration")
    public String duration = "";
    @SerializedName("rating")
    public double rating = 0;
    @SerializedName("episode")
    public ArrayList<ModelEpisode> episode;

    /**
     * Not mapped from JSON; 1 marks a placeholder made by createAdModel and 0 a real entry.
     */
    public int sponsored = 0;

    public static ModelMovie createAdModel() {
        ModelMovie modelMovie = new ModelMovie();
        modelMovie.sponsored = 1;
        return modelMovie;
    }

    public String getFirstUrl(){
        // For "a;b" this yields "a", and a url without semicolons comes back whole. If split
        // leaves no pieces, as for ";", the raw url is returned.
        String[] urls = url.split(";");
        return urls.length > 0 ? urls[0] : url;
    }

    public String getRandUrl() {
        String[] urls = url.split(";");
        // Picks one source uniformly at random, so repeated calls can differ.
        return urls.length > 0 ? urls[new Random().nextInt(urls.length)] : url;
    }

    public ArrayList<String> getUrls() {
        String[] urls = url.split(";");
        ArrayList<String> urlList = new ArrayList<>();
        Collections.addAll(urlList, urls);
        return urlList;
    }


    public String getShareString() {
        String shareText = "Share from ";
        shareText += MyApp.getContext().getResources().getString(R.string.app_name) + "\n";
        shareText += "  Title: " + this.name + "\n";
        shareText += "  Source: " + getFirstUrl() + "\n";
        return shareText;
    }

    public boolean isMovie() {
        return CollectionUtils.isEmpty(this.episode);
    }
}
