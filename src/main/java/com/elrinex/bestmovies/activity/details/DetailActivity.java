package com.elrinex.bestmovies.activity.details;

import android.content.Context;
import android.content.Intent;

import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.model.ModelMovie;
import com.google.gson.Gson;

/**
 * Details of a movie: the show screen without episodes, whose play records the movie.
 */
public class DetailActivity extends ShowActivity {

    public static Intent newIntent(Context context, ModelMovie movie) {
        return new Intent(context, DetailActivity.class).putExtra(EXTRA_MOVIE, new Gson().toJson(movie));
    }

    @Override
    void playMovie() {
        AppConfig.getWatchHistory().addMovie(movie);
        super.playMovie();
    }
}
