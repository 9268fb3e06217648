/*
 * Wraps one private SharedPreferences file named app_prefs in typed getters and setters, and
 * stores objects as JSON strings through one shared Gson. Writes use apply, so they reach disk
 * asynchronously, while later reads in the same process see the new value at once.
 */
package com.elrinex.bestmovies.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Key-value store over SharedPreferences. Objects are kept as Gson JSON.
 */
public class KeyValueStore {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public KeyValueStore(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // A missing int key reads as 0.
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Throws IllegalStateException when nothing is stored under the key.
     */
    public Object getObject(String key, Class<?> type) {
        // The null default tells a missing key apart from any stored JSON string.
        String json = prefs.getString(key, null);
        if (json == null) {
            throw new IllegalStateException("Nothing stored under " + key);
        }
        return gson.fromJson(json, type);
    }

    public void putObject(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }
}
