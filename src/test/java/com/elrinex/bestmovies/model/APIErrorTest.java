package com.elrinex.bestmovies.model;

import static org.junit.Assert.assertEquals;

import com.elrinex.bestmovies.Config;
import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.network.RedirectApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** Job 12: APIError.parseError on the stand-in's error bodies. */
@RunWith(RobolectricTestRunner.class)
public class APIErrorTest {

    @Test
    public void parseErrorGivesTheMessageOfTheErrorBody() throws Exception {
        TestSupport.startBackend();
        // No redirect field at all: redirect.php answers 400.
        Response<?> response = RedirectApiClient.getRedirectApiService()
                .searchMoviesRedirect(null, null, -1, -1, 0, 0, 30, 0, Config.getAppPackage(), null).execute();
        assertEquals(400, response.code());
        assertEquals("redirect is required", APIError.parseError(response).getMessage());

        // A target nobody listens on: redirect.php answers 502.
        response = RedirectApiClient.getRedirectApiService()
                .fetchServerInfoRedirect("0", Config.getAppPackage(), "http://127.0.0.1:1/vars.php").execute();
        assertEquals(502, response.code());
        assertEquals("bad gateway", APIError.parseError(response).getMessage());
    }
}
