package com.elrinex.bestmovies.model;

import com.google.gson.annotations.SerializedName;

/**
 * An id and its display name, as in the genre, country and year lists of the settings.
 */
public class IndexableString {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    public IndexableString(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
