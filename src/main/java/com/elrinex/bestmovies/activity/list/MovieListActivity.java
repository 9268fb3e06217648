/*
 * Builds and runs a movie grid screen whose contents come from the server, the watch list or the
 * watch history. Each static intent factory first fills the shared static fields and then returns
 * a plain intent, and onCreate copies those fields into the instance. The instance creates a
 * MovieListView and a MovieLoader that both hold the same ModelSearch object, so paging and query
 * changes made through one are seen by the other. Search, filter and sort actions clear the grid,
 * reset the offset and call loadMovies again, which fetches from the server or redraws the local
 * list.
 */
package com.elrinex.bestmovies.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.elrinex.bestmovies.MyApp;
import com.elrinex.bestmovies.custom.BaseActivity;
import com.elrinex.bestmovies.custom.search.MovieListCallback;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelHomeItem;
import com.elrinex.bestmovies.model.ModelSearch;
import com.ombrowser.app.R;

/**
 * Screen that lists movies from the server, the watch list or the history. Its settings come from
 * the static fields that the intent factories below fill in, or from its saved state when the
 * system recreates it.
 */
public class MovieListActivity extends BaseActivity {

    /**
     * The returned intent carries no extras; the screen reads the static fields instead, so it
     * must be started before any other factory runs, or it opens with that later call's settings.
     */
    public static Intent allVideosIntent(Context context) {
        title = MyApp.getContext().getResources().getString(R.string.string_all_videos);
        listSource = ListSource.SERVER;
        search = new ModelSearch();
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent tvShowsIntent(Context context) {
        title = "TV Shows";
        listSource = ListSource.SERVER;
        search = new ModelSearch();
        // Only the type criterion is set; name, genre and order stay as a fresh ModelSearch leaves
        // them.
        search.type = 1;
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent genreIntent(Context context, IndexableString item) {
        title = item.getName();
        listSource = ListSource.SERVER;
        search = new ModelSearch();
        // The genre id becomes the filter, and the genre's display name becomes the toolbar title.
        search.genre = item.getId();
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent homeItemIntent(Context context, ModelHomeItem item) {
        title = item.name;
        listSource = ListSource.SERVER;
        search = new ModelSearch();
        // All three criteria are copied from the home row, so "more" opens the same selection the
        // row previews.
        search.genre = item.genre;
        search.orderby = item.orderby;
        search.type = item.type;
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent searchIntent(Context context, String query) {
        title = query;
        listSource = ListSource.SERVER;
        search = new ModelSearch();
        // The query is used as both the name filter and the title.
        search.name = query;
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent watchListIntent(Context context) {
        title = MyApp.getContext().getResources().getString(R.string.string_watch_list);
        // A fresh search is still created, because initViews and the search callbacks dereference
        // listSearch even in local modes.
        listSource = ListSource.FAVORITE;
        search = new ModelSearch();
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent historyIntent(Context context) {
        title = MyApp.getContext().getResources().getString(R.string.string_history);
        listSource = ListSource.HISTORY;
        search = new ModelSearch();
        return new Intent(context, MovieListActivity.class);
    }

    /**
     * These fields are shared by all instances of this activity, so onCreate copies them into the
     * screen's own fields below. The defaults apply only if onCreate runs without a factory call
     * first.
     */
    private static ListSource listSource = ListSource.SERVER;
    /**
     * The empty default title is only used when onCreate runs without a prior factory call.
     */
    private static String title = "";
    /**
     * This stays null until a factory runs.
     */
    private static ModelSearch search = null;

    /**
     * Per-instance copies of the static settings; unlike the statics, these are what
     * onSaveInstanceState writes out.
     */
    private ListSource listMode;
    private String listTitle;
    /**
     * initViews hands this to the view and the loader, and applyGenre and the search callbacks
     * dereference it.
     */
    private ModelSearch listSearch;

    /**
     * The view, the loader and the banner container are all created in initViews, so nothing may
     * use them before onCreate calls it.
     */
    private MovieLoader loader;
    private MovieListView listView;
    private LinearLayout bannerContainer;


    /**
     * The layout must be set before initViews because MovieListView looks up its widgets by id in
     * its constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // A null bundle means a fresh launch, so the statics set by the factory are used;
        // otherwise the saved copies win, since the statics may have been overwritten by another
        // launch in the meantime.
        if (savedInstanceState == null) {
            listMode = listSource;
            listTitle = title;
            listSearch = search;
        } else {
            listMode = (ListSource) savedInstanceState.getSerializable("listMode");
            listTitle = savedInstanceState.getString("listTitle");
            listSearch = savedInstanceState.getParcelable("listSearch");
            // The grid starts empty again, so paging starts again at the first page.
            listSearch.offset = 0;
        }
        // The banner is loaded after initViews because initViews is what assigns bannerContainer.
        setToolbarTitle(listTitle);
        initViews();
        loadBannerAd(bannerContainer, 2);
        loadMovies();
    }

    /**
     * Called after the filter or sort popup changes; the title becomes the name of the current
     * genre, and the mode is forced to SERVER, so filtering from the watch list or history turns
     * the screen into a server list.
     */
    public void applyGenre() {
        clearList();
        listTitle = AppConfig.getServerInfo().statics.getGenreString(listSearch.genre);
        setToolbarTitle(listTitle);
        listMode = ListSource.SERVER;
        // With the mode now SERVER, showWatchList only hides the empty-list placeholders left over
        // from a local list.
        listView.setListMode(listMode).showWatchList();
        // Resetting to 0 makes the first request start again at the first page of the new
        // selection.
        listSearch.offset = 0;
        loadMovies();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The enum is stored as a Serializable and the search as a Parcelable; onCreate reads them
        // back under the same keys.
        outState.putSerializable("listMode", listMode);
        outState.putString("listTitle", listTitle);
        outState.putParcelable("listSearch", listSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_order, menu);
        // All three callbacks follow the same order: clear the grid, rewind the offset to 0, set
        // the name and reload, so new results never append to old ones.
        setupSearchMenu(menu, new MovieListCallback() {
            @Override
            public void onQueryChanged(String query) {
                clearList();
                listSearch.offset = 0;
                listSearch.name = query;
                loadMovies();
            }

            @Override
            public void onQuerySubmit(String query) {
                clearList();
                listSearch.offset = 0;
                listSearch.name = query;
                loadMovies();
            }

            @Override
            public void onQueryCleared() {
                clearList();
                listSearch.offset = 0;
                // Clearing sets the name to an empty string rather than null.
                listSearch.name = "";
                loadMovies();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Each button hides the other popup before toggling its own, so only one of them is
            // open at a time.
            case R.id.menuOrder:
                listView.hideFilter();
                listView.toggleSort();
                break;
            case R.id.menuFilter:
                listView.hideSort();
                listView.toggleFilter();
                break;
            default:
                // Items not handled here, such as the search item or the toolbar home button, go
                // to the base class, and its result is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void initViews() {
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        // The view and the loader get the same listSearch instance, so the offset that
        // MovieListView.appendMovies advances is the one the loader's next request uses.
        listView = new MovieListView(this).setListMode(listMode).setSearch(listSearch);
        loader = new MovieLoader(this).setListView(listView).setSearch(listSearch);
    }

    /**
     * Only server lists are fetched. Watch list and history are filled again from local data, here
     * and in onResume; the search box does not filter them.
     */
    void loadMovies() {
        // The server branch covers every mode other than FAVORITE and HISTORY.
        if (listMode != ListSource.FAVORITE && listMode != ListSource.HISTORY) {
            loader.load();
        } else if (listMode == ListSource.FAVORITE) {
            listView.showWatchList();
        } else {
            listView.showHistory();
        }
    }

    /**
     * The grid is emptied before reloading, so results from the new query do not append to those
     * of the old one.
     */
    void clearList() {
        listView.clearMovies();
    }

    // Other Events

    @Override
    protected void onResume() {
        // Local lists are read again every time the screen comes back to the foreground, so the
        // grid shows what the watch list or history store holds now; server lists are left as they
        // are.
        super.onResume();
        if (listMode == ListSource.FAVORITE) {
            listView.showWatchList();
        } else if (listMode == ListSource.HISTORY) {
            listView.showHistory();
        }
    }
}
