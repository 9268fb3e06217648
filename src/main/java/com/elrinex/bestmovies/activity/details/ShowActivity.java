/*
 * Detail screen for a show. newIntent turns the movie into JSON under EXTRA_MOVIE, and onCreate
 * parses it back, titles the toolbar and has MovieDetailsBinder fill in the movie info and the
 * episode list. The package-private methods record favorites or history through AppConfig and hand
 * playback to SiteChooser. The menu adds one share action.
 */
package com.elrinex.bestmovies.activity.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elrinex.bestmovies.custom.BaseActivity;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.model.ModelEpisode;
import com.elrinex.bestmovies.model.ModelMovie;
import com.google.gson.Gson;
import com.ombrowser.app.R;

/**
 * Details of a show with its episodes. The title travels in the intent as JSON.
 */
public class ShowActivity extends BaseActivity {
    /**
     * The same key is used by DetailActivity.newIntent, so both screens read the movie in the same
     * way.
     */
    protected static final String EXTRA_MOVIE = "movie";

    protected ModelMovie movie;
    private MovieDetailsBinder binder;

    public static Intent newIntent(Context context, ModelMovie movie) {
        return new Intent(context, ShowActivity.class).putExtra(EXTRA_MOVIE, new Gson().toJson(movie));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Needs an intent built by newIntent. Without the extra, Gson returns null and the next
        // line fails.
        movie = new Gson().fromJson(getIntent().getStringExtra(EXTRA_MOVIE), ModelMovie.class);
        setToolbarTitle(movie.name);
        // bindViews runs before the bind calls that fill the views it finds.
        binder = new MovieDetailsBinder(this).setMovie(movie).bindViews();
        binder.bindMovieInfo();
        binder.initEpisodeList();
    }

    /**
     * Flips whether the movie is a favorite, then refreshes the watch-list button so it shows the
     * new state.
     */
    void toggleFavorite() {
        if (AppConfig.getFavorites().isFavorite(movie)) {
            AppConfig.getFavorites().removeFavorite(movie);
        } else {
            AppConfig.getFavorites().addFavorite(movie);
        }
        binder.updateWatchListButton();
    }

    void playMovie() {
        SiteChooser.showSitesForMovie(this, movie);
    }

    /**
     * History records the whole show, not the episode. The chooser title joins both names, for
     * example "Show - Episode 3".
     */
    void addEpisodeToHistory(ModelEpisode episode) {
        AppConfig.getWatchHistory().addMovie(movie);
        SiteChooser.showSitesForEpisode(this, movie.name + " - " + episode.name, episode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only share is handled here. It sends the movie's share string as plain text through the
        // system chooser; other items go to BaseActivity.
        if (item.getItemId() == R.id.menuShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, movie.getShareString());
            startActivity(Intent.createChooser(intent, getString(R.string.string_share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
