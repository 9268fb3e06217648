/*
 * Slides a FloatingActionButton down out of view in step with an AppBarLayout scrolling up inside
 * a CoordinatorLayout. The behavior depends on any AppBarLayout sibling, and each time that bar
 * moves the FAB's translation is recomputed from the bar's y position against a scroll range read
 * once at construction.
 */
package com.elrinex.bestmovies.animation;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.elrinex.bestmovies.util.DensityUtils;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    private int scrollRange;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependsOnView(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return updateTranslation(parent, child, dependency);
    }

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        scrollRange = DensityUtils.getScrollRange(context);
    }

    public boolean dependsOnView(CoordinatorLayout parent, FloatingActionButton fab, View dep) {
        // Keeps the base class's dependencies and adds any AppBarLayout.
        return super.layoutDependsOn(parent, fab, dep) || dep instanceof AppBarLayout;
    }

    public boolean updateTranslation(CoordinatorLayout parent, FloatingActionButton fab, View dep) {
        boolean changed = super.onDependentViewChanged(parent, fab, dep);

        if (dep instanceof AppBarLayout) {
            float absOffset = dep.getY();
            // The bar's y goes negative as it scrolls up, so the ratio grows from 0; for example y
            // -100 with scrollRange 200 gives 0.5.
            float translateY = -(absOffset / scrollRange);
            // Full travel is the FAB height plus its bottom margin; a 56 px button with a 16 px
            // margin gives 72, so a ratio of 0.5 moves it down 36 px.
            int fabOffset = fab.getHeight() + ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).bottomMargin;
            fab.setTranslationY(translateY * fabOffset);
        }

        return changed;
    }
}
