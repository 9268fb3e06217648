package com.elrinex.bestmovies.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.elrinex.bestmovies.TestSupport;
import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.data.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void startStoresSettingsAndOpensHome() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.waitForNextActivity(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppConfig.isServerInfoEmpty());
    }
}
