/*
 * Keeps a list of recently watched movies, newest first, capped at 30 entries and written in full
 * to a private file after each change. It loads and saves exactly as FavoriteList does, using its
 * own key and file. Adding a movie that is already present moves it to the front instead of
 * duplicating it.
 */
package com.elrinex.bestmovies.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrinex.bestmovies.MyApp;
import com.elrinex.bestmovies.util.CollectionUtils;
import com.elrinex.bestmovies.util.FileUtils;
import com.elrinex.bestmovies.model.ModelMovie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WatchHistory {

    private static String KEY_WATCH_HISTORY = "app_watch_history";
    private static String FILE_NAME = "hst.dat";

    private final int MAX_SIZE = 30;
    private List<ModelMovie> movies;

    public WatchHistory() {
        movies = new ArrayList<>();
    }

    /**
     * Any read or parse failure yields an empty history with nothing reported.
     */
    public static WatchHistory load() {
        try {
            String content = FileUtils.readFile(MyApp.getContext(), FILE_NAME);
            JSONObject jsonObject = new JSONObject(content);
            Gson gson = new Gson();
            String json = jsonObject.getString(KEY_WATCH_HISTORY);
            java.lang.reflect.Type listType = new TypeToken<ArrayList<ModelMovie>>() {
            }.getType();
            ArrayList<ModelMovie> movies = gson.fromJson(json, listType);
            if (CollectionUtils.isEmpty(movies)) {
                movies = new ArrayList<ModelMovie>();
            }

            WatchHistory result = new WatchHistory();
            result.setMovies(movies);
            return result;
        } catch (Exception e) {

        }
        return new WatchHistory();
    }

    public void save() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_WATCH_HISTORY, new Gson().toJson(movies));
            FileUtils.writeFile(MyApp.getContext(), jsonObject.toString(), FILE_NAME);
        } catch (Exception e) {
            // A failed write is only printed; unlike FavoriteList, no toast is shown.
            e.printStackTrace();
        }
    }

    public List<ModelMovie> getMovies() {
        List<ModelMovie> list = new ArrayList<>();
        list.addAll(this.movies);
        return list;
    }

    public void setMovies(ArrayList<ModelMovie> movies) {
        this.movies = movies;
    }

    public ModelMovie findById(int movie_id) {
        if (!CollectionUtils.isEmpty(movies)) {
            for (ModelMovie movie : movies) {
                if (movie_id == movie.id) return movie;
            }
        }
        return null;
    }

    public void addMovie(ModelMovie movie) {
        // removeMovie saves on its own when it finds the movie, so re-adding an existing entry
        // writes the file twice.
        removeMovie(movie);
        movies.add(0, movie);

        if (movies.size() > MAX_SIZE) {
            // With 31 entries, this is subList(0, 30), which keeps the 30 newest and drops the
            // oldest at index 30.
            movies = new ArrayList<>(movies.subList(movies.size() - MAX_SIZE - 1, movies.size() - 1));
        }

        save();
    }

    public boolean removeMovie(ModelMovie movie) {
        ModelMovie stored = findById(movie.id);
        if (stored != null) {
            this.movies.remove(stored);
            save();
            return true;
        }
        return false;
    }
}
