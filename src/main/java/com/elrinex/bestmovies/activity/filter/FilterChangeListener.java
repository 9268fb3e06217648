package com.elrinex.bestmovies.activity.filter;

import com.elrinex.bestmovies.model.ModelSearch;

/**
 * Told by the filter and sort popups when they change the search.
 */
public interface FilterChangeListener {
    void onFilterChanged(ModelSearch search);
}
