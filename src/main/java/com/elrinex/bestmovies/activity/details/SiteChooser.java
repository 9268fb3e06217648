/*
 * Shows a dialog listing the play URLs of a movie or an episode. Both entry points pass a title
 * and a URL list to showSiteList. Tapping an entry's play action opens that URL in a player under
 * the title, and its browser action opens it in a browser.
 */
package com.elrinex.bestmovies.activity.details;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.adapter.PlaySourceAdapter;
import com.elrinex.bestmovies.util.AppInstaller;
import com.elrinex.bestmovies.model.ModelEpisode;
import com.elrinex.bestmovies.model.ModelMovie;

import java.util.ArrayList;

public class SiteChooser {

    public static void showSitesForMovie(Context context, ModelMovie movie) {
        showSiteList(context, movie.name, movie.getUrls());
    }

    public static void showSitesForEpisode(Context context, String title, ModelEpisode episode) {
        showSiteList(context, title, episode.getUrls());
    }

    /**
     * The title is only used for the player action. The list is handed straight to the adapter,
     * which renders one row per URL.
     */
    public static void showSiteList(final Context context, final String title, ArrayList<String> list) {

        PlaySourceAdapter adapter = new PlaySourceAdapter(context, list);
        adapter.setListener(new PlaySourceAdapter.OnPlaySourceClickListener() {
            @Override
            public void onPlayClicked(String url) {
                AppInstaller.openInPlayer(context, title, url);
            }

            // Taps on this action and on the Exo action below have no effect.
            @Override
            public void onPlayOldClicked(String url) {
            }

            @Override
            public void onPlayExoClicked(String url) {
            }

            @Override
            public void onBrowserClicked(String url) {
                AppInstaller.openInBrowser(context, url);
            }
        });

        // The dialog gets no item callback of its own, so taps are handled only by the adapter's
        // listener. "Close" just dismisses the dialog.
        new MaterialDialog.Builder(context)
                .title("Available sites")
                .adapter(adapter, null)
                .positiveText("Close")
                .build().show();
    }
}
