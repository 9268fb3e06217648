/*
 * Checks the three outcomes of the start screen against the backend. When the backend answers, the
 * settings are stored and the home screen opens. With direct requests blocked, the same result
 * comes through the redirect path. With the server down, an error toast appears and nothing is
 * stored. Loading is asynchronous, so each test waits through TestSupport helpers rather than
 * asserting right after setup.
 */
package com.elrinex.bestmovies.activity.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.data.AppConfig;
import com.ombrowser.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.restartApp();
    }

    @After
    public void restoreBackend() {
        // Some tests stop or block the backend, so it is started again after each one to leave it
        // usable for later tests.
        TestSupport.startBackend();
    }

    @Test
    public void startStoresSettingsAndOpensHome() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.waitForNextActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConfig.isServerInfoEmpty());
    }

    @Test
    public void primaryDownRetriesThroughRedirect() throws Exception {
        // Makes direct requests fail, so the start screen has to reach the settings through the
        // redirect.
        StandInServer.setBlockDirect(true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.waitForNextActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConfig.isServerInfoEmpty());
    }

    @Test
    public void noSettingsShowsErrorAndStays() throws Exception {
        StandInServer.stop();
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until a toast appears, because the failed request reports back asynchronously.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.error_connect_server), text.getText().toString());
        // On failure, the screen stays where it is and no settings are kept.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(AppConfig.isServerInfoEmpty());
    }
}
