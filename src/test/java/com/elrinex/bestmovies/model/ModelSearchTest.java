package com.elrinex.bestmovies.model;

import static org.junit.Assert.assertEquals;

import com.elrinex.bestmovies.HashDecoder;
import com.elrinex.bestmovies.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import standin.StandInServer;

/** Job 12: ModelSearch.createMoviesProxyCall reaches movies.php through redirect.php. */
@RunWith(RobolectricTestRunner.class)
public class ModelSearchTest {

    @After
    public void tearDown() {
        TestSupport.startBackend();
    }

    private static List<Integer> ids(List<ModelMovie> movies) {
        List<Integer> ids = new ArrayList<>();
        for (ModelMovie movie : movies) {
            ids.add(movie.id);
        }
        return ids;
    }

    @Test
    public void proxyCallReturnsThePrimarysTitles() throws Exception {
        TestSupport.startBackend();
        ModelSearch search = ModelSearch.createEpisodeModel();
        search.orderby = 2;
        List<Integer> direct = ids(search.createMoviesCall().execute().body());
        assertEquals(7, direct.size());

        Call<ArrayList<ModelMovie>> proxy = search.createMoviesProxyCall();
        assertEquals(HashDecoder.getSecondaryHash() + "redirect.php", proxy.request().url().toString());
        // While blocked, the primary answers only what comes through the proxy (when this JVM
        // serves the stand-in; another developer's run may hold the ports).
        StandInServer.setBlockDirect(true);
        assertEquals(direct, ids(proxy.execute().body()));
    }
}
