package com.elrinex.bestmovies.util;

import android.content.pm.PackageManager;

import com.elrinex.bestmovies.MyApp;

public class UrlUtils {
    public static boolean isInstalled(String packageName) {
        try {
            MyApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
