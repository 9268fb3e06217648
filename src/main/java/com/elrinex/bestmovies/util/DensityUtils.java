package com.elrinex.bestmovies.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * How far the detail screen's app bar scrolls: its 16:9 cover, one screen width wide.
     */
    public static int getScrollRange(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }
}
