/*
 * Drives the movie grid and its filter and sort popups for MovieListActivity. It fills a
 * three-column RecyclerView either from the server pages that MovieLoader hands to appendMovies or
 * from locally stored favorites and history, and it advances the shared ModelSearch offset as
 * pages arrive. Scrolling near the end calls onLoadMore, which asks the activity for the next
 * page, and popup changes come back through onFilterChanged, which makes the activity reset and
 * reload. Tapping an item opens the movie screen or the show screen depending on the item's kind.
 */
package com.elrinex.bestmovies.activity.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.elrinex.bestmovies.activity.details.DetailActivity;
import com.elrinex.bestmovies.activity.details.ShowActivity;
import com.elrinex.bestmovies.activity.filter.FilterChangeListener;
import com.elrinex.bestmovies.activity.filter.FilterView;
import com.elrinex.bestmovies.activity.filter.SortView;
import com.elrinex.bestmovies.activity.info.RecyclerViewFactory;
import com.elrinex.bestmovies.adapter.MovieAdapter;
import com.elrinex.bestmovies.custom.adapter.ItemAdapter;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.util.CollectionUtils;
import com.elrinex.bestmovies.util.Logger;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelSearch;
import com.ombrowser.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MovieListView implements FilterChangeListener, InfiniteScrollListener.ScrollLoadListener {
    private MovieListActivity activity;
    private RecyclerView recyclerView;
    private ViewStub loadingStub;
    private ListSource source;
    private FilterView filterView;
    private SortView sortView;
    private MovieAdapter adapter;
    private ModelSearch search;

    /**
     * setup runs in the constructor, so the activity's layout must already be set; the mode and
     * search are supplied afterwards through the chained setters.
     */
    public MovieListView(MovieListActivity activity) {
        this.activity = activity;
        setup();
    }

    public MovieListView setListMode(ListSource source) {
        this.source = source;
        return this;
    }

    public MovieListView setSearch(ModelSearch search) {
        this.search = search;
        return this;
    }

    /**
     * The adapter starts empty and is the one object all later methods add to, replace or clear.
     */
    private void setup() {
        loadingStub = (ViewStub) activity.findViewById(R.id.stubLoading);

        ArrayList<ModelMovie> items = new ArrayList<>();
        recyclerView = RecyclerViewFactory.createGrid(activity, R.id.recyclerMovies, 3);
        adapter = new MovieAdapter(activity, items, true);
        recyclerView.setAdapter(adapter);
        // The scroll listener reports back through onLoadMore on this object.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(adapter, this));
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ModelMovie item = adapter.getItem(position);
                // Items that are not movies are treated as shows and open ShowActivity.
                if (item.isMovie()) {
                    activity.startActivity(DetailActivity.newIntent(activity, item));
                } else {
                    activity.startActivity(ShowActivity.newIntent(activity, item));
                }
            }
        });

        // Both popups report changes to this object through onFilterChanged.
        filterView = (FilterView) activity.findViewById(R.id.filterLayout);
        filterView.setOnQueryChangedListener(this);

        sortView = (SortView) activity.findViewById(R.id.sortLayout);
        sortView.setOnQueryChangedListener(this);
    }

    // Public

    void showWatchList() {
        activity.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutEmptyWatchList).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutEmptyHistory).setVisibility(View.GONE);
        if (source == ListSource.FAVORITE) {
            ArrayList<ModelMovie> favorites = AppConfig.getFavorites().getFavorites();
            // An empty or missing watch list clears the grid and shows the generic empty view
            // along with the watch-list one.
            if (CollectionUtils.isEmpty(favorites)) {
                adapter.clearItems();
                activity.findViewById(R.id.layoutEmpty).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layoutEmptyWatchList).setVisibility(View.VISIBLE);
            } else {
                // The favorites are copied before reversing, so the stored list keeps its order,
                // and only the copy is shown reversed; for example, stored [A, B, C] appears as C,
                // B, A.
                ArrayList<ModelMovie> list = new ArrayList<>();
                list.addAll(favorites);
                Collections.reverse(list);
                this.adapter.setItems(list);
            }
        }
    }

    /**
     * Works like showWatchList, but for HISTORY mode and the history placeholder.
     */
    void showHistory() {
        activity.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutEmptyWatchList).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutEmptyHistory).setVisibility(View.GONE);
        if (source == ListSource.HISTORY) {
            List<ModelMovie> history = AppConfig.getWatchHistory().getMovies();
            if (CollectionUtils.isEmpty(history)) {
                adapter.clearItems();
                activity.findViewById(R.id.layoutEmpty).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layoutEmptyHistory).setVisibility(View.VISIBLE);
            } else {
                ArrayList<ModelMovie> list = new ArrayList<>();
                list.addAll(history);
                Collections.reverse(list);
                this.adapter.setItems(list);
            }
        }
    }

    /**
     * Making a ViewStub visible inflates it the first time; after that, this only toggles its
     * visibility.
     */
    void showLoading(boolean loading) {
        if (loading) {
            loadingStub.setVisibility(View.VISIBLE);
        } else {
            loadingStub.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null page adds nothing and leaves the offset alone, so a later scroll asks again
     * for the same page.
     */
    void appendMovies(ArrayList<ModelMovie> latestMovies) {
        if (!CollectionUtils.isEmpty(latestMovies)) {
            adapter.addItems(latestMovies);
            // The offset grows by 30 for every page that is not empty, whatever its size; for
            // example, a first page of 30 and a second of 12 leave the offset at 60.
            this.search.offset += 30;
            Logger.log(">>> updateList: " + this.search.offset);
        }
    }

    /**
     * Animations are turned back on here because onLoadMore turns them off for appended pages.
     */
    void clearMovies() {
        adapter.clearItems();
        adapter.setAnimationEnabled(true);
    }

    // Filter Popup

    void toggleFilter() {
        if (filterView.getVisibility() != View.VISIBLE) {
            filterView.setSearch(search);
            filterView.show();
        } else {
            filterView.hide();
        }
    }

    void hideFilter() {
        filterView.hide();
    }

    // Sort Popup

    void toggleSort() {
        if (sortView.getVisibility() != View.VISIBLE) {
            sortView.setSearch(search);
            sortView.show();
        } else {
            sortView.hide();
        }
    }

    void hideSort() {
        sortView.hide();
    }

    // Callbacks

    @Override
    public void onLoadMore() {
        adapter.setAnimationEnabled(false);
        if (source != ListSource.FAVORITE && source != ListSource.HISTORY) {
            activity.loadMovies();
        }
    }

    @Override
    public void onFilterChanged(ModelSearch search) {
        this.search = search;
        activity.applyGenre();
    }
}
