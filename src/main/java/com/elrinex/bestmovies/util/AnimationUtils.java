/*
 * Both entry points build a 150 ms animation with create. It is either a fade between alpha 0 and
 * 1, or a slide measured in the view's own height, from below for BOTTOM or from above for TOP.
 * animateIn shows the view before starting; animateOut starts the animation and then hides the
 * view.
 */
package com.elrinex.bestmovies.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows or hides a view with a short fade or slide.
 */
public class AnimationUtils {
    public enum AnimationType {
        FADE, BOTTOM, TOP
    }

    public static void animateIn(Context context, View view, AnimationType type) {
        // Made visible first so the incoming animation has a view to draw.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(create(type, true));
    }

    /**
     * The view is GONE as soon as this returns.
     */
    public static void animateOut(Context context, View view, AnimationType type) {
        view.startAnimation(create(type, false));
        view.setVisibility(View.GONE);
    }

    private static Animation create(AnimationType type, boolean in) {
        Animation animation;
        if (type == AnimationType.FADE) {
            animation = in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        } else {
            // An edge of 1 is one view height below its place and -1 is one height above. Incoming
            // slides run from the edge to 0 and outgoing ones from 0 to the edge, so BOTTOM in
            // rises from a full height below.
            float edge = type == AnimationType.BOTTOM ? 1f : -1f;
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, in ? edge : 0f, Animation.RELATIVE_TO_SELF, in ? 0f : edge);
        }
        animation.setDuration(150);
        return animation;
    }
}
