/*
 * Both getters go through lookup. It splits the id string on commas, trims and parses each part,
 * and resolves it against the server statics' genre or country table. joinNames then turns the
 * resolved list into one display line.
 */
package com.elrinex.bestmovies.activity.info;

import android.text.TextUtils;

import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.StartupStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a movie's comma-separated genre and country ids into their names from the settings.
 * Ids that are not numbers or not in the settings are left out.
 */
public class MovieInfo {

    public static List<IndexableString> getGenres(ModelMovie movie) {
        return lookup(movie.genre, true);
    }

    public static List<IndexableString> getCountries(ModelMovie movie) {
        return lookup(movie.country, false);
    }

    public static String joinNames(List<IndexableString> items) {
        List<String> names = new ArrayList<>();
        for (IndexableString item : items) {
            names.add(item.getName());
        }
        // Two items named Drama and Comedy become "Drama, Comedy".
        return TextUtils.join(", ", names);
    }

    private static List<IndexableString> lookup(String ids, boolean genres) {
        List<IndexableString> result = new ArrayList<>();
        StartupStatic statics = AppConfig.getServerInfo().statics;
        // A null id string or missing statics give an empty list rather than an error.
        if (ids == null || statics == null) return result;
        for (String id : ids.split(",")) {
            try {
                // The trim lets "3, 7" parse like "3,7". For "3, 7,x", ids 3 and 7 are looked up
                // and "x" is skipped by the catch.
                int value = Integer.parseInt(id.trim());
                IndexableString item = genres ? statics.getGenre(value) : statics.getCountry(value);
                if (item != null) result.add(item);
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        return result;
    }
}
