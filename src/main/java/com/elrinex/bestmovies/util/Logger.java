/*
 * Routes messages to Log.d; the one-argument form tags them BestMovies.
 */
package com.elrinex.bestmovies.util;

import android.util.Log;

import com.elrinex.bestmovies.Config;

/**
 * Logs only when Config.debugEnabled is set.
 */
public class Logger {
    public static void log(String tag, String message) {
        if (Config.debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void log(String message) {
        log("BestMovies", message);
    }
}
