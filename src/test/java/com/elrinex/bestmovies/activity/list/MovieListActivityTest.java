/*
 * Tests the movie list screen: how it is opened from search, from the drawer and from the genre
 * dialog, its paging, search box, filter and sort popups, recreation, and the local watch list and
 * history. Before any screen is built, each test starts the backend, clears static state and
 * stores the fetched settings. The screen loads pages asynchronously and shows a ProgressBar while
 * it does, so each wait pairs the adapter's count or names with loading being over.
 * MovieListActivity keeps its title and search model in static fields, which the tests read and
 * reset through TestSupport's reflection helpers.
 */
package com.elrinex.bestmovies.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.activity.details.DetailActivity;
import com.elrinex.bestmovies.activity.details.ShowActivity;
import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.adapter.MovieAdapter;
import com.elrinex.bestmovies.custom.BaseActivity;
import com.elrinex.bestmovies.custom.View.RoundedCornerLayout;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelSearch;
import com.elrinex.bestmovies.model.ServerInfo;
import com.google.android.gms.ads.AdView;
import com.ombrowser.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MovieListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.restartApp();
        AppConfig.setServerInfo(TestSupport.fetchSettings());
    }

    /** Opens the screen in its window, which lays it out at the window's size on each frame. */
    private static MovieListActivity start(Intent intent) {
        return Robolectric.buildActivity(MovieListActivity.class, intent).setup().visible().get();
    }

    private static RecyclerView grid(MovieListActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerMovies);
    }

    private static ModelMovie item(MovieListActivity activity, int position) {
        return (ModelMovie) ((MovieAdapter) grid(activity).getAdapter()).getItem(position);
    }

    private static void waitForCount(final MovieListActivity activity, final int count) throws Exception {
        // A matching count can appear before the page has finished loading. Also requiring loading
        // to be over makes the wait stop at a settled list.
        TestSupport.waitFor(() -> grid(activity).getAdapter().getItemCount() == count && !loading(activity));
    }

    /** The loading layout the stub inflates into (a ProgressBar beside the grid). */
    private static boolean loading(MovieListActivity activity) {
        ViewGroup frame = (ViewGroup) grid(activity).getParent();
        // Finds the first ProgressBar among the grid's siblings; with no such child, nothing
        // counts as loading.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ProgressBar) {
                return frame.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /** Scrolls the grid down to its last item, as a user's fling would. */
    private static void scrollToEnd(MovieListActivity activity) {
        // Lets pending frames run first, so the grid has children and a scroll range before it
        // scrolls.
        idle(20);
        // 100000 px overshoots any list height, and RecyclerView stops at the end of its content.
        grid(activity).scrollBy(0, 100000);
    }

    private static void layout(RecyclerView rv) {
        // Dialog lists are laid out at a fixed 480 by 800 px so that their view holders exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    private static String title(MovieListActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static String names(MovieListActivity activity) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid(activity).getAdapter().getItemCount(); i++) {
            out.append(i == 0 ? "" : ", ").append(item(activity, i).name);
        }
        return out.toString();
    }

    private static void waitForNames(final MovieListActivity activity, final String expected) throws Exception {
        // names walks the whole adapter, so the wait ends only when both the order and the content
        // match exactly.
        TestSupport.waitFor(() -> !loading(activity) && expected.equals(names(activity)));
    }

    private static int offset() throws Exception {
        // search is a static field of MovieListActivity. Its offset grows by 30 with each loaded
        // page.
        return ((ModelSearch) TestSupport.getStatic(MovieListActivity.class, "search")).offset;
    }

    private static SearchView searchView(BaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem find = activity.toolbar.getMenu().findItem(R.id.menuFind);
        // Expanding the find item creates its SearchView action view.
        find.expandActionView();
        return (SearchView) find.getActionView();
    }

    private static Intent clickFirst(MovieListActivity activity) {
        // Scrolls back to the top and lets a frame pass, so position 0 has a view holder to click.
        grid(activity).scrollToPosition(0);
        idle(20);
        grid(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void searchFromHomeOpensTheListOfMatchingTitles() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Submitting in the home screen's search box starts the list screen for that query.
        searchView(home).setQuery("harbor", true);
        Intent next = TestSupport.waitForNextActivity(home);
        assertEquals(MovieListActivity.class.getName(), next.getComponent().getClassName());
        MovieListActivity list = start(next);
        // The query itself becomes the list's title.
        assertEquals("harbor", title(list));
        waitForNames(list, "Harbor Lights, A Quiet Harbor");
    }

    @Test
    public void allVideosShowsPagesOfThirtyAndLoadsTheNextNearTheEnd() throws Exception {
        MovieListActivity activity = start(MovieListActivity.allVideosIntent(RuntimeEnvironment.getApplication()));
        assertEquals("All videos", title(activity));
        waitForCount(activity, 30);
        assertEquals(3, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals("Lullaby for Giants", item(activity, 0).name); // newest movie first (40 is a show)
        // After the first page the offset is 30, which is where the next page starts.
        assertEquals(30, offset());

        // Ads on, as the settings ship: the banner takes no room and rows of cells show, each
        // cover filling its cell with the strip on its bottom edge.
        idle(20);
        assertTrue(((ViewGroup) activity.findViewById(R.id.bannerContainer)).getChildAt(0) instanceof AdView);
        // More than three children means at least two rows were laid out, since each row holds
        // three cells.
        assertTrue(grid(activity).getChildCount() > 3);
        View cell = grid(activity).getChildAt(0);
        View cover = cell.findViewById(R.id.imageView);
        assertEquals(cell.getWidth(), cover.getWidth());
        assertEquals(cell.getHeight(), cover.getHeight());
        // Covers keep a 2:3 shape, with height equal to width times 1.5, truncated to an int; a
        // cover 160 px wide is 240 px tall.
        assertEquals((int) (cover.getWidth() * 1.5f), cover.getHeight());
        assertEquals(cover.getBottom(), cell.findViewById(R.id.layoutBottom).getBottom());

        scrollToEnd(activity);
        // Reaching the end starts the next page, which the progress bar shows.
        assertTrue(loading(activity));
        grid(activity).scrollBy(0, -10);
        grid(activity).scrollBy(0, 10); // scrolling down again while the page loads asks again: dropped
        // The second page holds only 3 titles, which makes 33 in all.
        waitForCount(activity, 33);
        // Gives the second, dropped request time to arrive; the count must still be 33 afterwards.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(33, grid(activity).getAdapter().getItemCount());
        assertEquals(60, offset()); // 30 a page, whatever its size

        scrollToEnd(activity); // the empty page after the last leaves the offset
        waitForCount(activity, 33);
        assertEquals(60, offset());

        // A movie cell opens DetailActivity.
        Intent detail = clickFirst(activity);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void connectErrorToastOnlyAfterTheProxyCallFailsToo() throws Exception {
        try {
            // The backend refuses direct calls, so the page has to come through the proxy route.
            StandInServer.setBlockDirect(true);
            MovieListActivity activity = start(MovieListActivity.allVideosIntent(RuntimeEnvironment.getApplication()));
            waitForCount(activity, 30); // the direct call failed, the proxy brought the page
            assertNull(ShadowToast.getLatestToast());

            // With the backend stopped, both routes fail, and only then does the toast appear.
            StandInServer.stop();
            scrollToEnd(activity);
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            // The toast uses a custom layout, so its text is read from toast_text in its view.
            TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
            assertEquals(activity.getString(R.string.error_connect_server), text.getText().toString());
            assertFalse(loading(activity));
            // A failed page keeps the items already loaded and clears the loading state.
            assertEquals(30, grid(activity).getAdapter().getItemCount());
        } finally {
            TestSupport.startBackend();
        }
    }

    @Test
    public void searchBoxReloadsOnSubmitOnThreeCharactersAndOnClear() throws Exception {
        MovieListActivity activity = start(MovieListActivity.allVideosIntent(RuntimeEnvironment.getApplication()));
        waitForCount(activity, 30);
        SearchView search = searchView(activity);

        search.setQuery("co", false); // two characters: no reload
        idle(500);
        assertEquals(30, grid(activity).getAdapter().getItemCount());

        // Submitting reloads even with two characters.
        search.setQuery("co", true);
        waitForNames(activity, "The Orchid Protocol, Copper Sky");

        search.setQuery("har", false); // each character past the second reloads
        TestSupport.waitFor(() -> "Harbor Lights, A Quiet Harbor, The Glass Orchard".equals(names(activity)));
        idle(20); // the matches are laid out on screen, and the user types on
        // "har" also matches Orchard, so The Glass Orchard drops out once the query is "harb".
        search.setQuery("harb", false);
        waitForNames(activity, "Harbor Lights, A Quiet Harbor");

        // Collapsing the box clears the query and reloads the full first page, newest first.
        activity.toolbar.getMenu().findItem(R.id.menuFind).collapseActionView();
        waitForCount(activity, 30);
        assertEquals("Lullaby for Giants", item(activity, 0).name);
    }

    @Test
    public void filterAndSortPopupsRequeryAndRetitle() throws Exception {
        MovieListActivity activity = start(MovieListActivity.allVideosIntent(RuntimeEnvironment.getApplication()));
        waitForCount(activity, 30);
        View filter = activity.findViewById(R.id.filterLayout);
        View sort = activity.findViewById(R.id.sortLayout);

        shadowOf(activity).clickMenuItem(R.id.menuOrder);
        // Popup visibility is checked only after 500 ms idles, which give showing and hiding time
        // to finish.
        idle(500);
        assertEquals(View.VISIBLE, sort.getVisibility());
        // Sorting by title reloads 30 items, starting with A Quiet Harbor, and closes the popup.
        sort.findViewById(R.id.radioSortTitle).performClick();
        waitForCount(activity, 30);
        assertEquals("All", title(activity)); // retitled by the genre, here none
        assertEquals("A Quiet Harbor", item(activity, 0).name);
        idle(500);
        assertEquals(View.GONE, sort.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menuOrder);
        idle(500);
        shadowOf(activity).clickMenuItem(R.id.menuFilter); // opening one popup hides the other
        idle(500); // the spinners lay out and fire their first events, which change nothing
        assertEquals(View.GONE, sort.getVisibility());
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals("All", title(activity));
        assertEquals(30, grid(activity).getAdapter().getItemCount());
        for (int id : new int[]{R.id.spinnerGenre, R.id.spinnerCountry, R.id.spinnerYear}) {
            // Each filter spinner starts at All, the entry that applies no filter.
            assertEquals("All", ((Spinner) filter.findViewById(id)).getItemAtPosition(0));
        }

        ((Spinner) filter.findViewById(R.id.spinnerGenre)).setSelection(2); // Comedy
        // Genre index 2 is Comedy: it retitles the screen and reloads 13 titles, still sorted by
        // title.
        TestSupport.waitFor(() -> "Comedy".equals(title(activity)) && !loading(activity)
                && grid(activity).getAdapter().getItemCount() == 13);
        assertEquals("Copper Sky", item(activity, 0).name); // still by title
        idle(500);
        assertEquals(View.GONE, filter.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menuFilter); // the space beside a popup hides it
        idle(500);
        filter.findViewById(R.id.viewFilterViewSpace).performClick();
        idle(500);
        assertEquals(View.GONE, filter.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.menuOrder);
        idle(500);
        sort.findViewById(R.id.viewSortViewSpace).performClick();
        idle(500);
        assertEquals(View.GONE, sort.getVisibility());
        // Dismissing the popups by the space beside them changes no query, so the list still holds
        // 13 items.
        assertEquals(13, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedListStartsAtItsFirstPageWithItsOwnState() throws Exception {
        // The fifth genre in the settings, Horror, lists exactly these seven titles in this order.
        IndexableString horror = AppConfig.getServerInfo().statics.genres.get(4);
        String names = "Granite Falls, Brass Nightingale, Echoes Under Ice, Hollow Crown Road, "
                + "The Paper Kingdom, Salt and Ember, Lanterns of Veld";
        ActivityController<MovieListActivity> genre = Robolectric.buildActivity(MovieListActivity.class,
                MovieListActivity.genreIntent(RuntimeEnvironment.getApplication(), horror)).setup().visible();
        waitForNames(genre.get(), names);
        genre.recreate(); // a rotation
        waitForNames(genre.get(), names);
        assertEquals("Horror", title(genre.get()));

        Bundle state = new Bundle(); // the process ends, and the system starts the screen from its state
        genre.saveInstanceState(state);
        // Clearing the static title and search model leaves only the saved Bundle to restore from,
        // as in a new process.
        TestSupport.setStatic(MovieListActivity.class, "title", "");
        TestSupport.setStatic(MovieListActivity.class, "search", null);
        MovieListActivity activity = Robolectric.buildActivity(MovieListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieListActivity.class)).setup(state).visible().get();
        assertEquals("Horror", title(activity));
        waitForNames(activity, names);
    }

    @Test
    public void withoutSettingsTheFilterPopupStaysClosed() throws Exception {
        // An empty ServerInfo replaces the fetched settings, and with it the filter popup does not
        // open.
        TestSupport.setStatic(AppConfig.class, "serverInfo", new ServerInfo());
        MovieListActivity activity = start(MovieListActivity.allVideosIntent(RuntimeEnvironment.getApplication()));
        shadowOf(activity).clickMenuItem(R.id.menuFilter);
        idle(500);
        assertEquals(View.GONE, activity.findViewById(R.id.filterLayout).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cellCornersFollowTheCellsSize() {
        RoundedCornerLayout cell = new RoundedCornerLayout(RuntimeEnvironment.getApplication());
        cell.layout(0, 0, 0, 0);
        cell.draw(new Canvas()); // an empty cell draws no mask
        assertEquals(255, Color.alpha(drawn(cell, 100, 150).getPixel(99, 149))); // a corner
        Bitmap larger = drawn(cell, 200, 300);
        assertEquals(255, Color.alpha(larger.getPixel(199, 299))); // the corners move with the size
        // In the 200 by 300 cell, the pixel that was the old corner now lies inside and is fully
        // transparent, so the mask was rebuilt for the new size.
        assertEquals(Color.TRANSPARENT, larger.getPixel(99, 149));
    }

    private static Bitmap drawn(View view, int width, int height) {
        // Lays the view out at the given size and draws it into a new ARGB bitmap, which stays
        // transparent wherever nothing is painted.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Picks a drawer item on the home screen and returns the list screen it starts. */
    private static Intent fromDrawer(MainActivity home, int itemId) {
        // Calls the selection listener directly, so the drawer does not need to be open.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.navigationView)).getMenu().findItem(itemId));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerTvShowsAndGenreListsHoldTheirTitles() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MovieListActivity shows = start(fromDrawer(home, R.id.menu_tv_shows));
        assertEquals("TV Shows", title(shows));
        waitForCount(shows, 7);
        for (int i = 0; i < 7; i++) {
            // Every item in the TV Shows list is a show, not a movie.
            assertFalse(item(shows, i).isMovie());
        }
        Intent show = clickFirst(shows);
        // Shows open ShowActivity rather than DetailActivity.
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());

        assertNull(fromDrawer(home, R.id.menu_genre)); // the genre list from the settings first
        RecyclerView genres = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layout(genres);
        // Position 4 in the genre dialog is Horror, the same genre as in the recreation test.
        genres.findViewHolderForAdapterPosition(4).itemView.performClick();
        MovieListActivity genre = start(TestSupport.waitForNextActivity(home));
        assertEquals("Horror", title(genre));
        waitForNames(genre, "Granite Falls, Brass Nightingale, Echoes Under Ice, Hollow Crown Road, "
                + "The Paper Kingdom, Salt and Ember, Lanterns of Veld");
    }

    @Test
    public void drawerWatchListAndHistoryAreLocalAndRefreshOnResume() throws Exception {
        // A default search provides real movies to put into the local lists.
        ArrayList<ModelMovie> movies = new ModelSearch().createMoviesCall().execute().body();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        ActivityController<MovieListActivity> watch = Robolectric.buildActivity(MovieListActivity.class,
                fromDrawer(home, R.id.menu_watch_list)).setup();
        MovieListActivity activity = watch.get();
        assertEquals("Watch list", title(activity));
        // An empty watch list shows the empty layout with the watch-list message, not the history
        // one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmptyWatchList).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmptyHistory).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.menuOrder); // a sort order turns it into the server's list
        activity.findViewById(R.id.radioSortTitle).performClick();
        waitForCount(activity, 30);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmpty).getVisibility());

        watch = Robolectric.buildActivity(MovieListActivity.class, fromDrawer(home, R.id.menu_watch_list)).setup();
        activity = watch.get();
        // Favourites added while the screen is running show only after pause and resume reload the
        // list.
        AppConfig.getFavorites().addFavorite(movies.get(0));
        AppConfig.getFavorites().addFavorite(movies.get(1));
        watch.pause().resume();
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        waitForCount(start(fromDrawer(home, R.id.menu_all_videos)), 30); // another list over the factories' fields
        AppConfig.getFavorites().addFavorite(movies.get(3));
        watch.pause().resume();
        // The third favourite shows as well; loading the other list did not overwrite this one.
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        searchView(activity).setQuery("har", true); // the search box leaves the local list on screen
        idle(500);
        assertEquals(3, grid(activity).getAdapter().getItemCount());

        ActivityController<MovieListActivity> history = Robolectric.buildActivity(MovieListActivity.class,
                fromDrawer(home, R.id.menu_history)).setup();
        activity = history.get();
        assertEquals("History", title(activity));
        // History starts empty and shows its own empty message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmptyHistory).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmptyWatchList).getVisibility());
        AppConfig.getWatchHistory().addMovie(movies.get(2));
        history.pause().resume();
        // After resume, the movie added to the history appears.
        assertEquals(movies.get(2).name, item(activity, 0).name);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        Thread.sleep(300);
        idle(500);
        assertEquals(1, grid(activity).getAdapter().getItemCount()); // nothing fetched from the server
    }
}
