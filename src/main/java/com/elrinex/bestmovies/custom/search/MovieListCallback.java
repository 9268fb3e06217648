package com.elrinex.bestmovies.custom.search;

/**
 * Receives the search box events that BaseActivity.setupSearchMenu forwards.
 */
public interface MovieListCallback {
    void onQueryChanged(String query);

    void onQuerySubmit(String query);

    void onQueryCleared();
}
