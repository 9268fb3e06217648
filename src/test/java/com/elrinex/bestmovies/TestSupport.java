package com.elrinex.bestmovies;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elrinex.bestmovies.activity.main.MainActivity;
import com.elrinex.bestmovies.data.AppConfig;
import com.elrinex.bestmovies.model.ServerInfo;
import com.elrinex.bestmovies.network.ApiClient;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Starts the stand-in backend, restarts the app's process state and waits for what the app does
 * on the network.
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

    /**
     * What a restart of the app drops: the static prefs store of MyApp (which would otherwise keep
     * the last test's values) and AppConfig's caches. Storage stays.
     */
    public static void restartApp() throws Exception {
        setStatic(MyApp.class, "keyValueStore", null);
        for (String name : new String[]{"serverInfo", "favorites", "watchHistory"}) {
            setStatic(AppConfig.class, name, null);
        }
    }

    /** Stores the settings and opens the home screen as the start screen does. */
    public static MainActivity startHome(ServerInfo info) {
        AppConfig.setServerInfo(info);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The settings from the stand-in, through the app's own call. */
    public static ServerInfo fetchSettings() throws Exception {
        return ApiClient.getApiService().fetchServerInfo("0", Config.getAppPackage()).execute().body();
    }

    public static Object getStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
