/*
 * Keeps the user's favorite movies in memory and writes the whole list to a private file after
 * each change. load reads the file once; AppConfig caches the result, and every change is written
 * back through save. Entries are matched by id, so two objects with the same id count as the same
 * favorite.
 */
package com.elrinex.bestmovies.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrinex.bestmovies.MyApp;
import com.elrinex.bestmovies.custom.View.ToastUtils;
import com.elrinex.bestmovies.util.CollectionUtils;
import com.elrinex.bestmovies.util.FileUtils;
import com.elrinex.bestmovies.model.ModelMovie;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavoriteList {

    private static String KEY_FAVORITES = "app_watch_list";
    private static String FILE_NAME = "fav.dat";

    private ArrayList<ModelMovie> favorites;

    public FavoriteList() {
        this.favorites = new ArrayList<>();
    }

    public static FavoriteList load() {
        // Any failure, whether the file is absent, the JSON is bad or the key is missing, falls
        // through to the empty list returned below, with nothing reported.
        try {
            String content = FileUtils.readFile(MyApp.getContext(), FILE_NAME);
            JSONObject jsonObject = new JSONObject(content);
            Gson gson = new Gson();
            String json = jsonObject.getString(KEY_FAVORITES);
            java.lang.reflect.Type listType = new TypeToken<ArrayList<ModelMovie>>() {
            }.getType();
            ArrayList<ModelMovie> favorites = gson.fromJson(json, listType);
            // Gson yields null for a JSON null, so this step ensures the list is never null
            // afterwards.
            if (CollectionUtils.isEmpty(favorites)) {
                favorites = new ArrayList<ModelMovie>();
            }

            FavoriteList result = new FavoriteList();
            result.setFavorites(favorites);
            return result;
        } catch (Exception e) {

        }
        return new FavoriteList();
    }

    public void save() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The list is stored as a JSON string inside the object, not as a nested array, which
            // is why load reads it back with getString and then parses it a second time.
            jsonObject.put(KEY_FAVORITES, new Gson().toJson(favorites));
            FileUtils.writeFile(MyApp.getContext(), jsonObject.toString(), FILE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showWarningToast(MyApp.getContext(), e.getMessage());
        }
    }

    public ArrayList<ModelMovie> getFavorites() {
        // Returns a copy, so callers can't change the stored list without going through
        // addFavorite or removeFavorite.
        ArrayList<ModelMovie> list = new ArrayList<>();
        list.addAll(this.favorites);
        return list;
    }

    public void setFavorites(ArrayList<ModelMovie> favorites) {
        // Keeps the given reference, which becomes the live list that later adds and removes
        // change.
        this.favorites = favorites;
    }

    public boolean isFavorite(ModelMovie movie) {
        if (!CollectionUtils.isEmpty(favorites)) {
            for (ModelMovie favorite : favorites) {
                if (movie.id == favorite.id) return true;
            }
        }
        return false;
    }

    public ModelMovie findById(int movie_id) {
        if (!CollectionUtils.isEmpty(favorites)) {
            for (ModelMovie movie : favorites) {
                if (movie_id == movie.id) return movie;
            }
        }
        return null;
    }

    public void addFavorite(ModelMovie movie) {
        if (!isFavorite(movie)) {
            // Inserted at index 0, so the newest favorite comes first; a movie whose id is already
            // present is ignored and nothing is saved.
            favorites.add(0, movie);
            save();
        }
    }

    public boolean removeFavorite(ModelMovie movie) {
        // Looks up the stored entry by id and removes that instance, so a different object with
        // the same id still removes it.
        ModelMovie favorite = findById(movie.id);
        if (favorite != null) {
            this.favorites.remove(favorite);
            save();
            return true;
        }
        return false;
    }
}
