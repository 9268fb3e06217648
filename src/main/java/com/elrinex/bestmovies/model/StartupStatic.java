/*
 * Holds the server's lookup lists of genres, countries and years, each entry an id paired with a
 * name, and translates between the two. Lookups by id return the matching entry or its name; the
 * string versions fall back to "All" when nothing matches or the list is null or empty. Lookups by
 * name return the id and use -1 for "All", an empty key or no match. Each search is a linear scan
 * that stops at the first match, so duplicate ids or names resolve to the earliest entry.
 */
package com.elrinex.bestmovies.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elrinex.bestmovies.util.CollectionUtils;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class StartupStatic {
    @SerializedName("genre")
    public ArrayList<IndexableString> genres;
    @SerializedName("country")
    public ArrayList<IndexableString> countries;
    @SerializedName("year")
    public ArrayList<IndexableString> years;

    public IndexableString getGenre(int id) {
        // Returns null when the list is null or empty, or when no entry has this id.
        IndexableString result = null;
        if (!CollectionUtils.isEmpty(this.genres)) {
            for (IndexableString genre : this.genres) {
                if (genre.id == id) {
                    result = genre;
                    break;
                }
            }
        }
        return result;
    }

    public IndexableString getCountry(int id) {
        IndexableString result = null;
        if (!CollectionUtils.isEmpty(this.countries)) {
            for (IndexableString country : this.countries) {
                if (country.id == id) {
                    result = country;
                    break;
                }
            }
        }
        return result;
    }

    public String getGenreString(int id) {
        // Example: with genres [{1, Action}], id 1 gives "Action" and id 7 gives "All".
        String result = "All";
        if (!CollectionUtils.isEmpty(this.genres)) {
            for (IndexableString genre : this.genres) {
                if (genre.id == id) {
                    result = genre.name;
                    break;
                }
            }
        }
        return result;
    }

    public String getYearString(int id) {
        String result = "All";
        if (!CollectionUtils.isEmpty(this.years)) {
            for (IndexableString year : this.years) {
                if (year.id == id) {
                    result = year.name;
                    break;
                }
            }
        }
        return result;
    }

    public String getCountryString(int id) {
        String result = "All";
        if (!CollectionUtils.isEmpty(this.countries)) {
            for (IndexableString country : this.countries) {
                if (country.id == id) {
                    result = country.name;
                    break;
                }
            }
        }
        return result;
    }

    public int getGenreId(String key) {
        int result = -1;
        // The scan is skipped for "All" or an empty key. Otherwise genres is iterated without a
        // null check, so it must be loaded before a real name is looked up.
        if (!TextUtils.equals(key, "All") && !TextUtils.isEmpty(key)) {
            for (IndexableString genre : this.genres) {
                if (TextUtils.equals(key, genre.name)) {
                    result = genre.id;
                    break;
                }
            }
        }
        return result;
    }

    public int getYearId(String key) {
        int result = -1;
        // Follows the same contract as getGenreId, with years as the list that must be loaded.
        if (!TextUtils.equals(key, "All") && !TextUtils.isEmpty(key)) {
            for (IndexableString year : this.years) {
                if (TextUtils.equals(key, year.name)) {
                    result = year.id;
                    break;
                }
            }
        }
        return result;
    }

    public int getCountryId(String key) {
        int result = -1;
        // Follows the same contract as getGenreId, with countries as the list that must be loaded.
        if (!TextUtils.equals(key, "All") && !TextUtils.isEmpty(key)) {
            for (IndexableString country : this.countries) {
                if (TextUtils.equals(key, country.name)) {
                    result = country.id;
                    break;
                }
            }
        }
        return result;
    }
}
