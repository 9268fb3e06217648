package com.elrinex.bestmovies.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrinex.bestmovies.data.AppConfig;

/**
 * Opens other apps: an installed package, its store page, a web page, the video player.
 */
public class AppInstaller {

    /**
     * Opens the app when it is installed, else its store page.
     */
    public static void launchPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            openStorePage(context, packageName);
        }
    }

    public static void openStorePage(Context context, String packageName) {
        try {
            openUrl(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Plays the url in the player app named by app_info.player, or opens its store page when it
     * is missing.
     */
    public static void openInPlayer(Context context, String title, String url) {
        String player = AppConfig.getServerInfo().appInfo.playerPackage;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.setPackage(player);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openStorePage(context, player);
        }
    }

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
    }
}
