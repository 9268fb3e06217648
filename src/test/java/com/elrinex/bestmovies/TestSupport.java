package com.elrinex.bestmovies;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Starts the stand-in backend and waits for what the app does on the network.
 */
public class TestSupport {

    public static void startBackend() {
        StandInServer.setBlockDirect(false);
        StandInServer.start();
    }

    /**
     * Idles the main looper (where Retrofit delivers) until the condition holds, 10 s at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static Intent waitForNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
