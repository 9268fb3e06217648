/*
 * Static access point for state loaded from the server and from local files, each created lazily
 * on first use and then cached for the life of the process. The server info is built on first
 * read, or replaced through setServerInfo, and the other getters derive flags from it.
 * shouldShowMessage and shouldShowRating also advance stored counters in AppPrefs whenever they
 * reach those checks.
 */
package com.elrinex.bestmovies.data;

import android.text.TextUtils;

import com.elrinex.bestmovies.util.UrlUtils;
import com.elrinex.bestmovies.model.ServerInfo;
import com.elrinex.bestmovies.model.StartupAdmob;
import com.elrinex.bestmovies.model.StartupAppInfo;
import com.elrinex.bestmovies.model.StartupControl;
import com.elrinex.bestmovies.model.StartupMessage;

public class AppConfig {
    private static ServerInfo serverInfo;
    private static FavoriteList favorites;
    private static WatchHistory watchHistory;

    public static ServerInfo getServerInfo() {
        // Built once on first call, and every later getter reads this same cached instance until
        // setServerInfo replaces it.
        if (serverInfo == null)
            serverInfo = ServerInfo.build();
        return serverInfo;
    }

    public static void setServerInfo(ServerInfo serverInfo) {
        AppConfig.serverInfo = serverInfo;
        // Calls update() on the new value, so passing null throws here.
        AppConfig.serverInfo.update();
    }

    public static boolean isOutdatedVersion() {
        StartupAppInfo appInfo = getServerInfo().appInfo;
        if (appInfo == null) return false;

        int versionCode = appInfo.appVersion;
        String packageName = appInfo.packageName;

        // Returns false only when versionCode is at most 201 and either the package is the
        // hard-coded one or UrlUtils.isInstalled returns true for it; for example, version 202
        // always counts as outdated.
        return !((TextUtils.equals(packageName, "com.ombrowser.app") || UrlUtils.isInstalled(packageName)) &&
                (versionCode <= 201));
    }

    public static boolean isServerInfoEmpty() {
        return getServerInfo().isEmpty();
    }

    public static StartupAdmob getAdmob() {
        return getServerInfo().admob;
    }

    public static boolean isAdmobEnabled() {
        return (getAdmob() != null) &&
                (!TextUtils.isEmpty(getAdmob().appId)) &&
                (getAdmob().visibility);
    }

    public static boolean shouldShowMessage() {
        final StartupMessage message = getServerInfo().message;
        // The checks short-circuit, so the counter advances only when every earlier condition
        // holds. With interval 3, the calls that reach it read 0, 1, 2, 0, and the message shows
        // on the first and fourth.
        return message != null
                && message.interval > 0
                && !(message.installType == 0 && !TextUtils.isEmpty(message.url) && UrlUtils.isInstalled(message.url))
                && AppPrefs.nextMessageCount(message.interval) == 0;
    }

    public static boolean shouldShowRating() {
        StartupControl control = getServerInfo().control;
        // isRated is checked first, so a rated user never advances the counter. With
        // ratingInterval 3, the reads go 0, 1, 2, and the check is true on the third call, when
        // the count equals 2.
        return control != null
                && control.ratingInterval > 0
                && !AppPrefs.isRated()
                && (AppPrefs.nextRatingCount(control.ratingInterval) == control.ratingInterval - 1);
    }

    public static String getPackageName() {
        StartupAppInfo appInfo = getServerInfo().appInfo;
        return (appInfo == null) ? "com.ombrowser.app" : appInfo.packageName;
    }

    public static FavoriteList getFavorites() {
        // Loaded once and cached, so every caller shares one list; changes made through any
        // reference are visible to all.
        if (favorites == null) {
            favorites = FavoriteList.load();
        }
        return favorites;
    }

    public static WatchHistory getWatchHistory() {
        if (watchHistory == null) {
            watchHistory = WatchHistory.load();
        }
        return watchHistory;
    }
}
