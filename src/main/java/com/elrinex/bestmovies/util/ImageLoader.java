/*
 * Loads a remote image into an ImageView through Picasso, skipping null or empty urls.
 */
package com.elrinex.bestmovies.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {
    /**
     * An empty url loads nothing.
     */
    public static void load(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
