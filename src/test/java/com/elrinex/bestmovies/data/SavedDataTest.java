/*
 * Checks that favorites, watch history, theme, the message and rating counters, the rated flag and
 * the server settings keep their values after TestSupport.restartApp. It also checks that the
 * stored last_updated value is posted back when the start screen loads settings. The history and
 * favorite tests change the lists through their add and remove methods and read them back through
 * the static load methods, so each check covers what was saved.
 */
package com.elrinex.bestmovies.data;

import static org.junit.Assert.*;

import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.activity.details.DetailActivity;
import com.elrinex.bestmovies.activity.splash.SplashActivity;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelSearch;
import com.elrinex.bestmovies.model.ServerInfo;
import com.elrinex.bestmovies.network.ApiClient;
import com.ombrowser.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okio.Buffer;

/** What the app keeps across a restart, and the rules of the saved lists. */
@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.restartApp();
        AppConfig.setServerInfo(TestSupport.fetchSettings());
    }

    @Test
    public void savedDataSurvivesRestartAndLastUpdatedIsSentBack() throws Exception {
        ModelSearch search = ModelSearch.createMoviesModel();
        search.name = "Iron Meadow";
        // Finds one movie by name through the real search call, so the detail screen has a
        // server-backed item to add and play.
        ModelMovie movie = search.createMoviesCall().execute().body().get(0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.newIntent(RuntimeEnvironment.getApplication(), movie)).setup().get();
        detail.findViewById(R.id.buttonAdd).performClick();
        detail.findViewById(R.id.buttonPlay).performClick();
        AppPrefs.setTheme(3);
        // Calling the rules now advances their counters, so the checks after the restart show
        // whether those counts were saved.
        assertTrue(AppConfig.shouldShowMessage());
        for (int i = 0; i < 4; i++) {
            assertFalse(AppConfig.shouldShowRating());
        }
        AppPrefs.setRated(true);
        ServerInfo info = AppConfig.getServerInfo();
        // The lastUpdated value stored here is what the start screen is expected to send back
        // later.
        info.lastUpdated = "42";
        AppConfig.setServerInfo(info);

        TestSupport.restartApp();
        assertTrue(AppConfig.getFavorites().isFavorite(movie));
        assertEquals(movie.id, AppConfig.getWatchHistory().getMovies().get(0).id);
        assertEquals(3, AppPrefs.getTheme());
        // The saved message counter is expected to make this call return false after the earlier
        // true.
        assertFalse(AppConfig.shouldShowMessage());
        // The four earlier rating calls are expected to have been kept, as read back through
        // nextRatingCount.
        assertEquals(4, AppPrefs.nextRatingCount(5));
        assertTrue(AppPrefs.isRated());
        assertFalse(AppConfig.isServerInfoEmpty());

        // The start screen posts the stored last_updated back to vars.php.
        final List<String> posted = new ArrayList<>();
        // Records each request's path and form body, then lets the request through unchanged.
        OkHttpClient recording = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            posted.add(chain.request().url().encodedPath() + "?" + body.readUtf8());
            return chain.proceed(chain.request());
        }).build();
        // Swaps the recording client into ApiClient's static Retrofit and clears apiService so it
        // is rebuilt on that client; the finally block clears both so later tests build new ones.
        TestSupport.setStatic(ApiClient.class, "retrofit", ApiClient.getRetrofit().newBuilder().client(recording).build());
        TestSupport.setStatic(ApiClient.class, "apiService", null);
        try {
            TestSupport.waitForNextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        } finally {
            TestSupport.setStatic(ApiClient.class, "retrofit", null);
            TestSupport.setStatic(ApiClient.class, "apiService", null);
        }
        // The first request must go to vars.php with last_updated=42 as its first form field; the
        // whole list is the failure message.
        assertTrue(posted.toString(), posted.get(0).startsWith("/vars.php?last_updated=42&"));
    }

    private static ModelMovie movie(int id) {
        ModelMovie movie = new ModelMovie();
        movie.id = id;
        return movie;
    }

    /**
     * Reads the history back from storage, so the ids show what was saved rather than the
     * in-memory list.
     */
    private static List<Integer> savedHistoryIds() {
        List<Integer> ids = new ArrayList<>();
        for (ModelMovie movie : WatchHistory.load().getMovies()) {
            ids.add(movie.id);
        }
        return ids;
    }

    @Test
    public void historyKeepsThirtyNewestFirstAndMovesARewatchToTheFront() {
        WatchHistory history = new WatchHistory();
        // Adding 31 movies, one past the limit of 30, drops the oldest (id 1) and leaves 31 first
        // down to 2 last.
        for (int id = 1; id <= 31; id++) {
            history.addMovie(movie(id));
        }
        List<Integer> ids = savedHistoryIds();
        assertEquals(30, ids.size());
        assertEquals(31, (int) ids.get(0));
        assertEquals(2, (int) ids.get(29));
        // Re-adding id 10 moves it to the front without a duplicate, so the size and the oldest
        // entry stay the same.
        history.addMovie(movie(10));
        ids = savedHistoryIds();
        assertEquals(30, ids.size());
        assertEquals(Arrays.asList(10, 31), ids.subList(0, 2));
        assertEquals(ids.indexOf(10), ids.lastIndexOf(10));
        assertEquals(2, (int) ids.get(29));
    }

    @Test
    public void favoritesAreMatchedById() {
        FavoriteList favorites = new FavoriteList();
        favorites.addFavorite(movie(1));
        favorites.addFavorite(movie(2));
        // Adding id 1 again is ignored, because favorites are matched by id rather than by object.
        favorites.addFavorite(movie(1));
        assertEquals(2, FavoriteList.load().getFavorites().size());
        assertTrue(favorites.isFavorite(movie(2)));
        assertFalse(favorites.isFavorite(movie(3)));
        // removeFavorite reports whether anything was removed: true the first time, false once id
        // 1 is already gone.
        assertTrue(favorites.removeFavorite(movie(1)));
        assertFalse(favorites.removeFavorite(movie(1)));
        List<ModelMovie> saved = FavoriteList.load().getFavorites();
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).id);
    }
}
