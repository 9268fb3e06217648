/*
 * Package and URL helpers. isInstalled asks the PackageManager for the package's info and treats
 * NameNotFoundException as not installed. extractHost parses with java.net.URI and lets
 * URISyntaxException reach the caller for malformed input.
 */
package com.elrinex.bestmovies.util;

import android.content.pm.PackageManager;

import com.elrinex.bestmovies.MyApp;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtils {
    public static boolean isInstalled(String packageName) {
        try {
            MyApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String extractHost(String url) throws URISyntaxException {
        return new URI(url).getHost();
    }
}
