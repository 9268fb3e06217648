package com.elrinex.bestmovies.custom.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Common base of the app's RecyclerView adapters.
 */
public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
}
