/*
 * Both helpers find a RecyclerView by id in the activity's inflated layout and attach a layout
 * manager: a vertical LinearLayoutManager for lists, or a GridLayoutManager with the given column
 * count. setContentView must already have run.
 */
package com.elrinex.bestmovies.activity.info;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Finds a RecyclerView in the activity's layout and gives it a layout manager.
 */
public class RecyclerViewFactory {

    public static RecyclerView create(Activity activity, int id) {
        // An id not in the layout yields null, and the next call throws.
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return recyclerView;
    }

    public static RecyclerView createGrid(Activity activity, int id, int columns) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(id);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, columns));
        return recyclerView;
    }
}
