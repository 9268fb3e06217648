/*
 * Reads two string resources through the application context and returns each one Base64-decoded
 * as text in the platform default charset; both calls need MyApp to be constructed first, and both
 * throw IllegalArgumentException on malformed Base64.
 */
package com.elrinex.bestmovies;

import android.util.Base64;

import com.ombrowser.app.R;

public class HashDecoder {

    public static String getPrimaryHash() {
        String hash = MyApp.getContext().getResources().getString(R.string.string_hash);
        return new String(Base64.decode(hash, Base64.DEFAULT));
    }

    public static String getSecondaryHash() {
        String hash = MyApp.getContext().getResources().getString(R.string.string_hash_1);
        return new String(Base64.decode(hash, Base64.DEFAULT));
    }
}
