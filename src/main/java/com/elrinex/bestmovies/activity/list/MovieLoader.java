/*
 * Fetches one page of server movies for the current ModelSearch and passes it to MovieListView.
 * The loading flag drops calls made while a request is already running, and every final callback
 * clears the flag and hides the spinner. If the direct call fails at the network level, the same
 * page is requested once through the proxy call, and only when that also fails is an error toast
 * shown.
 */
package com.elrinex.bestmovies.activity.list;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.elrinex.bestmovies.MyApp;
import com.elrinex.bestmovies.custom.View.ToastUtils;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelSearch;
import com.ombrowser.app.R;

import java.util.ArrayList;

public class MovieLoader {
    private MovieListActivity activity;
    private MovieListView listView;
    private ModelSearch search;
    /**
     * True from the moment load starts a request until one of its final callbacks runs.
     */
    private boolean loading = false;

    public MovieLoader(MovieListActivity activity) {
        this.activity = activity;
    }

    public MovieLoader setSearch(ModelSearch search) {
        this.search = search;
        return this;
    }

    public MovieLoader setListView(MovieListView listView) {
        this.listView = listView;
        return this;
    }

    /**
     * Requires setListView and setSearch to have been called first; the request reads the search's
     * criteria and offset at the moment it is made.
     */
    public void load() {
        if (loading) {
            // Already loading
            return;
        }

        loading = true;
        listView.showLoading(true);

        search.createMoviesCall().enqueue(new Callback<ArrayList<ModelMovie>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                // An unsuccessful HTTP status is not retried and shows no toast; the spinner is
                // simply hidden, and a later scroll can try again.
                if (response.isSuccessful()) {
                    ArrayList<ModelMovie> latestMovies = response.body();
                    listView.appendMovies(latestMovies);
                }
                listView.showLoading(false);
                loading = false;
            }

            @Override
            public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {
                // Retry through the proxy before reporting an error
                search.createMoviesProxyCall().enqueue(new Callback<ArrayList<ModelMovie>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<ModelMovie> latestMovies = response.body();
                            listView.appendMovies(latestMovies);
                        }
                        listView.showLoading(false);
                        loading = false;
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {
                        listView.showLoading(false);
                        loading = false;
                        ToastUtils.showToast(MyApp.getContext(), R.string.error_connect_server);
                    }
                });
            }
        });
    }
}
