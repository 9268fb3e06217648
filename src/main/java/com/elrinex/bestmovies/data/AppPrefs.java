/*
 * Thin wrappers over the app key-value store that hold the display counters for messages and
 * rating prompts, the rated flag and the theme.
 */
package com.elrinex.bestmovies.data;

import com.elrinex.bestmovies.MyApp;

public class AppPrefs {
    // Returns the stored counter and advances it, wrapping at the interval.
    public static int nextMessageCount(int interval) {
        int messageCount = MyApp.getKeyValueStore().getInt("_key_message_countercom.ombrowser.app2.0.1");
        // With interval 3 and a stored 2, this writes 0 and returns 2; an interval of zero or less
        // leaves the stored value unchanged but still returns it.
        if (interval > 0) {
            MyApp.getKeyValueStore().putInt("_key_message_countercom.ombrowser.app2.0.1", (messageCount + 1) % interval);
        }
        return messageCount;
    }

    public static int nextRatingCount(int interval) {
        // Advances the same way as nextMessageCount, but under its own key, so the two counters
        // never affect each other.
        int ratingCount = MyApp.getKeyValueStore().getInt("_key_rating_countercom.ombrowser.app2.0.1");
        if (interval > 0) {
            MyApp.getKeyValueStore().putInt("_key_rating_countercom.ombrowser.app2.0.1", (ratingCount + 1) % interval);
        }
        return ratingCount;
    }

    public static boolean isRated() {
        return MyApp.getKeyValueStore().getBoolean("_key_rated");
    }

    public static void setRated(boolean rated) {
        MyApp.getKeyValueStore().putBoolean("_key_rated", rated);
    }

    public static int getTheme() {
        return MyApp.getKeyValueStore().getInt("_key_themecom.ombrowser.app2.0.1", 1);
    }

    public static void setTheme(int theme) {
        MyApp.getKeyValueStore().putInt("_key_themecom.ombrowser.app2.0.1", theme);
    }
}
