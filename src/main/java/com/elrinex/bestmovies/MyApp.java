/*
 * The Application subclass exposes itself as a static context and lazily builds a shared
 * KeyValueStore. At startup it copies the host, token, device id, locale and version into
 * ApiClient from string resource templates, after filling in their key and secret placeholders.
 */
package com.elrinex.bestmovies;

import android.app.Application;
import android.content.Context;

import com.elrinex.bestmovies.constant.Placeholders;
import com.elrinex.bestmovies.network.ApiClient;
import com.elrinex.bestmovies.util.KeyValueStore;
import com.ombrowser.app.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyApp extends Application {

    private static MyApp instance;
    private static final Executor executor = Executors.newCachedThreadPool();
    private static KeyValueStore keyValueStore = null;

    public MyApp() {
        // Set in the constructor, so getContext returns null only before the framework creates the
        // application.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per process start, so the server settings are filled before any activity is created.
        setupConfig();
    }

    /**
     * Created on the first call and reused afterwards; getContext must already be non-null at that
     * point.
     */
    public static KeyValueStore getKeyValueStore() {
        if (keyValueStore == null) {
            keyValueStore = new KeyValueStore(getContext());
        }
        return keyValueStore;
    }

    public static Context getContext() {
        return instance;
    }

    // Fills the server settings from string resources, substituting the key and secret placeholders.
    public static void setupConfig() {
        String key = getContext().getString(R.string.string_key1);
        String secret = getContext().getString(R.string.string_key2);

        ApiClient.setHost(replacePlaceholders(getContext().getString(R.string.string_key11), key, secret));
        ApiClient.setToken(replacePlaceholders(getContext().getString(R.string.string_key12), key, secret));
        ApiClient.setDeviceId(replacePlaceholders(getContext().getString(R.string.string_key13), key, secret));
        ApiClient.setLocale(replacePlaceholders(getContext().getString(R.string.string_key14), key, secret));
        ApiClient.setVersion(replacePlaceholders(getContext().getString(R.string.string_key15), key, secret));
    }

    /**
     * String.replace swaps every occurrence, and the key token is replaced first, so a key whose
     * text contains the secret token would be replaced again in the second pass.
     */
    private static String replacePlaceholders(String value, String key, String secret) {
        return value.replace(Placeholders.KEY_TOKEN, key).replace(Placeholders.SECRET_TOKEN, secret);
    }
}
