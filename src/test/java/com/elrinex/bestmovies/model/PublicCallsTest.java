/*
 * Starts the backend around each test and checks both calls through it. The first test sends a
 * search with no redirect target through the redirect service and reads the message from the error
 * body. The second builds a proxy call for the same search as a direct call, checks that it posts
 * to redirect.php under the secondary base, and then blocks direct requests to the primary. It
 * finally compares both results.
 */
package com.elrinex.bestmovies.model;

import static org.junit.Assert.assertEquals;

import com.elrinex.bestmovies.Config;
import com.elrinex.bestmovies.HashDecoder;
import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.network.RedirectApiClient;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import standin.StandInServer;

/** APIError.parseError and ModelSearch.createMoviesProxyCall against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Before
    @After
    public void startBackend() {
        TestSupport.startBackend();
    }

    @Test
    public void parseErrorGivesTheMessageOfTheErrorBody() throws Exception {
        // No redirect field at all: redirect.php answers 400.
        Response<?> response = RedirectApiClient.getRedirectApiService()
                .searchMoviesRedirect(null, null, -1, -1, 0, 0, 30, 0, Config.getAppPackage(), null).execute();
        assertEquals(400, response.code());
        assertEquals("redirect is required", APIError.parseError(response).getMessage());
    }

    @Test
    public void proxyCallReturnsThePrimarysTitles() throws Exception {
        ModelSearch search = ModelSearch.createEpisodeModel();
        search.orderby = 2;
        List<ModelMovie> direct = search.createMoviesCall().execute().body();
        // orderby 2 sorts by rating, highest first, in StandInServer.query; seven titles must
        // match the episode search.
        assertEquals(7, direct.size());
        Call<ArrayList<ModelMovie>> proxy = search.createMoviesProxyCall();
        // request() only builds the request without sending it, so the URL can be checked before
        // direct access is blocked.
        assertEquals(HashDecoder.getSecondaryHash() + "redirect.php", proxy.request().url().toString());
        // The primary now answers only what the proxy forwards (when this JVM serves the stand-in).
        StandInServer.setBlockDirect(true);
        // Comparing the Gson JSON of both lists checks them field by field without depending on
        // ModelMovie.equals. A match shows that the proxy forwarded the same search and relayed
        // the reply unchanged.
        assertEquals(new Gson().toJson(direct), new Gson().toJson(proxy.execute().body()));
    }
}
