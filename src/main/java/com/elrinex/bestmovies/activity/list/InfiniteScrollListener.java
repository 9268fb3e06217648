package com.elrinex.bestmovies.activity.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the user scrolls down and the last visible item comes within a few
 * rows of the end. The dy = 0 call that follows a layout asks nothing.
 */
public class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 6;
    private final RecyclerView.Adapter adapter;
    private final ScrollLoadListener listener;

    public InfiniteScrollListener(RecyclerView.Adapter adapter, ScrollLoadListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int count = adapter.getItemCount();
        if (dy > 0 && count > 0 && lastVisible >= count - THRESHOLD) {
            listener.onLoadMore();
        }
    }

    public interface ScrollLoadListener {
        void onLoadMore();
    }
}
