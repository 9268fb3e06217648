package com.elrinex.bestmovies.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrinex.bestmovies.Config;
import com.elrinex.bestmovies.MyApp;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okio.Buffer;
import retrofit2.Retrofit;

/** Job 10: what the app keeps across a restart. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigRestartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        restart();
        AppConfig.setServerInfo(ApiClient.getApiService().fetchServerInfo("0", Config.getAppPackage()).execute().body());
    }

    /** Drops what the process caches, so that everything is loaded again from storage. */
    private static void restart() throws Exception {
        set(AppConfig.class, "serverInfo", null);
        set(AppConfig.class, "favorites", null);
        set(AppConfig.class, "watchHistory", null);
        set(MyApp.class, "apiClient", null);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void savedDataSurvivesRestartAndLastUpdatedIsSentBack() throws Exception {
        ModelSearch search = ModelSearch.createMoviesModel();
        search.name = "Iron Meadow";
        ModelMovie movie = search.createMoviesCall().execute().body().get(0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.newIntent(RuntimeEnvironment.getApplication(), movie)).setup().get();
        detail.findViewById(R.id.buttonAdd).performClick();
        detail.findViewById(R.id.buttonPlay).performClick();
        AppPrefs.setTheme(3);
        assertTrue(AppConfig.shouldShowMessage());
        for (int i = 0; i < 4; i++) {
            assertFalse(AppConfig.shouldShowRating());
        }
        AppPrefs.setRated(true);
        ServerInfo info = AppConfig.getServerInfo();
        info.lastUpdated = "42";
        AppConfig.setServerInfo(info);

        restart();
        assertTrue(AppConfig.getFavorites().isFavorite(movie));
        assertEquals(movie.id, AppConfig.getWatchHistory().getMovies().get(0).id);
        assertEquals(3, AppPrefs.getTheme());
        assertFalse(AppConfig.shouldShowMessage());
        assertEquals(4, AppPrefs.nextRatingCount(5));
        assertTrue(AppPrefs.isRated());
        assertFalse(AppConfig.isServerInfoEmpty());
        assertEquals("42", AppConfig.getServerInfo().lastUpdated);

        // The start screen posts the stored last_updated to vars.php.
        final List<String> posted = new ArrayList<>();
        OkHttpClient recording = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            posted.add(chain.request().url().encodedPath() + "?" + body.readUtf8());
            return chain.proceed(chain.request());
        }).build();
        Retrofit retrofit = ApiClient.getRetrofit().newBuilder().client(recording).build();
        set(ApiClient.class, "retrofit", retrofit);
        set(ApiClient.class, "apiService", null);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent home = TestSupport.waitForNextActivity(splash);
            assertTrue(home.getComponent().getClassName().endsWith("MainActivity"));
        } finally {
            set(ApiClient.class, "retrofit", null);
            set(ApiClient.class, "apiService", null);
        }
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).startsWith("/vars.php?last_updated=42&"));
    }
}
